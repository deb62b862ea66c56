/*
 * Holds the Bundle of extras from a push message naming this class.
 */
package com.selvifen.push.event;

import android.os.Bundle;

public class PassengerPayOverTimeEvent {

	private Bundle bundle;

	public PassengerPayOverTimeEvent(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
