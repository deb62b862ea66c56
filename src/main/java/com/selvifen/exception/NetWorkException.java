package com.selvifen.exception;

/**
 * The request could not reach the server.
 */
public class NetWorkException extends Exception {
	public NetWorkException(String message) {
		super(message);
	}
}
