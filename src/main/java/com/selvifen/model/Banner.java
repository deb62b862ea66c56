/*
 * Three read-only strings, a title and two URLs; with no constructor or setters they stay null
 * unless filled by reflection.
 */
package com.selvifen.model;

import java.io.Serializable;

/**
 * 首页广告
 */
public class Banner implements Serializable {

	private String b_title;
	private String img_url;
	private String url;

	public String getB_title() {
		return b_title;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getUrl() {
		return url;
	}
}
