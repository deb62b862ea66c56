/*
 * Robolectric screen tests that drive the car owner's side of the app against the stub server held
 * in `server.db`, checking both what the screens show and the rows the server ends up with. Each
 * test logs users in by phone and seeds routes and orders through `ServerDataAccessUtil` calls
 * wrapped in `call`. It then opens activities with `start`, taps views and follows the intents
 * each screen queues with `next`. Server calls act for whoever was logged in last, so the tests
 * switch between `OWNER` and `PASSENGER` before each step. Shared state is the server clock offset
 * `server.db.shift`, set before each test and moved within some, and the pay flag of `PayTask`,
 * reset after each test.
 */
package com.selvifen.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.comotech.vv.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvifen.ScreenTestBase;
import com.selvifen.activity.NearbyPassengerActivity;
import com.selvifen.driver.pinche.AllEvaluateActivity;
import com.selvifen.driver.pinche.DriverProgressStatusActivity;
import com.selvifen.driver.pinche.DriverStatusListToActivity;
import com.selvifen.driver.pinche.EvaluateDriverOrPassengerActivity;
import com.selvifen.driver.pinche.ManageDriverPincheActivity;
import com.selvifen.driver.pinche.NearbyAcceptPincheProgressActivity;
import com.selvifen.driver.pinche.fragment.DriveStatusCommonBottomFragment;
import com.selvifen.driver.pinche.setting.NoDisturbingActivity;
import com.selvifen.driver.pinche.setting.OrderReceivingSettingActivity;
import com.selvifen.driver.pinche.setting.ShunluDegreeActivity;
import com.selvifen.model.Address;
import com.selvifen.model.OrderP;
import com.selvifen.model.Route;
import com.selvifen.model.User;
import com.selvifen.passenger.pinche.ConfirmPayActivity;
import com.selvifen.passenger.pinche.PassengerPayActivity;
import com.selvifen.passenger.pinche.PassengerWaitingForGetOnActivity;
import com.selvifen.route.activity.DriverReleaseRouteActivity;
import com.selvifen.route.activity.DriverRouteListActivity;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.sfc.utils.SFC_AlipayUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;

import kankan.wheel.widget.WheelView;
import stubserver.CarApi;
import stubserver.OrderApi;
import stubserver.Row;

/** The owner's screens: publishing a route, taking and riding an order through, nearby passengers, settings, order tabs. */
public class OwnerScreensTest extends ScreenTestBase {
	/**
	 * Phone numbers used as login keys; logging in again with the same number gives back the same
	 * user, as the later `login(OWNER)` calls rely on.
	 */
	private static final String OWNER = "13800000001", PASSENGER = "13900000001";
	/** x latitude, y longitude: the owner's way to work, and a passenger's close to it. */
	private static final double[] OWNER_FROM = {39.9840, 116.3170}, OWNER_TO = {39.9090, 116.4670}, P_FROM = {39.9880, 116.3200},
			P_TO = {39.9120, 116.4640};
	/**
	 * One minute in milliseconds, the unit for every clock offset here.
	 */
	private static final long MINUTE = 60000L;
	/**
	 * Everyone starts off 10 minutes from now (the owner at that time of day, in tens of minutes). The server clock runs 10
	 * minutes behind until boarding opens, so the passenger can still book it (15 minutes ahead at least).
	 */
	private final long startOff = System.currentTimeMillis() + 10 * MINUTE;
	/**
	 * `start` is the full date-time for the passenger's route. `startTime` keeps hours and the
	 * tens digit of the minutes and appends "0", so 08:37 becomes "08:3" + "0" = "08:30", a value
	 * the time wheels in `time` can reach.
	 */
	private final String start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(startOff),
			startTime = new SimpleDateFormat("HH:mm").format(startOff).substring(0, 4) + "0";

	@Before
	public void serverClockBehind() {
		// With the server 10 minutes behind, `startOff` lies 20 minutes ahead on its clock. Tests
		// that need boarding or a timeout move `shift` again later.
		server.db.shift = -10 * MINUTE;
	}

