package com.selvifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.comotech.vv.R;
import com.selvifen.activity.AdvertisementActivity;
import com.selvifen.activity.LauncherActivity;
import com.selvifen.activity.MainActivity;
import com.selvifen.common.RequestUrl;
import com.selvifen.activity.SplashActivity;
import com.selvifen.fragment.MenuFragment;
import com.selvifen.fragment.PassengerHomeFragment;
import com.selvifen.map.location.LocationService;
import com.selvifen.route.activity.InsuranceActivity;
import com.selvifen.user.activity.LoginActivity;
import com.selvifen.util.PreferencesService;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartJobTest extends ScreenTestBase {
	private static final String PHONE = "13800001111";

	/** Launches the app and lets the advertisement run its 3 seconds; gives the screen it opens. */
	private static Intent launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LauncherActivity.class.getName(), main.getComponent().getClassName());
		LauncherActivity launcher = start(LauncherActivity.class, main);
		assertTrue(launcher.isFinishing());
		Intent ad = next(launcher);
		assertEquals(AdvertisementActivity.class.getName(), ad.getComponent().getClassName());
		AdvertisementActivity advertisement = start(AdvertisementActivity.class, ad);
		// the start image comes from the stand-in and is kept for the next launch
		waitFor(() -> advertisement.getSharedPreferences("ad", 0).getString("oldImgUrl", "").equals(RequestUrl.BASE_URL + RequestUrl.START_IMG));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return next(advertisement);
	}

	@Test
	public void firstLaunchGuidesToLoginInsuranceAndPassengerHome() throws Exception {
		Intent guide = launch();
		assertEquals(SplashActivity.class.getName(), guide.getComponent().getClassName());
		SplashActivity splash = start(SplashActivity.class, guide);
		((ViewPager) splash.findViewById(R.id.splash_viewpager)).setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		click(splash, R.id.splash4_choose_identy_passenger);
		Intent toLogin = next(splash);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

		LoginActivity login = start(LoginActivity.class, toLogin);
		type(login, R.id.et_phoneNum, "138-0000-1111");
		click(login, R.id.reg_get_code);
		waitFor(() -> server.db.smsCodes.containsKey(PHONE));
		String code = server.db.smsCodes.get(PHONE);
		type(login, R.id.et_verCode, code.equals("1234") ? "4321" : "1234");
		click(login, R.id.login_ok);
		waitFor(() -> "验证码错误".equals(toast()));
		assertFalse(login.isFinishing());
		type(login, R.id.et_verCode, code);
		click(login, R.id.login_ok);
		waitFor(login::isFinishing);
		Intent location = shadowOf(login).getNextStartedService();
		assertEquals(LocationService.class.getName(), location.getComponent().getClassName());
		Robolectric.buildService(LocationService.class, location).create().startCommand(0, 1);
		waitFor(() -> "北京市".equals(PreferencesService.getInstance(login).getString("loc_city")));

		Intent toInsurance = next(login);
		assertEquals(InsuranceActivity.class.getName(), toInsurance.getComponent().getClassName());
		InsuranceActivity insurance = start(InsuranceActivity.class, toInsurance);
		type(insurance, R.id.activity_insurance_input_name, "张三");
		type(insurance, R.id.activity_insurance_input_cardid, "11010519491231002X");
		click(insurance, R.id.title_tv_right);
		waitFor(insurance::isFinishing);
		assertEquals("张三", server.db.first("user", "phone", PHONE).s("real_name_ins"));

		Intent toMain = next(insurance);
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
		MainActivity main = start(MainActivity.class, toMain);
		for (Fragment home : main.getSupportFragmentManager().getFragments()) {
			assertEquals(home.getClass().getName(), home instanceof PassengerHomeFragment || home instanceof MenuFragment, home.isVisible());
		}
		waitFor(() -> "138****1111".equals(text(main.getWindow().getDecorView(), R.id.tv_phone)));

		Intent again = launch();
		assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
	}
}
