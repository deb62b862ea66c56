/*
 * Turns each received push into an EventBus event: the extras JSON is copied into a Bundle of
 * strings, and the message text names the event class, which is built through its Bundle
 * constructor.
 */
package com.selvifen.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selvifen.util.Logger;

import org.json.JSONObject;

import java.util.Iterator;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;

/**
 * JPush's custom messages: each message names an event of com.selvifen.push.event, posted on
 * EventBus with the message's extras (r_id, o_id) as its Bundle.
 */
public class PushReceiver extends BroadcastReceiver {
	private static final String TAG = "PushReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
		try {
			Bundle bundle = new Bundle();
			JSONObject extras = new JSONObject(intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
			for (Iterator<String> keys = extras.keys(); keys.hasNext();) {
				String key = keys.next();
				bundle.putString(key, extras.getString(key));
			}
			// The message must equal a simple class name exactly, e.g. "DriverPaySuccessEvent"; an
			// unknown name, a class without a Bundle constructor or unparsable extras all land in
			// the catch and are only logged.
			Class<?> event = Class.forName("com.selvifen.push.event." + message);
			EventBus.getDefault().post(event.getConstructor(Bundle.class).newInstance(bundle));
		} catch (Exception e) {
			Logger.e(TAG, "push not understood: " + message + " " + e);
		}
	}
}
