// Stand-in for JPush (not served by any registry): no push service here; keeps what it is told in static fields and answers alias calls with success on the main Looper.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
	public static boolean inited, debugMode;
	public static String alias;
	public static Set<String> tags;
	public static int silenceStartHour, silenceStartMinute, silenceEndHour, silenceEndMinute;

	public static void init(Context context) {
		inited = true;
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void setAlias(Context context, String a, TagAliasCallback callback) {
		setAliasAndTags(context, a, tags, callback);
	}

	public static void setAliasAndTags(Context context, final String a, final Set<String> t, final TagAliasCallback callback) {
		alias = a;
		tags = t;
		if (callback == null) return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, a, t);
			}
		});
	}

	public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
		silenceStartHour = startHour;
		silenceStartMinute = startMinute;
		silenceEndHour = endHour;
		silenceEndMinute = endMinute;
	}
}
