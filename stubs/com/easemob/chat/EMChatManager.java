// Stand-in for the Easemob chat SDK (not served by any registry): conversations and unread counts kept in memory in the app; login always succeeds, a sent message is added to its conversation, and importMessage receives a message (telling the event listeners).
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class EMChatManager {
	private static final EMChatManager INSTANCE = new EMChatManager();
	private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	private final List<EMEventListener> listeners = new ArrayList<EMEventListener>();
	private String currentUser;

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	public void login(String user, String pwd, EMCallBack callback) {
		currentUser = user;
		if (callback != null) callback.onSuccess();
	}

	public void logout() {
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

	public void sendMessage(EMMessage message, EMCallBack callback) {
		message.setFrom(currentUser);
		getConversation(message.getTo()).addMessage(message);
		if (callback != null) callback.onSuccess();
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

	public void registerEventListener(EMEventListener listener) {
		listeners.add(listener);
	}

	public void unregisterEventListener(EMEventListener listener) {
		listeners.remove(listener);
	}
}
