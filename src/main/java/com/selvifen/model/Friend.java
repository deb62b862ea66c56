/*
 * Read-only profile of another user with one writable pass flag, which Gson fills from the JSON
 * key is_pass and setPass can change locally.
 */
package com.selvifen.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 拼友
 */
public class Friend implements Serializable {

	private String u_id;
	private String u_nickname;
	private String u_sex;
	private String u_avatar;
	@SerializedName("is_pass")
	private boolean pass;

	public String getU_id() {
		return u_id;
	}

	public String getU_nickname() {
		return u_nickname;
	}

	public String getU_sex() {
		return u_sex;
	}

	public String getU_avatar() {
		return u_avatar;
	}

	public boolean isPass() {
		return pass;
	}

	public void setPass(boolean pass) {
		this.pass = pass;
	}
}
