/*
 * Robolectric tests of the passenger's screens against the stub server in `server.db`: publishing
 * and matching a route, payment, chat, cancelling before and after payment, and the trip lists.
 * The helpers seed a verified owner with a route, a passenger route pushed to that owner, the
 * owner's take of it and the passenger's payment. Times come from `server.db.now()`, so they
 * follow any shift of the server clock. The app's current user, set through
 * `SelviFenApplication.setUser`, decides who a server call acts for, and the helpers switch
 * between `owner` and `passenger` around each call. Countdowns and animations run only when the
 * main looper is idled or given time.
 */
package com.selvifen.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.comotech.vv.R;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.selvifen.ScreenTestBase;
import com.selvifen.SelviFenApplication;
import com.selvifen.activity.MainActivity;
import com.selvifen.activity.MyJourneyActivity;
import com.selvifen.chat.activity.ChatActivity;
import com.selvifen.driver.pinche.AllEvaluateActivity;
import com.selvifen.driver.pinche.DriverProgressStatusActivity;
import com.selvifen.driver.pinche.DriverStatusListToActivity;
import com.selvifen.driver.pinche.fragment.PassengerHeadAndRouteInfoFragment;
import com.selvifen.fragment.DriverJourneyFragment;
import com.selvifen.fragment.PassengerJourneyFragment;
import com.selvifen.model.Address;
import com.selvifen.model.Order2Pay;
import com.selvifen.model.OrderP;
import com.selvifen.model.Route;
import com.selvifen.model.User;
import com.selvifen.passenger.pinche.CancelAfterPayedActivity;
import com.selvifen.passenger.pinche.CancelBeforPayedActivity;
import com.selvifen.passenger.pinche.DriverFoundActivity;
import com.selvifen.passenger.pinche.PassengerActivity;
import com.selvifen.passenger.pinche.PassengerFindCarActivity;
import com.selvifen.route.activity.ManagePassengerPincheActivity;
import com.selvifen.route.activity.PassengerReleaseRouteActivity;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.sfc.utils.SFC_AlipayUtil;
import com.selvifen.util.PreferencesService;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import stubserver.CarApi;
import stubserver.OrderApi;
import stubserver.Row;

/** The passenger's screens: publishing a route, cancelling an order before and after payment, my trips. */
public class PassengerScreensTest extends ScreenTestBase {
	/** x latitude, y longitude: the owner's way to work; the passenger's is the same. */
	private static final double[] HOME = {39.9840, 116.3170}, WORK = {39.9090, 116.4670};
	/**
	 * Set at the start of each test by `owner`, `login` or `taken`, and then used to switch the
	 * app's user.
	 */
	private User owner, passenger;

	@After
	public void unpay() {
		// Without this reset a later test's payment would go through without being set up to.
		PayTask.setTestPaid(false);
	}

	@Test
	public void publishRouteAndMatch() throws Exception {
		owner = owner("13800000001");
		passenger = login("13900000001");
		PassengerReleaseRouteActivity a = start(PassengerReleaseRouteActivity.class, new Intent());
		View form = a.getWindow().getDecorView();
		pick(a, R.id.activity_release_route_start, "家", HOME);
		Thread.sleep(500); // time for a price request, which only one end must not send
		shadowOf(Looper.getMainLooper()).idle();
		// With only one end picked, no price is sent for and the message stays empty.
		assertEquals("", text(form, R.id.tv_activity_passenger_release_route_price_msg));
		pick(a, R.id.activity_release_route_destination, "公司", WORK);
		// Once both ends are set, a price estimate appears, beginning "约15".
		waitFor(() -> text(form, R.id.tv_activity_passenger_release_route_price_msg).startsWith("约15"));
		click(a, R.id.activity_passenger_release_route_commit);
		// Committing without a start time stops at the empty-time toast.
		assertEquals("出发时间不能为空", toast());
		click(a, R.id.activity_release_route_time);
		// Confirms the time dialog as it opens, without turning any wheel.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		click(a, R.id.activity_passenger_release_route_commit);
		// The confirm dialog is found by its title, and its ok queues the search screen.
		ok(a, "请确认信息");
		// the search screen's rings step every 10 ms for ever: frames must take less than that
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
		PassengerFindCarActivity f = start(PassengerFindCarActivity.class, next(a));
		// The search starts once the loading dialog has closed.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Six seconds covers the 5 s search countdown, after which the found-driver screen is
		// queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		Intent found = next(f);
		assertEquals(DriverFoundActivity.class.getName(), found.getComponent().getClassName());
		DriverFoundActivity d = start(DriverFoundActivity.class, found);
		// Exactly one driver is found, the owner whose route shares these ends.
		assertEquals("1", text(d.getWindow().getDecorView(), R.id.find_car_drivers));
		// The found screen offers the order to the owner as status "0"; the take is only possible
		// after that.
		waitFor(() -> server.db.first("order", "o_driver_uid", owner.getU_id(), "o_status", "0") != null);
		// the owner takes it; when the countdown ends the screen opens the taken order
		Row order = server.db.first("order", "o_driver_uid", owner.getU_id());
		// The take is made as the owner, then the app goes back to the passenger, whose screen is
		// waiting.
		SelviFenApplication.getInstance().setUser(owner);
		call(cb -> ServerDataAccessUtil.addOrder(order.s("r_id"), order.s("o_id"), cb));
		SelviFenApplication.getInstance().setUser(passenger);
		// An hour of looper time runs out the found screen's countdown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
		waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
		PassengerActivity p = start(PassengerActivity.class, next(d));
		// The taken order opens awaiting payment, "待支付".
		waitFor(() -> "待支付".equals(text(p.getWindow().getDecorView(), R.id.title_tv_center)));
	}

