/*
 * PushReceiver creates this from a push's extras Bundle and posts it on EventBus.
 */
package com.selvifen.push.event;

import android.os.Bundle;

public class RefreshUserStatisticEvent {

	private Bundle bundle;

	public RefreshUserStatisticEvent(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
