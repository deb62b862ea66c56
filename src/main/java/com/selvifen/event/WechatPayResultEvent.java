/*
 * Carries a single success flag, fixed when constructed and read through isSuccess.
 */
package com.selvifen.event;

public class WechatPayResultEvent {

	private boolean success;

	public WechatPayResultEvent(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}
}