	@Test
	public void leavingTheSearchOpensNoResultLater() throws Exception {
		owner = owner("13800000001");
		passenger = login("13900000001");
		PassengerReleaseRouteActivity a = start(PassengerReleaseRouteActivity.class, new Intent());
		pick(a, R.id.activity_release_route_start, "家", HOME);
		pick(a, R.id.activity_release_route_destination, "公司", WORK);
		waitFor(() -> text(a.getWindow().getDecorView(), R.id.tv_activity_passenger_release_route_price_msg).startsWith("约15"));
		click(a, R.id.activity_release_route_time);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		click(a, R.id.activity_passenger_release_route_commit);
		ok(a, "请确认信息");
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
		// A controller gives this test the lifecycle steps it drives below.
		ActivityController<PassengerFindCarActivity> f = Robolectric.buildActivity(PassengerFindCarActivity.class, next(a)).setup();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// the user goes back before the 5 s countdown ends: no result page may open afterwards
		f.get().onBackPressed();
		f.pause().stop().destroy();
		// Time well past the countdown, after which nothing may have been queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNull(next(f.get()));
	}

	@Test
	public void homeOpensWhileRouteSearches() throws Exception {
		owner = owner("13800000001");
		passenger = login("13900000001");
		// The route leaves 20 minutes ahead on the server clock.
		String time = server.db.time(server.db.now() + 20 * 60000L);
		call(cb -> ServerDataAccessUtil.addRoute("1", "1", "30", "1", "上车点", "北京市", "" + HOME[0], "" + HOME[1], "下车点", "北京市",
				"" + WORK[0], "" + WORK[1], "15", time, null, "", "0", "0", "1", null, 0, 0, false, 0, 0, cb));
		// The main screen reads this flag as being logged in.
		PreferencesService.getInstance(RuntimeEnvironment.getApplication()).putBoolean("isLogin", true);
		MainActivity m = start(MainActivity.class, new Intent());
		ListView list = (ListView) m.findViewById(R.id.listView);
		// The one route just published is listed with its pick-up place.
		waitFor(() -> list.getChildCount() == 1);
		assertEquals("上车点", text(list.getChildAt(0), R.id.tv_start));
	}

	@Test
	public void ownerTakingTheOrderMovesTheOpenSearchOn() throws Exception {
		owner = owner("13800000001");
		passenger = login("13900000001");
		// This test expects the open screen to learn of the take after the push alias is set.
		SelviFenApplication.getInstance().setJPushAlias();
		Route route = route();
		DriverFoundActivity d = start(DriverFoundActivity.class, new Intent().putExtra("route", route));
		waitFor(() -> server.db.first("order", "r_id", route.getR_id()) != null);
		take(route);
		// The found screen closes on its own after the take and queues the order screen.
		waitFor(d::isFinishing);
		PassengerActivity p = start(PassengerActivity.class, next(d));
		waitFor(() -> "待支付".equals(text(p.getWindow().getDecorView(), R.id.title_tv_center)));
	}

