package com.selvifen.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CustomServiceUtil {
	public static final String SERVICE_PHONE = "400-000-0000";

	/** Opens the dialer with the service hot line filled in. */
	public static void callService(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SERVICE_PHONE)));
	}
}
