/*
 * Event without the Event suffix; PushReceiver still builds it when a message names it exactly.
 */
package com.selvifen.push.event;

import android.os.Bundle;

public class PassengerNotConfirmInCar {

	private Bundle bundle;

	public PassengerNotConfirmInCar(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