	@Test
	public void passengerPaymentShowsOnTheOwnersOpenOrder() throws Exception {
		Row order = taken();
		SelviFenApplication.getInstance().setUser(owner);
		SelviFenApplication.getInstance().setJPushAlias();
		DriverProgressStatusActivity o = start(DriverProgressStatusActivity.class, orderIntent(order));
		// Before payment, the owner's screen shows the plain prompt.
		waitFor(() -> o.findViewById(R.id.tv_prompt_info) != null);
		SelviFenApplication.getInstance().setUser(passenger);
		// The payment runs as the passenger, and the owner's open screen then shows the paid
		// prompt without being reopened.
		pay(order);
		SelviFenApplication.getInstance().setUser(owner);
		waitFor(() -> o.findViewById(R.id.tv_prompt_info_common) != null);
		assertEquals("乘客已支付，等待上车", text(o.getWindow().getDecorView(), R.id.tv_prompt_info_common));
		// a tap on the passenger's part shows the passenger's ratings
		click(o, R.id.include_passenger_head_info);
		Intent ratings = next(o);
		assertEquals(AllEvaluateActivity.class.getName(), ratings.getComponent().getClassName());
		assertEquals(passenger.getU_id(), ratings.getStringExtra("u_id"));
		// navigating with Gaode, picked before the destination's Gaode position has come
		PackageInfo gaode = new PackageInfo();
		gaode.packageName = "com.autonavi.minimap";
		// Installing a package with this name gives the navigation popup its option.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gaode);
		waitFor(() -> o.findViewById(R.id.tv_navi) != null);
		o.findViewById(R.id.tv_navi).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_gaode).performClick();
		assertEquals("暂未获取到目的地位置，请稍后重试", toast());
		// Nothing is started while the destination's position is missing.
		assertNull(next(o));
		long asked = System.currentTimeMillis();
		waitFor(() -> System.currentTimeMillis() > asked + 1000); // the position has come by now
		o.findViewById(R.id.tv_navi).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_gaode).performClick();
		// Once the position has come, the navigation intent targets that package.
		assertEquals("com.autonavi.minimap", next(o).getPackage());
	}

	@Test
	public void chatMessagesReachTheOtherSide() throws Exception {
		Row order = taken();
		// The owner's chat login uses his phone as the chat user id.
		chatAs(owner, "13800000001");
		ChatActivity toPassenger = start(ChatActivity.class, new Intent().putExtra("userId", "13900000001"));
		say(toPassenger, "我到路口了");
		say(toPassenger, "白色大众");
		// Both messages are stored on the server for the passenger's id.
		waitFor(() -> server.db.where("chat", "to", "13900000001").size() == 2);
		// Logging the owner out before the passenger logs in leaves only one chat user at a time.
		EMChatManager.getInstance().logout();
		SelviFenApplication.getInstance().setUser(passenger);
		PassengerActivity p = start(PassengerActivity.class, orderIntent(order));
		waitFor(() -> "待支付".equals(text(p.getWindow().getDecorView(), R.id.title_tv_center)));
		chatAs(passenger, "13900000001");
		// The unread count is the second child next to the message/phone frame.
		TextView dot = (TextView) ((ViewGroup) p.findViewById(R.id.fl_msg_or_phone).getParent()).getChildAt(1);
		waitFor(() -> dot.getVisibility() == View.VISIBLE);
		// The two unread messages show as "2".
		assertEquals("2", dot.getText().toString());
		ChatActivity toOwner = start(ChatActivity.class, new Intent().putExtra("userId", "13800000001"));
		// The chat opens holding both earlier messages.
		assertEquals(2, toOwner.<ListView>findViewById(R.id.lv_chat).getAdapter().getCount());
		say(toOwner, "好的");
		waitFor(() -> server.db.where("chat", "to", "13800000001").size() == 1);
		chatAs(owner, "13800000001");
		// The same list object is polled below, so it must fill as the reply arrives.
		List<EMMessage> got = EMChatManager.getInstance().getConversation("13900000001").getAllMessages();
		waitFor(() -> got.size() == 1);
		assertEquals("好的", ((TextMessageBody) got.get(0).getBody()).getMessage());
	}

	@Test
	public void cancelBeforePayment() throws Exception {
		Row order = taken();
		PassengerActivity p = start(PassengerActivity.class, orderIntent(order));
		waitFor(() -> "待支付".equals(text(p.getWindow().getDecorView(), R.id.title_tv_center)));
		click(p, R.id.title_tv_right);
		CancelBeforPayedActivity c = start(CancelBeforPayedActivity.class, next(p));
		click(c, R.id.title_tv_right);
		// Submitting without a reason stops at the choose-a-reason toast.
		assertEquals("请选择原因", toast());
		((CheckBox) c.findViewById(R.id.cb_select_reason_2)).setChecked(true);
		click(c, R.id.title_tv_right);
		waitFor(() -> "取消拼车成功".equals(toast()));
		assertTrue(c.isFinishing());
		// Cancelling before payment sets status "-4" and stores the second reason's text,
		// "等待车主时间太长".
		assertEquals("-4", order.s("o_status"));
		assertEquals("等待车主时间太长", order.s("reason"));
		// the ended order offers to publish again; leaving before the route has come opens nothing
		ActivityController<PassengerActivity> ended = Robolectric.buildActivity(PassengerActivity.class, orderIntent(order)).setup();
		waitFor(() -> ended.get().findViewById(R.id.tv_pin_again) != null);
		synchronized (server.db) { // the route comes a moment after the tap, as over a real network
			click(ended.get(), R.id.tv_pin_again);
			ended.pause().stop().destroy();
		}
		long left = System.currentTimeMillis();
		waitFor(() -> System.currentTimeMillis() > left + 1000); // the route has come by now
		assertNull(next(ended.get()));
	}

	@Test
	public void myOrdersPageReloadsWhenShownAgainAndAfterTurning() throws Exception {
		passenger = login("13900000001");
		ActivityController<ManagePassengerPincheActivity> mine = Robolectric.buildActivity(ManagePassengerPincheActivity.class,
				new Intent().putExtra("tab", 1)).setup();
		// The to-board page starts empty for a passenger with no orders.
		waitFor(() -> boardingPage(mine.get()).findViewById(R.id.tv_empty_data).isShown());
		taken();
		// Pausing and resuming the screen must reload the page and show the new order.
		mine.pause().resume();
		waitFor(() -> boarding(mine.get()) == 1);
		mine.recreate(); // the phone turned
		waitFor(() -> boarding(mine.get()) == 1);
		// A second order is added while the page is open; switching tabs away and back must load
		// it too.
		takenRoute();
		ViewGroup tabs = (ViewGroup) ((ViewGroup) mine.get().findViewById(R.id.tabs)).getChildAt(0);
		tabs.getChildAt(0).performClick();
		tabs.getChildAt(1).performClick();
		waitFor(() -> boarding(mine.get()) == 2);
	}

	@Test
	public void cancelAfterPaymentWaitsForOwner() throws Exception {
		Row order = taken();
		pay(order);
		PassengerActivity p = start(PassengerActivity.class, orderIntent(order));
		waitFor(() -> "待上车".equals(text(p.getWindow().getDecorView(), R.id.title_tv_center)));
		click(p, R.id.title_tv_right);
		CancelAfterPayedActivity c = start(CancelAfterPayedActivity.class, next(p));
		click(c, R.id.title_tv_right);
		// Submitting without a reason stops at the choose-a-reason toast.
		assertEquals("请选择原因", toast());
		((CheckBox) c.findViewById(R.id.cb_select_reason_1)).setChecked(true);
		click(c, R.id.title_tv_right);
		waitFor(() -> "取消申请已提交".equals(toast()));
		// A cancel after payment only asks: status "-10" until the owner answers.
		assertEquals("-10", order.s("o_status"));
		PassengerActivity again = start(PassengerActivity.class, orderIntent(order));
		waitFor(() -> again.findViewById(R.id.tv_cancel_result) != null);
		assertEquals("取消待确认", text(again.getWindow().getDecorView(), R.id.tv_cancel_result));
		// the owner agrees on his order screen; its passenger part keeps showing the reason
		SelviFenApplication.getInstance().setUser(owner);
		DriverStatusListToActivity o = start(DriverStatusListToActivity.class, orderIntent(order));
		waitFor(() -> o.findViewById(R.id.tv_agree) != null);
		click(o, R.id.tv_agree);
		waitFor(() -> o.findViewById(R.id.tv_agree) == null);
		// The owner's agreement moves the order to "-11", and the agree button goes away.
		assertEquals("-11", order.s("o_status"));
		View head = fragment(o, PassengerHeadAndRouteInfoFragment.class).getView();
		assertEquals(View.VISIBLE, head.findViewById(R.id.rl_cancel_reason).getVisibility());
		// The passenger part still shows the reason that was stored with the request.
		assertEquals(order.s("reason"), text(head, R.id.tv_cancel_reason));
	}

	@Test
	public void myTripsByStatus() throws Exception {
		// Two taken orders: one is paid and boarded, the other is cancelled.
		Row done = taken(), cancelled = takenRoute();
		pay(done);
		// Moves the server clock 6 minutes on before the boarding call.
		server.db.shift = 6 * 60000L;
		call(cb -> ServerDataAccessUtil.getOrderOncar(done.s("o_id"), cb));
		call(cb -> ServerDataAccessUtil.orderCancle(cancelled.s("o_id"), "1", cb));
		MyJourneyActivity a = start(MyJourneyActivity.class, new Intent());
		click(a, R.id.tv_journey_p);
		PassengerJourneyFragment trips = fragment(a, PassengerJourneyFragment.class);
		waitFor(() -> trips.mAdapter != null);
		// The default view lists one trip, the boarded one, awaiting a rating.
		assertEquals(1, trips.mAdapter.getCount());
		assertEquals("待评价", text(row(a, trips), R.id.tv_evaluate));
		// pulling up asks for more; the list request has no page, so its rows must not come twice
		pullUp(trips);
		assertEquals(1, trips.mAdapter.getCount());
		SelviFenApplication.getInstance().setUser(owner);
		// The owner's own trip list must also keep one row after a pull.
		DriverJourneyFragment rides = fragment(start(MyJourneyActivity.class, new Intent()), DriverJourneyFragment.class);
		waitFor(() -> rides.mAdapter != null);
		pullUp(rides);
		assertEquals(1, rides.mAdapter.getCount());
		SelviFenApplication.getInstance().setUser(passenger);
		click(a, R.id.tv_shaixuan);
		// The cancelled filter lists only the cancelled order.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_canceled).performClick();
		waitFor(() -> "已取消".equals(text(row(a, trips), R.id.tv_evaluate)));
		assertEquals(1, trips.mAdapter.getCount());
	}

	/** The app's user, logged in to chat on the phone as LoginActivity does. */
	private static void chatAs(User user, String phone) {
		// Logs out first, so a chat user already logged in does not stay logged in alongside the
		// new one.
		EMChatManager.getInstance().logout();
		// The chat id is the phone, set on the user before the chat login.
		user.setPhone(phone);
		SelviFenApplication.getInstance().setUser(user);
		SelviFenApplication.getInstance().loginEMChat();
	}

	private static void say(ChatActivity chat, String text) {
		type(chat, R.id.et_chat_msg, text);
		click(chat, R.id.btn_chat_send);
	}

	/** Delivers a picked address to the screen as the address pickers return it. */
	private static void pick(Activity a, int field, String place, double[] at) {
		click(a, field);
		// The picker's intent is read from the queue and used below to answer it.
		Intent picker = next(a);
		// Also drains the for-result record that Robolectric keeps of the same start.
		shadowOf(a).getNextStartedActivityForResult();
		Address address = new Address(place);
		address.setCity("北京市");
		address.setLatitude(at[0]);
		address.setLongitude(at[1]);
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("address", address));
		// Runs the work the result posted, such as a price request.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses the ok button of the dialog showing that title. */
	private static void ok(FragmentActivity a, String title) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			// Only a dialog with a view whose title matches; other fragments are skipped.
			if (f instanceof DialogFragment && f.getView() != null && title.equals(text(f.getView(), R.id.tv_title))) {
				f.getView().findViewById(R.id.tv_ok).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// No dialog with that title is showing, so the test fails here.
		throw new AssertionError("no dialog " + title);
	}

	private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		// The screen holds no fragment of that type, so the test fails here.
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** The orders that the to-board page of my orders lists. */
	private static int boarding(FragmentActivity mine) {
		ListView list = ((PullToRefreshBase<ListView>) boardingPage(mine).findViewById(R.id.pull_refresh_list)).getRefreshableView();
		int orders = 0;
		// Gives 0 while the list is hidden, and counts only items that are `OrderP` with an id
		// above zero, so the id-0 row left by a failed load is not counted.
		for (int i = 0; list.isShown() && i < list.getAdapter().getCount(); i++) {
			Object order = list.getAdapter().getItem(i);
			orders += order instanceof OrderP && ((OrderP) order).getO_id() > 0 ? 1 : 0;
		}
		return orders;
	}

	private static View boardingPage(FragmentActivity mine) {
		// Page 1 of the pager is the to-board page.
		return mine.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.manage_passenger_route_viewPager + ":1").getView();
	}

	private static void pullUp(Fragment trips) throws Exception {
		PullToRefreshBase<?> list = (PullToRefreshBase<?>) trips.getView().findViewById(R.id.pull_refresh_list);
		pull(list, true);
		// Waits for the refresh to finish, so the adapter count read afterwards is final.
		waitFor(() -> !list.isRefreshing());
	}

	private static View row(Activity a, PassengerJourneyFragment trips) {
		// A new parent, so building the view touches no shown list.
		return trips.mAdapter.getView(0, null, new FrameLayout(a));
	}

	private static Intent orderIntent(Row order) {
		// The same extras the order screens read: order id and route id.
		return new Intent().putExtra("o_id", order.s("o_id")).putExtra("r_id", order.s("r_id"));
	}

	/** A verified owner with an open route from HOME to WORK 25 minutes on. */
	private User owner(String phone) throws Exception {
		// This owner is verified but has no nickname or car details, unlike the owner in the owner
		// tests.
		User user = login(phone);
		call(cb -> ServerDataAccessUtil.userDriverCheck("travel.png", "driver.png", cb));
		CarApi.review(server.db, user.getU_id(), true, "");
		// 25 minutes ahead on the server clock, five minutes after the passenger routes from
		// `route`.
		String time = server.db.time(server.db.now() + 25 * 60000L);
		call(cb -> ServerDataAccessUtil.addRoute("2", null, null, null, "家", "北京市", "" + HOME[0], "" + HOME[1], "公司", "北京市", "" + WORK[0],
				"" + WORK[1], "15", time, null, null, null, null, null, null, 2, 2, false, 2, 2, cb));
		return user;
	}

	/** An order of the passenger (logged in) that the owner took. */
	private Row taken() throws Exception {
		// Leaves the passenger as the app's user, with both fields set.
		owner = owner("13800000001");
		passenger = login("13900000001");
		return takenRoute();
	}

	/** A new route of the passenger, pushed and taken by the owner: its order. */
	private Row takenRoute() throws Exception {
		Route route = route();
		// The push creates the order that `take` then takes.
		call(cb -> ServerDataAccessUtil.routePush(route.getR_id(), cb));
		return take(route);
	}

	/** A new route of the passenger (logged in) from HOME to WORK in 20 minutes. */
	private Route route() throws Exception {
		String time = server.db.time(server.db.now() + 20 * 60000L);
		return ServerDataParseUtil.getAddRouteResult(call(cb -> ServerDataAccessUtil.addRoute("1", "1", "30", "1", "上车点", "北京市",
				"" + HOME[0], "" + HOME[1], "下车点", "北京市", "" + WORK[0], "" + WORK[1], "15", time, null, "", "0", "0", "1", null, 0, 0, false,
				0, 0, cb)));
	}

	/** The owner takes the pushed route's offer: its order. */
	private Row take(Route route) throws Exception {
		// The order must exist already; `routePush` creates it.
		Row order = server.db.first("order", "r_id", route.getR_id());
		SelviFenApplication.getInstance().setUser(owner);
		// `addOrder` is sent as the owner; afterwards the passenger is the app's user again.
		call(cb -> ServerDataAccessUtil.addOrder(route.getR_id(), order.s("o_id"), cb));
		SelviFenApplication.getInstance().setUser(passenger);
		return order;
	}

	/** The logged-in passenger pays the order through the Alipay stand-in, set to pay. */
	private void pay(Row order) throws Exception {
		// The Alipay id comes from the passenger's to-pay reply.
		Order2Pay toPay = ServerDataParseUtil.orderToPay(call(cb -> ServerDataAccessUtil.getOrderToPay(cb)));
		PayTask.setTestPaid(true);
		// The price is the order's own `o_price`, and the notify URL carries the order id, so this
		// order is the one marked paid.
		new PayTask(null).pay(new SFC_AlipayUtil().getOrderInfo("拼车", "车费", order.s("o_price"), OrderApi.ALIPAY_NOTIFY + "?o_id="
				+ order.s("o_id"), toPay.getAli_id()));
		// A paid order has status "2".
		assertEquals("2", order.s("o_status"));
	}
}
