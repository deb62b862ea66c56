/*
 * Event object wrapping a push's extras Bundle, made by PushReceiver by class name.
 */
package com.selvifen.push.event;

import android.os.Bundle;

public class DriverConfirmInCarEvent {

	private Bundle bundle;

	public DriverConfirmInCarEvent(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
