/*
 * Wraps a push's extras Bundle; posted on EventBus by PushReceiver.
 */
package com.selvifen.push.event;

import android.os.Bundle;

public class PassengerOrderCancelEvent {

	private Bundle bundle;

	public PassengerOrderCancelEvent(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
