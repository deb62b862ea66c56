package com.selvifen.exception;

/**
 * The session is unknown or expired: the user must log in again.
 */
public class SessionInvalidException extends Exception {
	private String errorMessage;

	public SessionInvalidException(String errorMessage) {
		super(errorMessage);
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
