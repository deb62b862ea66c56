/*
 * Carries a push's extras Bundle, created reflectively when the message equals this class name.
 */
package com.selvifen.push.event;

import android.os.Bundle;

public class PassengerConfirmInCarEvent {

	private Bundle bundle;

	public PassengerConfirmInCarEvent(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
