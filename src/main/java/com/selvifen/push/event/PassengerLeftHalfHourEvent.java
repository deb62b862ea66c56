/*
 * Holds the extras Bundle of a push that names this class exactly.
 */
package com.selvifen.push.event;

import android.os.Bundle;

public class PassengerLeftHalfHourEvent {

	private Bundle bundle;

	public PassengerLeftHalfHourEvent(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
