/*
 * Event wrapping the push extras Bundle; PushReceiver makes it by simple class name.
 */
package com.selvifen.push.event;

import android.os.Bundle;

public class RefreshDriverEvent {

	private Bundle bundle;

	public RefreshDriverEvent(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