	@After
	public void unpay() {
		// Without this reset a later test's payment would go through without being set up to.
		PayTask.setTestPaid(false);
	}

	@Test
	public void ownerPublishesTakesAndRidesAnOrderThrough() throws Exception {
		User owner = owner(OWNER, true);
		// No location fix yet (no location client from an earlier test either), so the start city
		// stays for the owner to fill in.
		com.selvifen.map.location.LocationService.currentCity = null;
		com.selvifen.map.location.LocationService.mLocationClient = null;
		// No intent extras, so the screen opens as a fresh publish form.
		DriverReleaseRouteActivity release = start(DriverReleaseRouteActivity.class, null);
		// Publishing an empty form stops at the start-city check first, because `currentCity` was
		// cleared.
		click(release, R.id.title_tv_right);
		assertEquals("起点城市不能为空", toast());
		pick(release, R.id.activity_driver_route_start_round, "家", OWNER_FROM);
		pick(release, R.id.activity_driver_route_destination_round, "公司", OWNER_TO);
		time(release, R.id.activity_driver_route_time_am_round, startTime);
		// The reopened dialog is cancelled, and the stored time must still be the one picked
		// before, as the assertion on `r_start_off_time` checks.
		click(release, R.id.activity_driver_route_time_am_round); // a second look, closed without a pick
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_time_cancel).performClick();
		click(release, R.id.title_tv_right);
		// Publishing waits for the server's reply, so the screen finishes only later; only then is
		// the route-list intent queued.
		waitFor(() -> release.isFinishing());
		assertEquals(DriverRouteListActivity.class.getName(), next(release).getComponent().getClassName());
		// `first` finds a row by column and value pairs; here, the route whose owner id matches.
		Row published = server.db.first("route", "r_u_id", owner.getU_id());
		assertEquals("公司", published.s("r_end_place"));
		// A commute is stored on the fixed date 2000-01-01 with the hour's leading zero dropped:
		// "08:30" is expected as "2000-01-01 8:30:00". `replaceFirst` strips only a leading zero,
		// so "10:30" stays as it is.
		assertEquals("2000-01-01 " + startTime.replaceFirst("^0", "") + ":00", published.s("r_start_off_time"));

		User passenger = login(PASSENGER);
		// Pushing the route makes the server create an order offered to the owner, found next by
		// route and driver id. The same `Row` is read again after each step below and shows the
		// server's later changes.
		Route route = passengerRoute(true);
		Row order = server.db.first("order", "r_id", route.getR_id(), "o_driver_uid", owner.getU_id());
		Intent ids = new Intent().putExtra("o_id", order.s("o_id")).putExtra("r_id", route.getR_id());

		login(OWNER);
		accept(start(DriverProgressStatusActivity.class, ids));
		waitFor(() -> "接受拼车成功".equals(toast()));
		// Accepting moves the order to status "1".
		assertEquals("1", order.s("o_status"));

		login(PASSENGER);
		PassengerPayActivity pay = start(PassengerPayActivity.class, ids);
		// The price "30" given in `passengerRoute` shows as "30元" here and as "30.0元" on the
		// confirm screen.
		waitFor(() -> "30元".equals(shown(pay, R.id.tv_money)));
		click(pay, R.id.tv_go_pay);
		ConfirmPayActivity confirm = start(ConfirmPayActivity.class, next(pay));
		waitFor(() -> "30.0元".equals(shown(confirm, R.id.tv_will_num)));
		((RadioButton) confirm.findViewById(R.id.rb_alipay_pay)).setChecked(true);
		// With the pay flag set, the payment is expected to succeed and to move the order to
		// status "2".
		PayTask.setTestPaid(true);
		Thread.sleep(1000); // a tap within a second of the last one is taken for a double tap
		click(confirm, R.id.tv_confirm_pay);
		waitFor(() -> "支付成功".equals(toast()));
		assertEquals("2", order.s("o_status"));

