package com.selvifen.user.model;

/**
 * EventBus event: a new picture was taken and uploaded; local path and uploaded url.
 */
public class PersonAvatar {

	private String avatarPath;
	private String avatarUploadPath;

	public PersonAvatar(String avatarPath, String avatarUploadPath) {
		this.avatarPath = avatarPath;
		this.avatarUploadPath = avatarUploadPath;
	}

	public String getAvatarPath() {
		return avatarPath;
	}

	public String getAvatarUploadPath() {
		return avatarUploadPath;
	}
}
