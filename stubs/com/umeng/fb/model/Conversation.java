// Stand-in for the Umeng feedback SDK (not served by any registry): the feedback conversation kept on the phone (in SharedPreferences); sync marks the user's replies sent and adds no developer replies, reporting on the main Looper.
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
	private final SharedPreferences prefs;
	private final List<Reply> replies = new ArrayList<Reply>();

	public Conversation(Context context) {
		prefs = context.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE);
		try {
			JSONArray a = new JSONArray(prefs.getString("replies", "[]"));
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				replies.add(new Reply(o.getString("content"), o.getString("type"), o.getString("status"), o.getLong("created_at")));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public List<Reply> getReplyList() {
		return replies;
	}

	public void addUserReply(String content) {
		replies.add(new Reply(content, "user_reply", "sending", System.currentTimeMillis()));
		save();
	}

	/**
	 * Nothing leaves the phone here, whereas the Umeng SDK uploads the pending user replies to its
	 * feedback server and fetches the developer's answers from there.
	 */
	public void sync(final SyncListener listener) {
		final List<Reply> sent = new ArrayList<Reply>();
		for (Reply r : replies) {
			if ("user_reply".equals(r.type) && !"sent".equals(r.status)) {
				r.status = "sent";
				sent.add(r);
			}
		}
		save();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onSendUserReply(sent);
				listener.onReceiveDevReply(new ArrayList<Reply>());
			}
		});
	}

	private void save() {
		JSONArray a = new JSONArray();
		try {
			for (Reply r : replies) {
				a.put(new JSONObject().put("content", r.content).put("type", r.type).put("status", r.status).put("created_at", r.created_at));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		prefs.edit().putString("replies", a.toString()).apply();
	}
}
