/*
 * Holds the sex, avatar, nickname and profession entered when the user fills in basic info.
 * Serializable, so the whole object can be put into an Intent or Bundle.
 */
package com.selvifen.user.model;

import java.io.Serializable;

/**
 * 补充基本信息时填写的内容
 */
public class AddAndUpdateInfo implements Serializable {

	private String sex;
	private String avatar;
	private String nickname;
	private String profession;

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getProfession() {
		return profession;
	}
}
