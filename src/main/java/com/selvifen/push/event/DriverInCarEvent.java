/*
 * Carries the Bundle of string extras from a push that names this class.
 */
package com.selvifen.push.event;

import android.os.Bundle;

public class DriverInCarEvent {

	private Bundle bundle;

	public DriverInCarEvent(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
