/*
 * Event wrapping a Bundle of push extras, constructed reflectively through its Bundle constructor.
 */
package com.selvifen.push.event;

import android.os.Bundle;

public class DriverNotConfirmInCarEvent {

	private Bundle bundle;

	public DriverNotConfirmInCarEvent(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
