/*
 * Holds one Bundle, given at construction and read back through getBundle.
 */
package com.selvifen.chat.event;

import android.os.Bundle;

public class ReveiveEMChatMessageEvent {

	private Bundle bundle;

	public ReveiveEMChatMessageEvent(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
