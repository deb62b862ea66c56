// Stand-in for the Easemob chat SDK (not served by any registry): conversations and unread counts kept in memory in the app;
// login always succeeds; a sent message is added to its conversation and relayed through the server stand-in
// (RequestUrl.BASE_URL + /chat/send) to the user it is for; while logged in, the user's new messages are fetched from it
// (/chat/fetch) every few seconds and taken in by importMessage as received and unread (telling the event listeners);
// both carry the login's password, which the server stand-in checks.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import stubserver.PushApi;

public class EMChatManager {
	private static final EMChatManager INSTANCE = new EMChatManager();
	private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	private final List<EMEventListener> listeners = new ArrayList<EMEventListener>();
	private static final long FETCH_EVERY = 2000;
	private String currentUser, password;
	private Thread fetcher;

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	public void login(String user, String pwd, EMCallBack callback) {
		synchronized (this) {
			currentUser = user;
			password = pwd;
			if (fetcher == null) {
				fetcher = new Thread(this::fetchWhileLoggedIn, "chat-fetch");
				fetcher.setDaemon(true);
				fetcher.start();
			}
		}
		if (callback != null) callback.onSuccess();
	}

	public synchronized void logout() {
		currentUser = null;
		conversations.clear();
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public synchronized EMConversation getConversation(String username) {
		EMConversation c = conversations.get(username);
		if (c == null) {
			c = new EMConversation(username);
			conversations.put(username, c);
		}
		return c;
	}

	public Hashtable<String, EMConversation> getAllConversations() {
		return conversations;
	}

	public int getUnreadMsgsCount() {
		int n = 0;
		for (EMConversation c : conversations.values()) n += c.getUnreadMsgCount();
		return n;
	}

	public void sendMessage(final EMMessage message, final EMCallBack callback) {
		message.setFrom(currentUser);
		getConversation(message.getTo()).addMessage(message);
		new Thread(() -> {
			try {
				PushApi.post(PushApi.CHAT_SEND, "from", message.getFrom(), "password", password, "to", message.getTo(), "text", ((TextMessageBody) message.getBody()).getMessage());
				if (callback != null) callback.onSuccess();
			} catch (Exception e) {
				if (callback != null) callback.onError(-1, "" + e);
			}
		}, "chat-send").start();
	}

	public void importMessage(EMMessage message, boolean unread) {
		boolean received = message.direct == EMMessage.Direct.RECEIVE;
		EMConversation c = getConversation(received ? message.getFrom() : message.getTo());
		c.addMessage(message);
		if (!received) return;
		if (unread) c.unread++;
		for (EMEventListener l : new ArrayList<EMEventListener>(listeners)) {
			l.onEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message));
		}
	}

	/** Takes in the user's new messages every FETCH_EVERY ms, on the main Looper, until logout. */
	private void fetchWhileLoggedIn() {
		while (true) {
			final String user;
			synchronized (this) {
				if (currentUser == null) {
					fetcher = null;
					return;
				}
				user = currentUser;
			}
			try {
				final JSONArray messages = PushApi.post(PushApi.CHAT_FETCH, "user", user, "password", password);
				new Handler(Looper.getMainLooper()).post(() -> {
					for (int i = 0; i < messages.length() && user.equals(currentUser); i++) {
						EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
						message.setFrom(messages.optJSONObject(i).optString("from"));
						message.addBody(new TextMessageBody(messages.optJSONObject(i).optString("text")));
						importMessage(message, true);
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

	public void registerEventListener(EMEventListener listener) {
		listeners.add(listener);
	}

	public void unregisterEventListener(EMEventListener listener) {
		listeners.remove(listener);
	}
}
