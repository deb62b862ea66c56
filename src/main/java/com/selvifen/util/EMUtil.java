package com.selvifen.util;

import com.easemob.chat.EMChatManager;

/** Unread chat messages from one user (named by phone number). */
public class EMUtil {
	public static int getUnReadMessageNum(String username) {
		// no other party yet (a route still searching): no conversation, no unread
		return username == null ? 0 : EMChatManager.getInstance().getConversation(username).getUnreadMsgCount();
	}

	public static boolean hasUnreadMessage(String username) {
		return getUnReadMessageNum(username) > 0;
	}

	public static void resetUnReadMessage(String username) {
		EMChatManager.getInstance().getConversation(username).resetUnreadMsgCount();
	}
}
