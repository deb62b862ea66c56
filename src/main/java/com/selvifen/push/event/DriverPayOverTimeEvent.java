/*
 * Wraps the extras Bundle of a push message naming this class.
 */
package com.selvifen.push.event;

import android.os.Bundle;

public class DriverPayOverTimeEvent {

	private Bundle bundle;

	public DriverPayOverTimeEvent(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
