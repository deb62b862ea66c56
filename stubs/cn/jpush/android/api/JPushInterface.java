// Stand-in for JPush (not served by any registry): keeps what it is told in static fields and answers alias calls with
// success on the main Looper; while an alias is set it fetches that alias's pushes from the server stand-in
// (RequestUrl.BASE_URL + /push/fetch) every few seconds and broadcasts each to the app's package as JPush delivers a
// custom message (ACTION_MESSAGE_RECEIVED with EXTRA_MESSAGE and the extras as JSON in EXTRA_EXTRA).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Set;

import stubserver.PushApi;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE", EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	static final long FETCH_EVERY = 2000;
	public static boolean inited, debugMode;
	public static String alias;
	public static Set<String> tags;
	public static int silenceStartHour, silenceStartMinute, silenceEndHour, silenceEndMinute;
	private static Context appContext;
	private static Thread fetcher;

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
		synchronized (JPushInterface.class) {
			alias = a;
			tags = t;
			appContext = context.getApplicationContext();
			if (!TextUtils.isEmpty(a) && fetcher == null) {
				fetcher = new Thread(JPushInterface::fetchWhileAliased, "jpush-fetch");
				fetcher.setDaemon(true);
				fetcher.start();
			}
		}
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

	/** Fetches and delivers the alias's pushes every FETCH_EVERY ms until the alias is cleared. */
	private static void fetchWhileAliased() {
		while (true) {
			String a;
			final Context context;
			synchronized (JPushInterface.class) {
				if (TextUtils.isEmpty(alias)) {
					fetcher = null;
					return;
				}
				a = alias;
				context = appContext;
			}
			try {
				final JSONArray pushes = PushApi.post(PushApi.PUSH_FETCH, "alias", a);
				new Handler(Looper.getMainLooper()).post(() -> {
					for (int i = 0; i < pushes.length(); i++) {
						JSONObject push = pushes.optJSONObject(i);
						context.sendBroadcast(new Intent(ACTION_MESSAGE_RECEIVED).setPackage(context.getPackageName())
								.addCategory(context.getPackageName()).putExtra(EXTRA_MESSAGE, push.optString("message"))
								.putExtra(EXTRA_EXTRA, String.valueOf(push.optJSONObject("extras"))));
					}
				});
			} catch (Exception e) {
				// no server to reach now: the next round tries again
			}
			try {
				Thread.sleep(FETCH_EVERY);
			} catch (InterruptedException e) {
				// fetch again at once
			}
		}
	}
}
