/*
 * PushReceiver posts this on EventBus with the push's extras Bundle inside.
 */
package com.selvifen.push.event;

import android.os.Bundle;

public class DriverOrderCancelEvent {

	private Bundle bundle;

	public DriverOrderCancelEvent(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
