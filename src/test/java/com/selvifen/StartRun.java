/*
 * Runs the app from its launcher under Robolectric and follows the screens one by one: launcher,
 * advertisement, then whatever the advertisement opens. Each screen is started from the intent the
 * previous one recorded, and its visible texts are printed. When that screen is the guide pager,
 * the texts of every further page are printed too. The final screen is then drawn into a PNG file.
 */
package com.selvifen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.common.RequestUrl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher against the server stand-in at -Dvv.server (see README "Start"), lets it run
 * through the advertisement, prints each screen and its texts, and saves the last one to target/start-screen.png.
 * Not a test (surefire skips the name); run with -Dtest=StartRun.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SelviFenApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

	@Test
	public void start() throws Exception {
		System.out.println("server: " + RequestUrl.BASE_URL);
		Application app = RuntimeEnvironment.getApplication();
		Activity launcher = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// The intent the launcher started last; it is null if the launcher started nothing, and
		// open would then fail.
		Activity ad = open(shadowOf(launcher).getNextStartedActivity());
		long end = System.currentTimeMillis() + 5000;
		// Polls for up to 5 seconds for the saved start image path, then carries on whether or not
		// it has appeared.
		while (ad.getSharedPreferences("ad", 0).getString("adPath", null) == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// Prints the default text when no path was saved.
		System.out.println("  start image saved: " + ad.getSharedPreferences("ad", 0).getString("adPath", "no (is the stand-in running?)"));
		// Moves the looper clock forward 3 seconds so that the advertisement forwards to its next
		// screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Activity screen = open(shadowOf(ad).getNextStartedActivity());
		ViewPager guide = (ViewPager) screen.findViewById(R.id.splash_viewpager);
		// Starts at page 1 because open has already printed page 0; guide is null when the screen
		// has no guide pager.
		for (int page = 1; guide != null && page < guide.getAdapter().getCount(); page++) {
			guide.setCurrentItem(page, false);
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("  page " + (page + 1) + ": " + texts(screen.getWindow().getDecorView(), new ArrayList<String>()));
		}
		View decor = screen.getWindow().getDecorView();
		// Uses the decor's laid-out size; createBitmap throws if either dimension is 0.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/start-screen.png");
		// The stream is closed by try-with-resources; it fails if the target directory does not
		// exist.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}

	/** Starts the screen the intent names, prints it and its texts. */
	private static Activity open(Intent intent) throws Exception {
		// Loads the activity class by the name in the intent's component; the class must extend
		// Activity.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		// Runs the work the new screen posted, so that its texts are filled before they are
		// printed.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("screen: " + screen.getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
		System.out.println("  texts: " + texts(activity.getWindow().getDecorView(), new ArrayList<String>()));
		return activity;
	}

	/** The texts of the views on screen. */
	private static List<String> texts(View view, List<String> texts) {
		// A hidden or fully off-screen view is skipped together with its whole subtree.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return texts;
		}
		if (view instanceof TextView && !TextUtils.isEmpty(((TextView) view).getText())) {
			texts.add(((TextView) view).getText().toString());
		}
		// The instanceof test in the loop condition skips non-group views; children are visited
		// depth-first in layout order.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), texts);
		}
		return texts;
	}
}
