package com.selvifen.util;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS inbox: the digits (4 to 6) of the newest unread message are the verification
 * code. It is written into the EditText and the preference "verify", the listener is told, and the
 * handler gets the code's value as a message (above 60, the countdown's range).
 */
public class SmsContent extends ContentObserver {
	private static final Pattern CODE = Pattern.compile("\\d{4,6}");
	private final Activity activity;
	private final Handler handler;
	private final EditText editText;
	private OnCloseTimeAndObserverListener listener;

	public SmsContent(Activity activity, Handler handler, EditText editText) {
		super(handler);
		this.activity = activity;
		this.handler = handler;
		this.editText = editText;
	}

	public void setOnCloseTimeAndObserverListener(OnCloseTimeAndObserverListener listener) {
		this.listener = listener;
	}

	@Override
	public void onChange(boolean selfChange) {
		Cursor cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[]{"body"}, "read = 0", null,
				"date desc");
		if (cursor == null) {
			return;
		}
		String body = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		Matcher matcher = CODE.matcher(body == null ? "" : body);
		if (!matcher.find()) {
			return;
		}
		final String code = matcher.group();
		PreferencesService.getInstance(activity).putString("verify", code);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				editText.setText(code);
				if (listener != null) {
					listener.onCloseTimeAndObserver();
				}
				handler.sendEmptyMessage(Integer.parseInt(code));
			}
		});
	}

	public interface OnCloseTimeAndObserverListener {
		void onCloseTimeAndObserver();
	}
}
