/*
 * PushReceiver creates this with the push's string extras as its Bundle.
 */
package com.selvifen.push.event;

import android.os.Bundle;

public class PassengerInCarEvent {

	private Bundle bundle;

	public PassengerInCarEvent(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
