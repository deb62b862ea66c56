/*
 * Holds the Bundle of push extras; getBundle returns the same instance it received.
 */
package com.selvifen.push.event;

import android.os.Bundle;

public class DriverPaySuccessEvent {

	private Bundle bundle;

	public DriverPaySuccessEvent(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
