/*
 * Describes one user invited by the current user: id, nickname, phone and invitation time, all
 * Strings set and read unchanged.
 */
package com.selvifen.model;

import java.io.Serializable;

/**被邀请的用户**/
public class InvitedUser implements Serializable{
	
	private String u_id;//用户ID
	private String u_nickname;//用户昵称
	private String u_phone;//用户手机号码
	/**
	 * Time is kept as the raw String received; no format or time zone is applied here.
	 */
	private String process_time; //邀请的时间
 
	public void setU_id(String u_id) {
		this.u_id = u_id;
	}
	public String getU_id() {
		return u_id;
	}
	public void setU_nickname(String u_nickname) {
		this.u_nickname = u_nickname;
	}
	public String getU_nickname() {
		return u_nickname;
	}
	public void setU_phone(String u_phone) {
		this.u_phone = u_phone;
	}
	public String getU_phone() {
		return u_phone;
	}
	public void setProcess_time(String process_time) {
		this.process_time = process_time;
	}
	public String getProcess_time() {
		return process_time;
	}
	 
}
