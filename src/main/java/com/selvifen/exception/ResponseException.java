package com.selvifen.exception;

/**
 * The server answered with an error: its message and its error code.
 */
public class ResponseException extends Exception {
	private String errorMessage;
	private String errorCode;

	public ResponseException(String errorMessage, String errorCode) {
		super(errorMessage);
		this.errorMessage = errorMessage;
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
