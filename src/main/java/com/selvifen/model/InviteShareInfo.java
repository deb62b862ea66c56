/*
 * Holds the sharing setup for invitations: title, content, remark, link and image as Strings, plus
 * isFirst, which per its note marks a first-time claim of a password red packet. All six have
 * plain get/set pairs with no checks and are read under their field names.
 */
package com.selvifen.model;

import java.io.Serializable;

/**
 *  请求邀请分享信息的配置
 */
public class InviteShareInfo implements Serializable{

	/**
	 * A String rather than a boolean, so callers compare its text.
	 */
	private String isFirst;   //是否是首次领取口令红包
	private String share_remark;
	private String share_url;
	private String share_image;
	private String share_content;
	private String share_title;
	
	public String getShare_content() {
		return share_content;
	}
	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}
	public String getIsFirst() {
		return isFirst;
	}
	public void setIsFirst(String isFirst) {
		this.isFirst = isFirst;
	}
	public String getShare_title() {
		return share_title;
	}
	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}
	public String getShare_remark() {
		return share_remark;
	}
	public void setShare_remark(String share_remark) {
		this.share_remark = share_remark;
	}
	public String getShare_url() {
		return share_url;
	}
	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
	public String getShare_image() {
		return share_image;
	}
	public void setShare_image(String share_image) {
		this.share_image = share_image;
	}
	
	
	
}
