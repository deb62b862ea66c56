package com.selvifen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.selvifen.server.ServerTestBase;

/** Runs screens under Robolectric against the server stand-in that ServerTestBase starts. */
public abstract class ScreenTestBase extends ServerTestBase {

	public interface Condition {
		boolean holds() throws Exception;
	}

	/** Idles the main looper until the condition holds (at most 10 s). */
	protected static void waitFor(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds()) {
			assertTrue("condition not met in time", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Starts the screen, resumed and visible. */
	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen that the activity started last, or null; it must be declared in the manifest, as a phone asks. */
	protected static Intent next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		try {
			if (intent != null && intent.getComponent() != null) {
				activity.getPackageManager().getActivityInfo(intent.getComponent(), 0);
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new AssertionError("not in the manifest: " + intent.getComponent().getClassName());
		}
		return intent;
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Pulls the list down (or up) and lets go, as a finger does: it shows refreshing and tells its listener. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	protected static void pull(PullToRefreshBase view, boolean up) throws Exception {
		Field mode = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
		mode.setAccessible(true);
		mode.set(view, up ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.PULL_FROM_START);
		Method state = PullToRefreshBase.class.getDeclaredMethod("setState", PullToRefreshBase.State.class, boolean[].class);
		state.setAccessible(true);
		state.invoke(view, PullToRefreshBase.State.REFRESHING, new boolean[] {true});
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		listener.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2 refresh = (PullToRefreshBase.OnRefreshListener2) listener.get(view);
		if (up) {
			refresh.onPullUpToRefresh(view);
		} else {
			refresh.onPullDownToRefresh(view);
		}
	}
}
