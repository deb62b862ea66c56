/*
 * Event built by PushReceiver from a push naming it, carrying the extras Bundle.
 */
package com.selvifen.push.event;

import android.os.Bundle;

public class PassengerAcceptedOrderEvent {

	private Bundle bundle;

	public PassengerAcceptedOrderEvent(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
