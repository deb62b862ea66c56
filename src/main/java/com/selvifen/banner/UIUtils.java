package com.selvifen.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.selvifen.SelviFenApplication;

/**
 * Small helpers over the application context and the main thread.
 */
public class UIUtils {

	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	public static Context getContext() {
		return SelviFenApplication.getInstance();
	}

	static Handler getHandler() {
		return sHandler;
	}

	/** Runs r on the main thread, after what is already queued. */
	public static void post(Runnable r) {
		sHandler.post(r);
	}

	public static View inflate(int layoutId) {
		return View.inflate(getContext(), layoutId, null);
	}

	public static int dip2px(int dip) {
		return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}
}
