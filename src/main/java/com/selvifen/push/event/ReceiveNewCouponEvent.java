/*
 * Carries a push's extras Bundle, delivered to EventBus subscribers of this type.
 */
package com.selvifen.push.event;

import android.os.Bundle;

public class ReceiveNewCouponEvent {

	private Bundle bundle;

	public ReceiveNewCouponEvent(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
