/*
 * Drives the profile, car, free-ride and intercity screens under Robolectric while they talk to
 * the test server, then checks both what the views show and the rows left in server.db.
 * ScreenTestBase supplies login, start, click, type, call, waitFor, toast, next and text. The
 * private helpers here set the role preferences, seed routes directly through
 * ServerDataAccessUtil, and answer picker screens by returning a result for the activity's last
 * started intent. Several tests seed data as one user and then call login again for the user under
 * test, so the order of those calls matters. Every date comes from the current clock plus whole
 * days, so seeded routes always lie ahead.
 */
package com.selvifen.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.comotech.vv.R;
import com.selvifen.ScreenTestBase;
import com.selvifen.freeride.activity.FreeRideActivity;
import com.selvifen.intercitycarpool.ICDriverAcceptOrderActivity;
import com.selvifen.route.activity.PassengerReleaseRouteActivity;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.sfc.activity.SFC_CheckDriverInfoActivity;
import com.selvifen.sfc.activity.SFC_InStatusActivity;
import com.selvifen.sfc.activity.SFC_OnTheWayActivity;
import com.selvifen.sfc.activity.SFC_WithdrawalActivity;
import com.selvifen.sfc.activity.SecurityPaymentsActivity;
import com.selvifen.sfc.fragment.SFC_MineRouteFragment;
import com.selvifen.sfc.fragment.SFC_PublishRouteFragment;
import com.selvifen.sfc.fragment.SFC_WithdrawalToAlipayFragment;
import com.selvifen.sfc.model.PublishRouteInfo;
import com.selvifen.user.activity.AddBaseInfoActivity;
import com.selvifen.user.activity.PersonInfoActivity;
import com.selvifen.user.model.LoveCar;
import com.selvifen.user.model.VerifyOwner;
import com.selvifen.util.PreferencesService;
import com.selvifen.view.SelviFenTipsDialog;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;

import stubserver.Row;

