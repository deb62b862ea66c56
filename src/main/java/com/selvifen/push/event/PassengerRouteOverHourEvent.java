/*
 * PushReceiver builds this through its Bundle constructor from a push naming it.
 */
package com.selvifen.push.event;

import android.os.Bundle;

public class PassengerRouteOverHourEvent {

	private Bundle bundle;

	public PassengerRouteOverHourEvent(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
