/*
 * Holds a push's extras Bundle; PushReceiver creates it by its simple class name.
 */
package com.selvifen.push.event;

import android.os.Bundle;

public class DriverLeftHalfHourEvent {

	private Bundle bundle;

	public DriverLeftHalfHourEvent(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
