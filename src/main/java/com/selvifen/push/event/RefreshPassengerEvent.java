/*
 * Holds a push's extras Bundle, built when a message names this class.
 */
package com.selvifen.push.event;

import android.os.Bundle;

public class RefreshPassengerEvent {

	private Bundle bundle;

	public RefreshPassengerEvent(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
