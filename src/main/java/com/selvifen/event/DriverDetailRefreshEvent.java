/*
 * Wraps one Bundle, set at construction and read back through getBundle.
 */
package com.selvifen.event;

import android.os.Bundle;

public class DriverDetailRefreshEvent {

	private Bundle bundle;

	public DriverDetailRefreshEvent(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
