/*
 * Holds the extras Bundle of a push whose message names this class.
 */
package com.selvifen.push.event;

import android.os.Bundle;

public class DriverAcceptOrderEvent {

	private Bundle bundle;

	public DriverAcceptOrderEvent(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
