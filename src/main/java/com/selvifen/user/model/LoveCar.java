package com.selvifen.user.model;

/**
 * EventBus event: a new picture was taken and uploaded; local path and uploaded url.
 */
public class LoveCar {

	private String loveCarPath;
	private String loveCarUploadPath;

	public LoveCar(String loveCarPath, String loveCarUploadPath) {
		this.loveCarPath = loveCarPath;
		this.loveCarUploadPath = loveCarUploadPath;
	}

	public String getLoveCarPath() {
		return loveCarPath;
	}

	public String getLoveCarUploadPath() {
		return loveCarUploadPath;
	}
}
