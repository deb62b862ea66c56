// Stand-in for the Easemob chat SDK (not served by any registry): SDK setup; there is no chat server here.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat INSTANCE = new EMChat();
	private Context context;
	private boolean debugMode;

	public static EMChat getInstance() {
		return INSTANCE;
	}

	public void init(Context c) {
		context = c.getApplicationContext();
	}

	public void setDebugMode(boolean debug) {
		debugMode = debug;
	}
}
