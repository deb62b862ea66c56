/*
 * End-to-end Robolectric test of a first launch. It goes from launcher to advertisement and guide
 * pages, then login with a wrong and then the right SMS code, the location service, the insurance
 * form, the main screen and the profile editor. It ends with a second launch that skips straight
 * to the main screen. At each step it asserts that the recorded intent names the expected screen
 * and then starts that screen itself, since Robolectric only records started activities. Results
 * from child screens are fed back with receiveResult, and server-side state is read through
 * server.db.
 */
package com.selvifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;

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
import com.selvifen.user.activity.OftenComeGoActivity;
import com.selvifen.user.activity.PersonInfoActivity;
import com.selvifen.util.PreferencesService;

import java.time.Duration;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartJobTest extends ScreenTestBase {
	/**
	 * Digits only, as the server keys SMS codes and users by this form, while the login screen is
	 * typed a dashed form of the same number.
	 */
	private static final String PHONE = "13800001111";

	/** Launches the app and lets the advertisement run its 3 seconds; gives the screen it opens. */
	private static Intent launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The manifest's launcher intent must point at LauncherActivity.
		assertEquals(LauncherActivity.class.getName(), main.getComponent().getClassName());
		LauncherActivity launcher = start(LauncherActivity.class, main);
		// The launcher finishes itself once it has forwarded to the next screen.
		assertTrue(launcher.isFinishing());
		Intent ad = next(launcher);
		assertEquals(AdvertisementActivity.class.getName(), ad.getComponent().getClassName());
		AdvertisementActivity advertisement = start(AdvertisementActivity.class, ad);
		// the start image comes from the stand-in and is kept for the next launch
		waitFor(() -> advertisement.getSharedPreferences("ad", 0).getString("oldImgUrl", "").equals(RequestUrl.BASE_URL + RequestUrl.START_IMG));
		// Moves the looper clock forward 3 seconds so that the advertisement's delayed work runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// On the first launch this is the guide; once logged in it is the main screen.
		return next(advertisement);
	}

	private static PersonInfoActivity openProfile(MainActivity main) {
		click(main, R.id.img_avatar);
		Intent toProfile = next(main);
		assertEquals(PersonInfoActivity.class.getName(), toProfile.getComponent().getClassName());
		return start(PersonInfoActivity.class, toProfile);
	}

	/** Turns the wheels of the dialog shown under the tag and confirms. */
	private static void pickOnWheels(PersonInfoActivity screen, String tag, int first, int second) {
		// The tag is the one the profile screen shows the dialog under; getView is null if no such
		// dialog is shown.
		View dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getView();
		((WheelView) dialog.findViewById(R.id.wheel_1)).setCurrentItem(first);
		((WheelView) dialog.findViewById(R.id.wheel_2)).setCurrentItem(second);
		// OK reports the picked values through onSure and then dismisses the dialog.
		dialog.findViewById(R.id.tv_ok).performClick();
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
		// Types a code that cannot be the real one: "1234", or "4321" when the real code is
		// "1234".
		type(login, R.id.et_verCode, code.equals("1234") ? "4321" : "1234");
		click(login, R.id.login_ok);
		waitFor(() -> "验证码错误".equals(toast()));
		assertFalse(login.isFinishing());
		type(login, R.id.et_verCode, code);
		click(login, R.id.login_ok);
		waitFor(login::isFinishing);
		// Login starts the location service, which Robolectric only records; the test creates the
		// service itself and runs one start command.
		Intent location = shadowOf(login).getNextStartedService();
		assertEquals(LocationService.class.getName(), location.getComponent().getClassName());
		Robolectric.buildService(LocationService.class, location).create().startCommand(0, 1);
		// Waits until the location service has stored the city in preferences.
		waitFor(() -> "北京市".equals(PreferencesService.getInstance(login).getString("loc_city")));

		Intent toInsurance = next(login);
		assertEquals(InsuranceActivity.class.getName(), toInsurance.getComponent().getClassName());
		InsuranceActivity insurance = start(InsuranceActivity.class, toInsurance);
		type(insurance, R.id.activity_insurance_input_name, "张三");
		type(insurance, R.id.activity_insurance_input_cardid, "11010519491231002X");
		click(insurance, R.id.title_tv_right);
		waitFor(insurance::isFinishing);
		// The insurance name must be saved on the server in the row for this phone.
		assertEquals("张三", server.db.first("user", "phone", PHONE).s("real_name_ins"));

		Intent toMain = next(insurance);
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
		MainActivity main = start(MainActivity.class, toMain);
		for (Fragment home : main.getSupportFragmentManager().getFragments()) {
			// Only the passenger home and menu fragments may be visible; the class name is the
			// failure message.
			assertEquals(home.getClass().getName(), home instanceof PassengerHomeFragment || home instanceof MenuFragment, home.isVisible());
		}
		// The phone number shown has its middle four digits masked.
		waitFor(() -> "138****1111".equals(text(main.getWindow().getDecorView(), R.id.tv_phone)));
		assertEquals(View.GONE, main.findViewById(R.id.rl_authOwner).getVisibility()); // no insurance prompt

		// the profile page from the menu avatar: the insurance reopened, then places and base info
		PersonInfoActivity profile = openProfile(main);
		click(profile, R.id.rl_insurance);
		InsuranceActivity insuranceAgain = start(InsuranceActivity.class, next(profile));
		// The reopened insurance form shows the values saved before.
		assertEquals("张三", text(insuranceAgain.getWindow().getDecorView(), R.id.activity_insurance_input_name));
		assertEquals("11010519491231002X", text(insuranceAgain.getWindow().getDecorView(), R.id.activity_insurance_input_cardid));
		click(profile, R.id.rl_oftenComeGo);
		Intent toPlaces = next(profile);
		OftenComeGoActivity places = start(OftenComeGoActivity.class, toPlaces);
		GridView all = (GridView) places.findViewById(R.id.gv_attr);
		waitFor(() -> all.getAdapter() != null);
		// Selects the first and third places in the grid before saving.
		all.performItemClick(null, 0, 0);
		all.performItemClick(null, 2, 2);
		click(places, R.id.title_tv_right);
		waitFor(places::isFinishing);
		// Robolectric does not deliver results to the caller, so the places screen's result code
		// is handed back by hand.
		shadowOf(profile).receiveResult(toPlaces, shadowOf(places).getResultCode(), null);
		assertEquals("已填写", text(profile.getWindow().getDecorView(), R.id.tv_oftenComeGo));
		type(profile, R.id.et_guixing, "李");
		profile.findViewById(R.id.rb_woman).performClick();
		// Opens the age wheel dialog; the pick is checked after the profile is reopened.
		click(profile, R.id.rl_age_bracket);
		pickOnWheels(profile, "ageFragmentDialog", 3, 0);
		click(profile, R.id.rl_HomeTown);
		pickOnWheels(profile, "HomeTownFragmentDialog", 4, 1);
		click(profile, R.id.rl_Industry);
		// The industry screen is not started; the result it would return is handed back directly.
		shadowOf(profile).receiveResult(next(profile), Activity.RESULT_OK, new Intent().putExtra("profession", "金融"));
		click(profile, R.id.title_tv_right);
		waitFor(() -> "上传个人信息成功".equals(toast()));
		// The main screen's greeting is built from the saved surname and gender.
		assertEquals("李女士，您好", text(main.getWindow().getDecorView(), R.id.tv_nickName));
		// A freshly opened profile shows every value, so each saved field is read back.
		View page = openProfile(main).getWindow().getDecorView();
		assertEquals("李", text(page, R.id.et_guixing));
		assertTrue(((RadioButton) page.findViewById(R.id.rb_woman)).isChecked());
		assertEquals("80后", text(page, R.id.tv_age_bracket));
		assertEquals("河北 唐山", text(page, R.id.tv_HomeTown));
		assertEquals("金融", text(page, R.id.tv_Industry));
		assertEquals("已填写", text(page, R.id.tv_oftenComeGo));

		// A second launch goes straight to the main screen, because the login is remembered.
		Intent again = launch();
		assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
	}
}