		// Puts the server clock on real time, which opens boarding; the get-on button below
		// depends on it.
		server.db.shift = 0;
		PassengerWaitingForGetOnActivity board = start(PassengerWaitingForGetOnActivity.class, ids);
		// The button's state comes from the loaded order detail, so clickability is checked only
		// once that detail is present.
		waitFor(() -> board.getOrderDetail() != null);
		assertTrue(board.findViewById(R.id.geton_car_btn).isClickable());
		click(board, R.id.geton_car_btn);
		waitFor(() -> board.isFinishing());
		// Boarding moves the order to status "3", and the finished screen queues the rating
		// screen, opened next with the passenger's rating.
		assertEquals("3", order.s("o_status"));
		rate(start(EvaluateDriverOrPassengerActivity.class, next(board)), 5);
		assertEquals("5", order.s("o_p_evaluate_score"));
		// A passenger's rating earns a coupon of 5 whose source is "评价".
		assertEquals("5", server.db.first("coupon", "u_id", passenger.getU_id(), "c_source", "评价").s("c_money"));

		login(OWNER);
		DriverProgressStatusActivity done = start(DriverProgressStatusActivity.class, ids);
		// The owner's rate-the-passenger button appears only after the finished order has loaded.
		waitFor(() -> done.findViewById(R.id.tv_driver_evaluate_passenger) != null);
		click(done, R.id.tv_driver_evaluate_passenger);
		rate(start(EvaluateDriverOrPassengerActivity.class, next(done)), 4);
		assertEquals("4", order.s("o_d_evaluate_score"));
		String carbon = server.db.first("user", "phone", PASSENGER).s("u_carbonEmission");
		// The message argument puts the actual value into a failure report; the value must parse
		// as a number above zero.
		assertTrue(carbon, Double.parseDouble(carbon) > 0);
		assertEquals(carbon, server.db.user(owner.getU_id()).s("u_carbonEmission")); // the trip counts for both
	}

	@Test
	public void aRoundTripIsPublishedAfterOneTapOnTheSwitch() throws Exception {
		User owner = owner(OWNER, true);
		// Only the city is cleared here; this test never presses publish on an empty form.
		com.selvifen.map.location.LocationService.currentCity = null;
		DriverReleaseRouteActivity release = start(DriverReleaseRouteActivity.class, null);
		assertEquals("单程/往返", text(release.getWindow().getDecorView(), R.id.sv_single_round));
		// The return-time row stays hidden until the single/round switch is tapped once, and one
		// tap shows it.
		assertEquals(View.GONE, release.findViewById(R.id.rl_afterWorkTime).getVisibility());
		click(release, R.id.sv_single_round);
		assertEquals(View.VISIBLE, release.findViewById(R.id.rl_afterWorkTime).getVisibility());
		pick(release, R.id.activity_driver_route_start_round, "家", OWNER_FROM);
		pick(release, R.id.activity_driver_route_destination_round, "公司", OWNER_TO);
		time(release, R.id.activity_driver_route_time_am_round, "08:30");
		time(release, R.id.activity_driver_route_time_pm_round, "18:00");
		click(release, R.id.title_tv_right);
		waitFor(() -> release.isFinishing());
		// The return leg is stored as its own route with `r_type` "2". Its ends are swapped, so it
		// ends at "家" and leaves at the 18:00 picked for the afternoon.
		Row back = server.db.first("route", "r_u_id", owner.getU_id(), "r_type", "2");
		assertEquals("家", back.s("r_end_place"));
		assertTrue(back.s("r_start_off_time").contains("18:00"));
	}

	@Test
	public void nearbyPassengerListedAndTaken() throws Exception {
		// The owner starts unverified so that the first accept is refused.
		User owner = owner(OWNER, false);
		ownerRoute();
		login(PASSENGER);
		// The passenger's route is not pushed, so no order exists yet and the owner can reach the
		// passenger only through the nearby list.
		Route route = passengerRoute(false);
		login(OWNER);
		NearbyPassengerActivity nearby = start(NearbyPassengerActivity.class, null);
		ListView list = list(nearby);
		waitFor(() -> rows(list) == 1);
		click(nearby, R.id.iv_people_select);
		// The women filter empties the list; the all filter below brings the one row back.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_woman).performClick();
		waitFor(() -> nearby.findViewById(R.id.tv_empty_data).isShown());
		click(nearby, R.id.iv_people_select);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_all_people).performClick();
		waitFor(() -> list.isShown());
		// The first data row comes after any header rows, so its adapter position equals the
		// header count.
		int row = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		NearbyAcceptPincheProgressActivity take = start(NearbyAcceptPincheProgressActivity.class, next(nearby));
		accept(take);
		waitFor(() -> "只有认证通过的车主才能接单".equals(toast()));
		// The refused accept leaves the passenger's route at status "0".
		assertEquals("0", server.db.first("route", "r_id", route.getR_id()).s("r_status"));
		// Verifies the car on the server; logging in again afterwards matches what `owner` does
		// after a review.
		CarApi.review(server.db, owner.getU_id(), true, "");
		login(OWNER);
		accept(take);
		waitFor(() -> "接受拼车成功".equals(toast()));
		assertEquals(DriverProgressStatusActivity.class.getName(), next(take).getComponent().getClassName());
		click(take, R.id.include_passenger_head_info);
		Intent ratings = next(take);
		assertEquals(AllEvaluateActivity.class.getName(), ratings.getComponent().getClassName());
		// The ratings screen is asked for with `PERSON_TYPE` "2".
		assertEquals("2", ratings.getStringExtra("PERSON_TYPE"));
		// A taken route moves to status "1".
		assertEquals("1", server.db.first("route", "r_id", route.getR_id()).s("r_status"));
	}

	@Test
	public void aPassengersTimedOutRouteShowsOnTheOwnersOrder() throws Exception {
		owner(OWNER, true);
		ownerRoute();
		User passenger = login(PASSENGER);
		Route route = passengerRoute(true);
		Intent ids = new Intent().putExtra("o_id", server.db.first("order", "r_id", route.getR_id()).s("o_id")).putExtra("r_id",
				route.getR_id());
		login(OWNER);
		DriverStatusListToActivity offered = start(DriverStatusListToActivity.class, ids);
		// While still on time, the offered order shows its accept button.
		waitFor(() -> offered.findViewById(R.id.tv_accept_pinche) != null);
		// `startOff` is real time plus 10 minutes; the server now reads real time plus 11, one
		// minute past it.
		server.db.shift = 11 * MINUTE; // the passenger's start-off time has passed
		DriverStatusListToActivity late = start(DriverStatusListToActivity.class, ids);
		// On a late order the bottom area is replaced by the common fragment, whose view is the
		// text panel read below.
		waitFor(() -> late.getSupportFragmentManager().findFragmentById(R.id.fl_bottom) instanceof DriveStatusCommonBottomFragment);
		TextView panel = (TextView) late.getSupportFragmentManager().findFragmentById(R.id.fl_bottom).getView();
		waitFor(() -> "乘客的路线已超时".equals(panel.getText().toString()));
		// a tap on the passenger's part shows the passenger's ratings
		click(late, R.id.include_passenger_head_info);
		Intent ratings = next(late);
		assertEquals(AllEvaluateActivity.class.getName(), ratings.getComponent().getClassName());
		assertEquals(passenger.getU_id(), ratings.getStringExtra("u_id"));
	}

	@Test
	public void orderReceivingSettingsSaved() throws Exception {
		// Only a login: the settings screen needs no car or route.
		User owner = login(OWNER);
		OrderReceivingSettingActivity settings = start(OrderReceivingSettingActivity.class, null);
		waitFor(() -> "标准顺路的单".equals(shown(settings, R.id.tv_one_way_degree)));
		long loaded = System.currentTimeMillis();
		waitFor(() -> System.currentTimeMillis() > loaded + 1000); // a reply to anything the load sent is in by now
		assertEquals(null, toast()); // showing the stored push setting sets nothing
		click(settings, R.id.rl_one_way);
		ShunluDegreeActivity degree = start(ShunluDegreeActivity.class, next(settings));
		// The third degree is saved on the server as `route_near_level` 3 and shown as "更多顺路的单".
		click(degree, R.id.ll_shunlu_degree3);
		save(degree, settings);
		assertEquals("更多顺路的单", shown(settings, R.id.tv_one_way_degree));
		click(settings, R.id.rl_DND);
		NoDisturbingActivity night = start(NoDisturbingActivity.class, next(settings));
		time(night, R.id.tv_start_time, "22:00");
		// Start and end both at 22:00 make the save show a tips dialog and store nothing; the
		// start on the server stays at its "0:00" default.
		time(night, R.id.tv_end_time, "22:00");
		click(night, R.id.title_tv_right);
		assertTrue(night.getSupportFragmentManager().findFragmentByTag("SelviFenTipsDialog") != null);
		assertEquals("0:00", server.db.first("setting", "u_id", owner.getU_id()).s("no_disturbing_time_start"));
		time(night, R.id.tv_end_time, "07:00");
		save(night, settings);
		assertEquals("22:00-07:00", shown(settings, R.id.tv_DND_time));
		((CompoundButton) settings.findViewById(R.id.swb_sys_push)).performClick();
		waitFor(() -> "路线已关闭，暂不推送哦".equals(toast()));
		Row setting = server.db.first("setting", "u_id", owner.getU_id());
		// One string checks every saved setting at once: level 3, quiet hours 22:00 to 07:00 and
		// push off.
		assertEquals("3 22:00 07:00 0", setting.s("route_near_level") + " " + setting.s("no_disturbing_time_start") + " "
				+ setting.s("no_disturbing_time_end") + " " + setting.s("is_push"));
	}

	@Test
	public void ownerOrderTabsListOrdersByStatus() throws Exception {
		login(OWNER);
		// The new-orders tab, used for every screen opened here.
		Intent newTab = new Intent().putExtra("appointment_status", 0);
		ManageDriverPincheActivity unverified = start(ManageDriverPincheActivity.class, newTab);
		// An unverified owner sees the verify banner; tapping it asks for page 1.
		click(unverified, R.id.tv_ownerVerify);
		assertEquals(1, next(unverified).getIntExtra("current_page", 0));
		// a list that could not load shows no blank row to tap
		server.db.sessions.clear();
		ManageDriverPincheActivity refused = start(ManageDriverPincheActivity.class, newTab);
		waitFor(() -> "session无效或用户不存在".equals(toast()));
		// Pager pages are found under the fragment tag "android:switcher:<pager id>:<position>";
		// position 0 is the first tab.
		ListView none = list(refused.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0").getView());
		View blank = none.getChildAt(none.getHeaderViewsCount());
		// The row left after a failed load carries an `OrderP` with id 0 in its tag and must not
		// be visible.
		assertEquals(0, ((OrderP) blank.getTag(R.drawable.adv_normal)).getO_id());
		assertTrue(blank.getVisibility() != View.VISIBLE);
		// A new login is needed because the sessions were cleared.
		login(OWNER);
		owner(OWNER, true);
		ownerRoute();
		login(PASSENGER);
		// Three pushed routes, one for each tab: the first stays offered, the second is taken, and
		// the third is taken, paid and boarded.
		Route offered = passengerRoute(true), taken = passengerRoute(true), done = passengerRoute(true);
		take(taken);
		String oid = take(done);
		login(PASSENGER);
		PayTask.setTestPaid(true);
		// The Alipay id for the payment comes from the to-pay reply; the notify URL carries the
		// order id, so that order is the one marked paid.
		String pay = ServerDataParseUtil.orderToPay(call(cb -> ServerDataAccessUtil.getOrderToPay(cb))).getAli_id();
		new PayTask(null).pay(new SFC_AlipayUtil().getOrderInfo("拼车", "车费", "30", OrderApi.ALIPAY_NOTIFY + "?o_id=" + oid, pay));
		// Boarding needs the server clock back on real time before `getOrderOncar` marks the order
		// boarded.
		server.db.shift = 0;
		call(cb -> ServerDataAccessUtil.getOrderOncar(oid, cb));
		login(OWNER);
		ManageDriverPincheActivity tabs = start(ManageDriverPincheActivity.class, newTab);
		// A verified owner gets no verify banner.
		assertFalse(tabs.findViewById(R.id.tv_ownerVerify).isShown());
		String[] expected = {offered.getR_id(), taken.getR_id(), done.getR_id()};
		// Tab i must list exactly one order, the route `expected[i]`: 0 offered, 1 taken, 2 done.
		for (int tab = 0; tab < 3; tab++) {
			((ViewGroup) ((ViewGroup) tabs.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(tab).performClick();
			// The tab's refresh header scrolls in on animation frames, then fires the load.
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
			ListView list = list(tabs.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab).getView());
			// Waiting for an order id above zero skips the id-0 row that stands in while a tab has
			// not loaded.
			waitFor(() -> rows(list) == 1 && ((OrderP) list.getAdapter().getItem(list.getHeaderViewsCount())).getO_id() > 0);
			assertEquals(expected[tab], "" + ((OrderP) list.getAdapter().getItem(list.getHeaderViewsCount())).getR_id());
		}
	}

	/** A new owner with a nickname and a car sent for review, passed when verified. */
	private User owner(String phone, boolean verified) throws Exception {
		// The user is logged in first, so the profile and car details that follow belong to this
		// phone.
		User user = login(phone);
		// Sets the nickname and the car's plate, colour and brand.
		call(cb -> ServerDataAccessUtil.updateUserInfo("1", null, "老王", null, null, "京A12345", "白色", "大众", null, null, null, null, cb));
		// Sends the car for review; `CarApi.review` passes it directly on the server when
		// `verified` is set.
		call(cb -> ServerDataAccessUtil.userDriverCheck("travel.png", "driver.png", cb));
		if (verified) {
			CarApi.review(server.db, user.getU_id(), true, "");
		}
		// A fresh login returns the user as updated by the calls above.
		return login(phone);
	}

	/** The logged-in owner's open way to work. */
	private void ownerRoute() throws Exception {
		// An owner route, type "2", leaving at `startTime` on the fixed date 2000-01-01, the same
		// form the publish screen stores.
		call(cb -> ServerDataAccessUtil.addRoute("2", null, null, null, "家", "北京市", "" + OWNER_FROM[0], "" + OWNER_FROM[1], "公司", "北京市",
				"" + OWNER_TO[0], "" + OWNER_TO[1], "15", "2000-01-01 " + startTime + ":00", null, null, null, null, null, null, 2, 2, false, 2,
				2, cb));
	}

	/** A route of the logged-in passenger, near the owner's way, offered to the owners when pushed. */
	private Route passengerRoute(boolean push) throws Exception {
		// A passenger route, type "1", priced "30" and leaving at the full `start` time; the reply
		// is parsed for its `r_id`.
		Route route = ServerDataParseUtil.getAddRouteResult(call(cb -> ServerDataAccessUtil.addRoute("1", "1", "30", "1", "上车点", "北京市",
				"" + P_FROM[0], "" + P_FROM[1], "下车点", "北京市", "" + P_TO[0], "" + P_TO[1], "15", start, null, "", "0", "0", "1", null, 0,
				0, false, 0, 0, cb)));
		if (push) {
			// The push creates the orders that offer this route to owners; without it, an owner
			// finds the route only through the nearby list.
			call(cb -> ServerDataAccessUtil.routePush(route.getR_id(), cb));
		}
		return route;
	}

	/** The owner takes the passenger's pushed route through its offer: the order's id. */
	private String take(Route route) throws Exception {
		// Leaves the owner logged in; callers log the passenger back in when they need to.
		login(OWNER);
		// Needs the order that `routePush` created for the route; `addOrder` takes that order for
		// the owner.
		String oid = server.db.first("order", "r_id", route.getR_id()).s("o_id");
		call(cb -> ServerDataAccessUtil.addOrder(route.getR_id(), oid, cb));
		return oid;
	}

	/** The list of a pull-to-refresh list screen. */
	private static ListView list(Object root) {
		// Takes either an activity or a page's root view, since tabbed screens hold their lists
		// inside fragment views.
		View view = root instanceof Activity ? ((Activity) root).findViewById(R.id.pull_refresh_list) : ((View) root).findViewById(R.id.pull_refresh_list);
		return ((PullToRefreshListView) view).getRefreshableView();
	}

	private static int rows(ListView list) {
		// Counts data rows only: 1 header + 1 order + 1 footer gives 3 - 1 - 1 = 1.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String shown(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** Turns the wheels of the time dialog the field opens to a time ("HH:mm", minutes in tens) and confirms. */
	private static void time(Activity screen, int field, String time) {
		// The field opens the dialog, which is then the latest dialog.
		click(screen, field);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((WheelView) dialog.findViewById(R.id.hour_list)).setCurrentItem(Integer.parseInt(time.substring(0, 2)));
		((WheelView) dialog.findViewById(R.id.minute_list)).setCurrentItem(time.charAt(3) - '0');
		dialog.findViewById(R.id.tv_time_ok).performClick();
	}

	/** Saves a sub-setting and hands its result back to the settings screen. */
	private static void save(Activity setting, Activity settings) throws Exception {
		// Saving finishes the sub-screen; Robolectric does not hand its result on by itself, so
		// the result code and intent are passed to the settings screen by hand.
		click(setting, R.id.title_tv_right);
		waitFor(() -> setting.isFinishing());
		shadowOf(settings).receiveResult(setting.getIntent(), shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
	}

	/** Taps the address field and answers for the address screen it opened. */
	private static void pick(Activity screen, int field, String place, double[] at) {
		// The tap starts the address screen; its queued intent is answered at once with an address
		// in 北京市 at the given point.
		click(screen, field);
		Address address = new Address(place);
		address.setCity("北京市");
		address.setLatitude(at[0]);
		address.setLongitude(at[1]);
		shadowOf(screen).receiveResult(next(screen), Activity.RESULT_OK, new Intent().putExtra("address", address));
	}

	/** Waits for the order's accept button, taps it and confirms the summary. */
	private static void accept(FragmentActivity screen) throws Exception {
		// The button appears only once the order has loaded.
		waitFor(() -> screen.findViewById(R.id.tv_accept_pinche) != null);
		click(screen, R.id.tv_accept_pinche);
		ok(screen);
	}

	private static void ok(FragmentActivity screen) {
		// The summary dialog is found by its tag, and its ok button completes the accept.
		DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("SelviFenInfoDialog");
		dialog.getView().findViewById(R.id.tv_ok).performClick();
	}

	/** Taps the stars, writes a word, submits and confirms the coupon that the rating earns. */
	private static void rate(EvaluateDriverOrPassengerActivity screen, int stars) throws Exception {
		((ViewGroup) screen.findViewById(R.id.rb_my_rating_bar)).getChildAt(stars - 1).performClick();
		type(screen, R.id.et_evaluate, "准时");
		click(screen, R.id.title_tv_right);
		// The coupon dialog appears after submitting and the screen stays open until it is
		// confirmed, as the next two checks show.
		waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("SelviFenInfoDialog") != null);
		assertFalse(screen.isFinishing());
		ok(screen);
		waitFor(() -> screen.isFinishing());
	}

}