/** Profile and car, free ride and intercity screens against the server stand-in. */
public class ProfileFreeRideIntercityScreensTest extends ScreenTestBase {
	/**
	 * The 24L makes this product and plus * DAY in day() use long arithmetic; for example, day(2)
	 * adds 172,800,000 ms.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	/**
	 * Formats now plus the given number of days as yyyy-MM-dd in the default time zone, so day(1)
	 * is tomorrow's date. The result is used both as a route's departure time and as the picker's
	 * "goTime" result.
	 */
	private static String day(int plus) {
		return new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() + plus * DAY);
	}

	/** The text of the tips dialog the screen shows, or null. */
	private static String tips(FragmentActivity a) {
		// Finds the dialog by its fragment tag and reads the "content" argument it was created
		// with. It returns null when no such fragment is attached, so a test can also see that no
		// tip was raised.
		SelviFenTipsDialog d = (SelviFenTipsDialog) a.getSupportFragmentManager().findFragmentByTag("SelviFenTipsDialog");
		return d == null ? null : d.getArguments().getString("content");
	}

	/**
	 * This is the fragment now placed in the given container, and it lets a hub screen's swap from
	 * the publish form to the route list be awaited.
	 */
	private static Fragment content(FragmentActivity a, int id) {
		return a.getSupportFragmentManager().findFragmentById(id);
	}

	/** Answers the picker screen the activity started last with these extras. */
	private static void pick(Activity a, String... extras) {
		// The extras alternate key then value and must come in an even count; for example, pick(a,
		// "city", "北京市") puts one extra.
		Intent data = new Intent();
		for (int i = 0; i < extras.length; i += 2) {
			data.putExtra(extras[i], extras[i + 1]);
		}
		// Answers the intent returned by next(a) with RESULT_OK, as if the picker that intent
		// started had finished with this data.
		shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, data);
	}

	private static void clickDialog(int id) {
		// This targets the latest plain android Dialog, not a DialogFragment, which is why the
		// publish confirmation uses it while the car confirmations are found by tag.
		ShadowDialog.getLatestDialog().getWindow().findViewById(id).performClick();
	}

	private Row user(String phone) {
		// This is the server's row for the phone, and it is used to read u_id, nickname and sex
		// after a screen has saved them.
		return server.db.first("user", "phone", phone);
	}

	/**
	 * The "from" preference holds the role the app thinks it is in. The free-ride tests set the
	 * opposite role here, then check that the entry screen overwrote it with the one tapped.
	 */
	private void as(String phone, String from) throws Exception {
		login(phone);
		PreferencesService prefs = PreferencesService.getInstance(RuntimeEnvironment.getApplication());
		prefs.putString("from", from);
		prefs.putBoolean("isLogin", true);
	}

	/**
	 * Seeds a Beijing-to-Tianjin route with 3 seats and insure flag "2" for the logged-in user,
	 * without going through any screen. The owner test seeds its riders with userType 1, and the
	 * passenger test seeds its driver with 2.
	 */
	private void publishSfc(int userType, String date) throws Exception {
		final PublishRouteInfo info = new PublishRouteInfo();
		info.setDepartCity("北京市");
		info.setTargetCity("天津市");
		info.setDepartTime(date);
		info.setUserType(userType);
		info.setSeatNum(3);
		info.setIsInsure("2");
		call(cb -> ServerDataAccessUtil.publish_modify_Route(info, cb));
	}

	/**
	 * An empty surname must be stopped with a tip before any save. A surname plus the woman button
	 * must then reach the server as u_nickname and u_sex "2".
	 */
	@Test
	public void profileIsSavedFromPersonInfo() throws Exception {
		login("13700000001");
		PersonInfoActivity a = start(PersonInfoActivity.class, new Intent());
		type(a, R.id.et_guixing, "");
		click(a, R.id.title_tv_right);
		assertEquals("您姓啥", tips(a));
		type(a, R.id.et_guixing, "张");
		a.findViewById(R.id.rb_woman).performClick();
		click(a, R.id.title_tv_right);
		waitFor(() -> "上传个人信息成功".equals(toast()));
		assertEquals("张", user("13700000001").s("u_nickname"));
		assertEquals("2", user("13700000001").s("u_sex"));
	}

	@Test
	public void carIsSavedFromPersonInfo() throws Exception {
		login("13700000002");
		// Page index 1 opens the car tab, whose submit button exists only once that tab has
		// loaded, hence the wait.
		PersonInfoActivity a = start(PersonInfoActivity.class, new Intent().putExtra("current_page", 1));
		waitFor(() -> a.findViewById(R.id.btn) != null);
		click(a, R.id.btn);
		assertEquals("大侠，小V请您上次您爱车的品牌型号", toast());
		click(a, R.id.ll_carType);
		pick(a, "car_model", "大众-朗逸-白色");
		type(a, R.id.et_carNum, "12345");
		// The licence and car photos arrive as EventBus events rather than through the picker
		// screens. The two VerifyOwner events carry opposite boolean pairs, one per document
		// image.
		EventBus.getDefault().post(new VerifyOwner(false, true, "travel.jpg", "/sdcard/travel.jpg"));
		EventBus.getDefault().post(new VerifyOwner(true, false, "driver.jpg", "/sdcard/driver.jpg"));
		EventBus.getDefault().post(new LoveCar("/sdcard/car.jpg", "car.jpg"));
		click(a, R.id.btn);
		// Submitting raises a confirmation fragment tagged "driverVerifyAgain", and only its right
		// button sends the upload.
		Fragment dialog = a.getSupportFragmentManager().findFragmentByTag("driverVerifyAgain");
		dialog.getView().findViewById(R.id.bt_right).performClick();
		waitFor(() -> "上传信息成功".equals(toast()));
		Row car = server.db.first("car", "u_id", user("13700000002").s("u_id"));
		// The stored plate is "京A" plus the typed digits. The model keeps the first two
		// dash-separated parts of the pick joined together, drops the third, and is saved with
		// status "1".
		assertEquals("京A12345", car.s("car_num"));
		assertEquals("大众朗逸", car.s("car_model"));
		assertEquals("1", car.s("status"));
		waitFor(() -> "正在审核中...".equals(text(a.getWindow().getDecorView(), R.id.tv_oneLine)));
	}

	@Test
	public void baseInfoIsAddedAtFirstLogin() throws Exception {
		login("13700000003");
		AddBaseInfoActivity a = start(AddBaseInfoActivity.class, new Intent().putExtra("from_which", "PassengerHome"));
		click(a, R.id.title_tv_right);
		assertEquals("亲，您姓啥", tips(a));
		type(a, R.id.et_guixing, "李");
		a.findViewById(R.id.rb_woman).performClick();
		// Clearing every session makes the next save fail server-side, so the page must show the
		// server's message and stay open until a fresh login lets the same tap succeed.
		server.db.sessions.clear(); // refused first: the page says so and stays
		click(a, R.id.title_tv_right);
		waitFor(() -> "session无效或用户不存在".equals(toast()));
		assertFalse(a.isFinishing());
		login("13700000003");
		click(a, R.id.title_tv_right);
		waitFor(() -> a.isFinishing());
		assertEquals("更新信息成功", toast());
		// When from_which is "PassengerHome", a successful save finishes this page and starts
		// PassengerReleaseRouteActivity.
		assertEquals(PassengerReleaseRouteActivity.class.getName(), next(a).getComponent().getClassName());
		assertEquals("李", user("13700000003").s("u_nickname"));
		assertEquals("2", user("13700000003").s("u_sex"));
	}

	/** From the free-ride entry (FreeRideActivity) the user picks the role and publishes a route on the hub. */
	private SFC_InStatusActivity publishFromEntry(int role, String date, int seats) throws Exception {
		// Here role is the id of the role button to tap (bt_owner or bt_passenger), and tapping it
		// finishes the entry screen after it starts the hub.
		FreeRideActivity entry = start(FreeRideActivity.class, new Intent());
		click(entry, role);
		assertTrue(entry.isFinishing());
		SFC_InStatusActivity a = start(SFC_InStatusActivity.class, next(entry));
		waitFor(() -> content(a, R.id.fl_content) instanceof SFC_PublishRouteFragment);
		click(a, R.id.activity_passenger_release_route_s_city);
		pick(a, "city", "北京市");
		// A commit with only the departure city set must be rejected before the rest of the form
		// is filled.
		click(a, R.id.activity_passenger_release_route_commit);
		assertEquals("请输入到达城市", toast());
		click(a, R.id.activity_passenger_release_route_d_city);
		pick(a, "city", "天津市");
		click(a, R.id.activity_passenger_release_route_time);
		pick(a, "goTime", date, "nongLi", "初一");
		// With seats at 0 the seat bar is left untouched; otherwise its child at seats - 1 is
		// tapped, so 3 taps the third child.
		if (seats > 0) {
			((ViewGroup) a.findViewById(R.id.bsl)).getChildAt(seats - 1).performClick();
		}
		click(a, R.id.activity_passenger_release_route_commit);
		// The publish confirmation is a plain Dialog, and its right button sends the route, after
		// which the hub swaps to the route list.
		clickDialog(R.id.bt_right);
		waitFor(() -> content(a, R.id.fl_content) instanceof SFC_MineRouteFragment);
		assertEquals("发布路线成功", toast());
		return a;
	}

	/** The first route of the hub's list: its row, after checking its status text, is tapped. */
	private static void tapFirstRoute(SFC_InStatusActivity a, String status) {
		// Builds row 0 through the adapter instead of reading laid-out children, so the status can
		// be checked even before the list is drawn. The item click then starts the detail screen
		// that the caller reads with next(a).
		ListView list = (ListView) a.findViewById(R.id.lv_mineRoute);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(status, text(row, R.id.tv_mineRouteStatus));
		list.performItemClick(row, 0, 0);
	}

	@Test
	public void anOwnersFreeRideWithThreeSeatsIsMatchedWithTwoPassengers() throws Exception {
		// Each entry is phone, surname, then the sex value passed as updateUserInfo's first
		// argument. The list shows the surname plus a title that depends on that sex value, in
		// seeding order.
		String[][] passengers = {{"13700000010", "李", "2"}, {"13700000011", "赵", "1"}};
		for (String[] p : passengers) {
			login(p[0]);
			call(cb -> ServerDataAccessUtil.updateUserInfo(p[2], "", p[1], "", "", "", "", "", "", "", "", "", cb));
			publishSfc(1, day(2));
		}
		as("13700000012", "passenger");
		SFC_InStatusActivity a = publishFromEntry(R.id.bt_owner, day(2), 3);
		assertEquals("owner", PreferencesService.getInstance(a).getString("from"));
		// The route row saved for this user must record the 3 seats tapped on the form.
		assertEquals("3", server.db.first("sfc_route", "r_u_id", user("13700000012").s("u_id")).s("r_seat_count"));
		tapFirstRoute(a, "已匹配到同路的乘客");
		SFC_OnTheWayActivity way = start(SFC_OnTheWayActivity.class, next(a));
		ListView list = (ListView) way.findViewById(R.id.lv_onTheWay);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("李女士", text(list.getAdapter().getView(0, null, list), R.id.tv_nickName));
		assertEquals("赵先生", text(list.getAdapter().getView(1, null, list), R.id.tv_nickName));
	}

	@Test
	public void aPassengersFreeRideIsPublishedMatchedPaidAndRefunded() throws Exception {
		// This user will be the driver the passenger is matched with. The route is seeded as
		// userType 2 for tomorrow, and the user's sex "1" and surname are set before the passenger
		// logs in.
		as("13700000004", "owner");
		publishSfc(2, day(1));
		call(cb -> ServerDataAccessUtil.updateUserInfo("1", "", "王", "", "", "", "", "", "", "", "", "", cb));
		as("13700000005", "owner"); // the free-ride entry is on the owner's home
		SFC_InStatusActivity a = publishFromEntry(R.id.bt_passenger, day(1), 0);
		assertEquals("passenger", PreferencesService.getInstance(a).getString("from"));
		tapFirstRoute(a, "已匹配到同路的车主");
		SFC_CheckDriverInfoActivity driver = start(SFC_CheckDriverInfoActivity.class, next(a));
		ListView drivers = (ListView) driver.findViewById(R.id.lv_matchDriver);
		waitFor(() -> drivers.getAdapter() != null);
		assertEquals("王先生", text(drivers.getAdapter().getView(0, null, drivers), R.id.tv_nickName));

		String uid = user("13700000005").s("u_id");
		click(driver, R.id.iv_cashDeposit);
		SecurityPaymentsActivity pay = start(SecurityPaymentsActivity.class, next(driver));
		waitFor(() -> pay.findViewById(R.id.bt_status) != null);
		// The first deposit payment fails while the PayTask test flag is off. The flag is turned
		// on only for the second tap and reset in finally, so later tests see the failing default
		// even if this wait times out.
		click(pay, R.id.bt_status);
		waitFor(() -> "支付失败".equals(toast()));
		PayTask.setTestPaid(true);
		try {
			click(pay, R.id.bt_status);
			waitFor(() -> "支付成功".equals(toast()));
		} finally {
			PayTask.setTestPaid(false);
		}
		assertEquals("PAYED", server.db.first("sfc_deposit", "u_id", uid).s("status"));
		// The server's shift is moved two days ahead, past tomorrow's route, before the deposit
		// screen is reopened with the same intent. Its button then leads to the withdrawal screen
		// instead of payment.
		server.db.shift = 2 * DAY;
		SecurityPaymentsActivity refund = start(SecurityPaymentsActivity.class, pay.getIntent());
		waitFor(() -> refund.findViewById(R.id.bt_status) != null);
		click(refund, R.id.bt_status);
		SFC_WithdrawalActivity w = start(SFC_WithdrawalActivity.class, next(refund));
		View alipay = null;
		// The loop keeps the view of the last SFC_WithdrawalToAlipayFragment among the attached
		// fragments. It stays null if there is none, and the click below then throws.
		for (Fragment f : w.getSupportFragmentManager().getFragments()) {
			alipay = f instanceof SFC_WithdrawalToAlipayFragment ? f.getView() : alipay;
		}
		alipay.findViewById(R.id.tv_apply_withdrawal).performClick();
		// An empty account must be refused locally before any request is sent.
		assertEquals("支付宝帐户不能为空", toast());
		((TextView) alipay.findViewById(R.id.et_alipay_account)).setText("zhang@example.cn");
		((TextView) alipay.findViewById(R.id.et_realName)).setText("张三");
		Thread.sleep(1000); // the screen drops a second tap within a second
		alipay.findViewById(R.id.tv_apply_withdrawal).performClick();
		waitFor(() -> w.isFinishing());
		assertEquals("申请退款成功", toast());
		// A successful refund request moves the deposit row from PAYED to REFUNDING and records
		// the account typed.
		assertEquals("REFUNDING", server.db.first("sfc_deposit", "u_id", uid).s("status"));
		assertEquals("zhang@example.cn", server.db.first("sfc_deposit", "u_id", uid).s("refund_to"));
	}

	@Test
	public void intercityOfferIsTaken() throws Exception {
		login("13700000008");
		// A passenger seeds a 120-yuan intercity route leaving tomorrow at 08:30. A driver then
		// opens two accept screens on it, and both must show the route before either accepts.
		String start = day(1) + " 08:30:00";
		call(cb -> ServerDataAccessUtil.addRoute("1", "1", "120", "1", "北京南站", "北京市", "39.86", "116.38", "天津站", "天津市", "39.13",
				"117.21", "120", start, "", "", "1", "0", "2", null, 0, 0, false, 0, 0, cb));
		login("13700000009");
		ICDriverAcceptOrderActivity late = start(ICDriverAcceptOrderActivity.class, new Intent());
		ICDriverAcceptOrderActivity a = start(ICDriverAcceptOrderActivity.class, new Intent());
		for (Activity s : new Activity[] {late, a}) {
			waitFor(() -> s.findViewById(R.id.rl_route_info).getVisibility() == View.VISIBLE);
		}
		assertEquals("天津站", text(a.getWindow().getDecorView(), R.id.tv_destination));
		assertEquals("共120元", text(a.getWindow().getDecorView(), R.id.tv_total_price));
		click(a, R.id.tv_accept_order);
		waitFor(() -> a.isFinishing());
		assertEquals("接单成功", toast());
		// The first accept wins. The only order row names this driver, so get(0) is that order.
		assertEquals(user("13700000009").s("u_id"), server.db.table("ic_order").get(0).s("d_u_id"));
		// The second screen still shows the offer, but its accept must be refused and must not add
		// a second order row.
		click(late, R.id.tv_accept_order);
		waitFor(() -> "已被人抢单".equals(toast()));
		assertEquals(1, server.db.table("ic_order").size());
	}
}
