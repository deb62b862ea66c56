package com.selvifen.util;

import android.os.Bundle;

public class EqualUtil {
	/** Whether a pushed event's bundle is about the route r_id (its "r_id" entry). */
	public static boolean isEqual(Bundle bundle, String r_id) {
		return bundle != null && r_id != null && r_id.equals(bundle.getString("r_id"));
	}
}
