// Stand-in for the Umeng update SDK (not served by any registry): an update check answers UpdateStatus.No (no update exists) to the listener on the main Looper; nothing is downloaded.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static UmengUpdateListener updateListener;
	private static UmengDownloadListener downloadListener;
	private static boolean autoPopup = true, deltaUpdate = true;

	public static void setUpdateAutoPopup(boolean b) {
		autoPopup = b;
	}

	public static void setDeltaUpdate(boolean b) {
		deltaUpdate = b;
	}

	public static void setUpdateListener(UmengUpdateListener l) {
		updateListener = l;
	}

	public static void setDownloadListener(UmengDownloadListener l) {
		downloadListener = l;
	}

	public static void update(Context context) {
		final UmengUpdateListener l = updateListener;
		if (l == null) return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onUpdateReturned(UpdateStatus.No, new UpdateResponse());
			}
		});
	}

	public static void forceUpdate(Context context) {
		update(context);
	}

	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}
}
