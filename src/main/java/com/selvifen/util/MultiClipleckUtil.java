package com.selvifen.util;

public class MultiClipleckUtil {
	private static long lastClickTime;

	/** True for a click within a second of the last accepted one. */
	public static boolean isMultipleClick() {
		long now = System.currentTimeMillis();
		if (now - lastClickTime < 1000) {
			return true;
		}
		lastClickTime = now;
		return false;
	}
}
