/*
 * PushReceiver builds this reflectively from a push's extras when the message names it.
 */
package com.selvifen.push.event;

import android.os.Bundle;

public class DriverAgreeOrRejectEvent {

	private Bundle bundle;

	public DriverAgreeOrRejectEvent(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
