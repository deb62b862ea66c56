/*
 * Tells, before an intent is started, whether any activity resolves it, counting only activities
 * that accept the default category.
 */
package com.selvifen.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class SystemUtil {
	/** Whether some activity can handle intent. */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}
}
