/*
 * Runs the client's request builders (ServerDataAccessUtil) and reply parsers
 * (ServerDataParseUtil) against a StubServer that each test starts on a free local port. call
 * sends one request and waits for its callback. as sets which user the following requests act for,
 * and login, owner, pushed, offer and take build the usual path from routes to an offer, then a
 * taken order, then payment. Each test checks one rule of order status, refusal codes or money
 * arithmetic, reading the results back through the same API. Time rules are checked by moving the
 * server clock with db.shift rather than by waiting.
 */
package com.selvifen.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.selvifen.SelviFenApplication;
import com.selvifen.common.RequestUrl;
import com.selvifen.exception.ResponseException;
import com.selvifen.model.AccountMoney;
import com.selvifen.model.OrderDetail;
import com.selvifen.model.OrderP;
import com.selvifen.model.Order2Pay;
import com.selvifen.model.Route;
import com.selvifen.model.User;
import com.selvifen.sfc.utils.SFC_AlipayUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.Consumer;

import fi.iki.elonen.NanoHTTPD;
import stubserver.CarApi;
import stubserver.Db;
import stubserver.OrderApi;
import stubserver.StubServer;

/** Routes, orders, payment, ratings and wallet, through the client against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SelviFenApplication.class)
public class CarpoolServerTest {
	/** x latitude, y longitude: an owner's way to work, a passenger's close to it, and a way far from it. */
	private static final String[] OWNER_FROM = {"39.9840", "116.3170"}, OWNER_TO = {"39.9090", "116.4670"},
			PASSENGER_FROM = {"39.9880", "116.3200"}, PASSENGER_TO = {"39.9120", "116.4640"}, FAR_FROM = {"39.9960", "116.4810"},
			FAR_TO = {"40.0750", "116.3350"};
	/**
	 * One minute in milliseconds, the unit for start-off times and db.shift.
	 */
	private static final long MINUTE = 60000L;
	private StubServer server;
	private Db db;
	/** Everyone's start-off: 20 minutes ahead, so boarding (from 15 minutes before) opens 6 minutes on. */
	private String start;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which getListeningPort reports once the server
		// has started.
		server = new StubServer(0);
		server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
		// Both base URLs point at the stub, so ordinary requests and the Alipay URLs reach the
		// same server.
		RequestUrl.BASE_URL = RequestUrl.SFC_domain_alipay = "http://127.0.0.1:" + server.getListeningPort();
		db = server.db;
		// start is taken from the server clock, so moving it with db.shift changes how far off
		// start-off is.
		start = db.time(db.now() + 20 * MINUTE);
	}

	@After
	public void stopServer() {
		// Turns off forced Alipay success, so it does not carry over into the next test.
		PayTask.setTestPaid(false);
		server.stop();
	}

	// rule: a passenger's route is offered to the owners whose open routes match it, no one else

	@Test
	public void routeOfferedToMatchingOwnerOnly() throws Exception {
		User near = owner("13800000001", OWNER_FROM, OWNER_TO, true);
		User far = owner("13800000002", FAR_FROM, FAR_TO, true);
		login("13900000001");
		Route route = route("30");
		// Only the near owner's route matches, so the new passenger route counts one owner.
		assertEquals(1, route.getDriver_sum());
		assertTrue(ServerDataParseUtil.getRoutePushResult(call(cb -> ServerDataAccessUtil.routePush(route.getR_id(), cb))));
		as(near);
		// The near owner sees an offer for this route, and routeNear returns it as well.
		assertEquals(route.getR_id(), "" + offer(route).getR_id());
		assertEquals(1, ServerDataParseUtil.routeNear(call(cb -> ServerDataAccessUtil.routeNear("1", "10", "1", "0", cb))).size());
		as(far);
		// The far owner gets neither an offer nor a nearby route.
		assertTrue(offers().isEmpty());
		assertTrue(ServerDataParseUtil.routeNear(call(cb -> ServerDataAccessUtil.routeNear("1", "10", "1", "0", cb))).isEmpty());
	}

	// rule: an order is taken once; a second owner gets 100001, an owner not verified 100002

	@Test
	public void orderTakenOnce() throws Exception {
		User a = owner("13800000001", OWNER_FROM, OWNER_TO, true);
		User b = owner("13800000002", OWNER_FROM, OWNER_TO, true);
		User unverified = owner("13800000003", OWNER_FROM, OWNER_TO, false);
		User p = login("13900000001");
		Route route = pushed("30");
		as(b);
		// b reads its offer's order id before a takes the route, so b's later attempt below uses
		// an offer that has already been taken.
		String late = "" + offer(route).getO_id();
		as(unverified);
		// An owner whose car is not verified is refused with 100002 while the route is still free.
		assertEquals("100002", refusal(take(route)));
		as(a);
		assertTrue(ServerDataParseUtil.getAddOrderResult(take(route)));
		as(b);
		// b's second attempt is refused with 100001 because a already has the order.
		assertEquals("100001", refusal(call(cb -> ServerDataAccessUtil.addOrder(route.getR_id(), late, cb))));
		assertEquals(1, ServerDataParseUtil.getPassengerOrderList(call(cb -> ServerDataAccessUtil.getDriverOrderList("-1", cb))).size());
		as(p);
		// The passenger sees the route as status 1 and the order as "1", meaning taken.
		assertEquals(1, ServerDataParseUtil.getRouteStatus(call(cb -> ServerDataAccessUtil.routeStatus(route.getR_id(), cb))));
		assertEquals("1", detail(route).getO_status());
	}

	// rule: taken 1, paid 2 (by a payment app or by the balance), on car 3 from 15 minutes before start-off, rated once

	@Test
	public void statusWalk() throws Exception {
		User a = owner("13800000001", OWNER_FROM, OWNER_TO, true);
		User b = owner("13800000002", OWNER_FROM, OWNER_TO, true);
		User p = login("13900000001");
		Route first = pushed("30");
		as(a);
		// This route is pushed while logged in as a, so it is a's own passenger route. Later a
		// pays for it from the balance earned on the first route.
		Route second = pushed("20");
		String o1 = "" + offer(first).getO_id();
		assertTrue(ServerDataParseUtil.getAddOrderResult(take(first)));
		as(p);
		assertEquals("1", detail(first).getO_status());
		payAlipay(o1, "30", "", "0");
		assertEquals("2", detail(first).getO_status());
		// Start-off is 20 minutes ahead and boarding opens 15 minutes before it, so boarding is
		// refused with 100011 until 5 minutes have passed. The 6 minute shift gets past that
		// point.
		assertEquals("100011", refusal(call(cb -> ServerDataAccessUtil.getOrderOncar(o1, cb))));
		db.shift = 6 * MINUTE;
		assertTrue(ServerDataParseUtil.orderOnCar(call(cb -> ServerDataAccessUtil.getOrderOncar(o1, cb))));
		assertEquals("3", detail(first).getO_status());
		assertTrue(ServerDataParseUtil.orderEvaludateP(call(cb -> ServerDataAccessUtil.orderEvaluateP(o1, "准时", "5", "1", "1", "1", cb))));
		// A second rating of the same order by the same passenger is refused with 100019.
		assertEquals("100019", refusal(call(cb -> ServerDataAccessUtil.orderEvaluateP(o1, "好", "4", "1", "1", "1", cb))));
		as(a);
		assertTrue(ServerDataParseUtil.orderEvaludateP(call(cb -> ServerDataAccessUtil.orderEvaluateD(o1, "守时", "4", "1", "0", "1", cb))));
		// a's score as an owner is the 5 the passenger gave on the first order.
		assertEquals(5, ServerDataParseUtil.evaluateStatistics(call(cb -> ServerDataAccessUtil.evaluateStatistics(a.getU_id(), "2", cb)))
				.getU_d_evaluate_score());
		assertEquals(1, ServerDataParseUtil.getUserEvaluates(call(cb -> ServerDataAccessUtil.getPersonEvaluate(p.getU_id(), "1", 1, 10, cb)))
				.size());
		// Boarding credited the fare of 30 to a's balance.
		assertEquals("30", account().getMoney_balance());
		as(b);
		String o2 = "" + offer(second).getO_id();
		assertTrue(ServerDataParseUtil.getAddOrderResult(take(second)));
		as(a);
		assertEquals("30", ServerDataParseUtil.orderToPay(call(cb -> ServerDataAccessUtil.getOrderToPay(cb))).getU_balance());
		// Paying with no Alipay result takes the money from the balance: 30 less the fare of 20
		// leaves the 10 checked below.
		assertTrue(ServerDataParseUtil.orderPay(call(cb -> ServerDataAccessUtil.getOrderPay(o2, null, cb))));
		assertEquals("2", detail(second).getO_status());
		assertEquals("10", account().getMoney_balance());
	}

	// rule: the passenger cancels before payment at once; after payment only when the owner says yes (refunded)

	@Test
	public void cancelsBeforeAndAfterPayment() throws Exception {
		User a = owner("13800000001", OWNER_FROM, OWNER_TO, true);
		User p = login("13900000001");
		Route unpaid = pushed("30"), refunded = pushed("30"), kept = pushed("30");
		as(a);
		String o1 = "" + offer(unpaid).getO_id(), o2 = "" + offer(refunded).getO_id(), o3 = "" + offer(kept).getO_id();
		take(unpaid);
		take(refunded);
		take(kept);
		as(p);
		// An unpaid order is cancelled at once, and both the order and its route go to "-4".
		assertTrue(ServerDataParseUtil.orderCancleResult(call(cb -> ServerDataAccessUtil.orderCancle(o1, "1", cb))));
		assertEquals("-4", detail(unpaid).getO_status());
		assertEquals("-4", ServerDataParseUtil.getRouteInfo(call(cb -> ServerDataAccessUtil.getRouteInfo(unpaid.getR_id(), cb))).getR_status());
		payAlipay(o2, "30", "", "0");
		payAlipay(o3, "30", "", "0");
		assertTrue(ServerDataParseUtil.orderCancleResult(call(cb -> ServerDataAccessUtil.orderCanclePayed(o2, "行程有变", "2", cb))));
		assertTrue(ServerDataParseUtil.orderCancleResult(call(cb -> ServerDataAccessUtil.orderCanclePayed(o3, "行程有变", "2", cb))));
		// A paid order goes to "-10" when it is cancelled and waits for the owner's answer, and
		// the owner sees the same status.
		assertEquals("-10", detail(refunded).getO_status());
		as(a);
		assertEquals("-10", driverDetail(refunded).getO_status());
		assertTrue(ServerDataParseUtil.driverCancelConfirm(call(cb -> ServerDataAccessUtil.driverCancelConfirmYes(o2, cb))));
		assertTrue(ServerDataParseUtil.driverCancelConfirm(call(cb -> ServerDataAccessUtil.driverCancelConfirmNo(o3, cb))));
		as(p);
		// The owner's yes moves the order to "-11" and refunds the 30 to the passenger's balance.
		// The order the owner answered no to stays paid at "2".
		assertEquals("-11", detail(refunded).getO_status());
		assertEquals("2", detail(kept).getO_status());
		assertEquals("30", account().getMoney_balance());
	}

	// rule: 15 minutes to pay after the take, an hour (or until start-off) to find an owner, on the server time

	@Test
	public void paymentAndSearchWindowsExpire() throws Exception {
		User a = owner("13800000001", OWNER_FROM, OWNER_TO, true);
		User p = login("13900000001");
		Route taken = pushed("30"), waiting = pushed("30");
		as(a);
		String o1 = "" + offer(taken).getO_id();
		take(taken);
		as(p);
		db.shift = 14 * MINUTE;
		// 14 minutes after the take, the 15 minute payment window is still open.
		assertEquals("1", detail(taken).getO_status());
		db.shift = 16 * MINUTE;
		// At 16 minutes the unpaid order has expired as "-3". Getting the amount to pay is then
		// refused with 100005, and paying with 100007.
		assertEquals("-3", detail(taken).getO_status());
		assertEquals("100005", refusal(call(cb -> ServerDataAccessUtil.getOrderToPay(cb))));
		assertEquals("100007", refusal(call(cb -> ServerDataAccessUtil.getOrderPay(o1, null, cb))));
		assertEquals(0, ServerDataParseUtil.getRouteStatus(call(cb -> ServerDataAccessUtil.routeStatus(waiting.getR_id(), cb))));
		db.shift = 21 * MINUTE;
		// The route still waiting for an owner is at 0 after 16 minutes. At 21 minutes start-off
		// has passed, and it goes to -2 before an hour is up.
		assertEquals(-2, ServerDataParseUtil.getRouteStatus(call(cb -> ServerDataAccessUtil.routeStatus(waiting.getR_id(), cb))));
		as(a);
		assertTrue(offers().isEmpty());
		assertEquals("-3", driverDetail(taken).getO_status());
	}

	// rule: to pay = price less the coupon, then less the balance when chosen; the payment app pays the rest, exactly

	@Test
	public void couponAndBalanceArithmetic() throws Exception {
		User a = owner("13800000001", OWNER_FROM, OWNER_TO, true);
		User p = login("13900000001");
		Route refunded = pushed("30"), mixed = pushed("50"), short_ = pushed("20");
		as(a);
		String o1 = "" + offer(refunded).getO_id(), o2 = "" + offer(mixed).getO_id(), o3 = "" + offer(short_).getO_id();
		take(refunded);
		take(mixed);
		take(short_);
		as(p);
		payAlipay(o1, "30", "", "0");
		as(a);
		// The owner cancels the paid order. The refund of 30 becomes the passenger's balance,
		// which the to-pay reply shows below.
		assertTrue(ServerDataParseUtil.orderCancleResult(call(cb -> ServerDataAccessUtil.orderCancle(o1, "2", "2", null, cb))));
		as(p);
		assertTrue(ServerDataParseUtil.getAddCouponResult(call(cb -> ServerDataAccessUtil.addCoupon("VV2016", cb))));
		Order2Pay toPay = ServerDataParseUtil.orderToPay(call(cb -> ServerDataAccessUtil.getOrderToPay(cb)));
		assertEquals("30", toPay.getU_balance());
		assertEquals("10", toPay.getCoupon().getC_money());
		String code = toPay.getCoupon().getCode();
		// Fare 50, less the coupon of 10, less the balance of 30, leaves 10. A payment of 20 does
		// not match, so the order stays at "1"; exactly 10 pays it.
		payAlipay(o2, "20", code, "30");
		assertEquals("1", detail(mixed).getO_status());
		payAlipay(o2, "10", code, "30");
		assertEquals("2", detail(mixed).getO_status());
		// The balance is used up and the coupon is consumed, so the coupon list comes back empty.
		assertEquals("0", account().getMoney_balance());
		assertTrue(ServerDataParseUtil.getCouponList(call(cb -> ServerDataAccessUtil.getCouponList(cb))).isEmpty());
		// With no balance left, paying the 20 fare from the balance is refused with 100008.
		assertEquals("100008", refusal(call(cb -> ServerDataAccessUtil.getOrderPay(o3, null, cb))));
		com.selvifen.model.UserStatistics stats = ServerDataParseUtil.getUserStatistics(call(cb -> ServerDataAccessUtil.getUserStatistics("1",
				p.getU_id(), cb)));
		assertEquals("40", stats.getU_consume());
		assertEquals("2", stats.getU_p_status2());
	}

	// rule: income on boarding, balance = income - withdrawals, a withdrawal above the balance refused

	@Test
	public void walletSumsAndWithdrawal() throws Exception {
		User a = owner("13800000001", OWNER_FROM, OWNER_TO, true);
		User p = login("13900000001");
		Route first = pushed("30"), second = pushed("20");
		as(a);
		String o1 = "" + offer(first).getO_id(), o2 = "" + offer(second).getO_id();
		take(first);
		take(second);
		as(p);
		payAlipay(o1, "30", "", "0");
		payAlipay(o2, "20", "", "0");
		as(a);
		// Before boarding, the two paid fares of 30 and 20 count as 50 pending, not as balance.
		assertEquals("50", account().getMoney_pay());
		db.shift = 6 * MINUTE;
		as(p);
		call(cb -> ServerDataAccessUtil.getOrderOncar(o1, cb));
		call(cb -> ServerDataAccessUtil.getOrderOncar(o2, cb));
		as(a);
		AccountMoney money = account();
		// After both passengers board, the 50 moves into balance and total, and pending goes back
		// to 0.
		assertEquals("50", money.getMoney_balance());
		assertEquals("50", money.getMoney_total());
		assertEquals("0", money.getMoney_pay());
		// Withdrawing 60 against a balance of 50 is refused with 100021. Withdrawing 20 leaves 30
		// of balance and 20 of cash being paid out, and stores the Alipay account.
		assertEquals("100021", refusal(call(cb -> ServerDataAccessUtil.getCash("60", "1", "a@example.com", "张三", null, null, cb))));
		assertTrue(ServerDataParseUtil.getCashResult(call(cb -> ServerDataAccessUtil.getCash("20", "1", "a@example.com", "张三", null, null, cb))));
		money = account();
		assertEquals("30", money.getMoney_balance());
		assertEquals("20", money.getMoney_cashing());
		assertEquals("a@example.com", money.getU_alipay_account());
		// The details filter "1" returns the two income entries, and filter "3" returns the one
		// withdrawal of -20. The full account returns all three.
		assertEquals(2, ServerDataParseUtil.getAccountDetails(call(cb -> ServerDataAccessUtil.getAccountDetails("1", "10", "1", cb))).size());
		assertEquals("-20", ServerDataParseUtil.getAccountDetails(call(cb -> ServerDataAccessUtil.getAccountDetails("1", "10", "3", cb)))
				.get(0).getBalance_var());
		assertEquals(3, ServerDataParseUtil.getAccount(call(cb -> ServerDataAccessUtil.getAccount(cb))).getDetails().size());
		assertFalse(ServerDataParseUtil.getUserMoneyDetail(call(cb -> ServerDataAccessUtil.getUserMoneyDetails(null, null, cb))).isEmpty());
	}

	/** Sends one request through the client and waits for its reply body, running the main looper meanwhile. */
	private String call(Consumer<ServerCallBack> request) throws InterruptedException {
		// reply[1] stays null while the request is pending, becomes "ok" on success or a failure
		// message otherwise. reply[0] holds the body.
		final String[] reply = new String[2];
		request.accept(new ServerCallBack() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String content) {
				reply[0] = content;
				reply[1] = "ok";
			}

			@Override
			public void onFailure(Throwable error, String content) {
				reply[1] = "failed: " + error;
			}
		});
		// Idling the main looper runs callbacks posted to the main thread while the loop waits for
		// up to 10 seconds.
		for (long end = System.currentTimeMillis() + 10000; reply[1] == null && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		// A failed request or a timeout fails here, and the message shows which of the two
		// happened.
		assertEquals("ok", reply[1]);
		return reply[0];
	}

	/** The error code of a refused reply. */
	private static String refusal(String reply) throws Exception {
		// getResponseData throws ResponseException on a refused reply. The code it carries is
		// returned, and an accepted reply fails the test instead.
		try {
			ServerDataParseUtil.getResponseData(reply);
		} catch (ResponseException e) {
			return e.getErrorCode();
		}
		fail("refusal expected: " + reply);
		return null;
	}

	private User login(String phone) throws Exception {
		call(cb -> ServerDataAccessUtil.sendSMS(phone, cb));
		// The stub stores the code that sendSMS asked for in db.smsCodes, and login reads it back
		// from there. The new user then becomes the one requests act for.
		User user = ServerDataParseUtil.loginResult(call(cb -> ServerDataAccessUtil.login(phone, db.smsCodes.get(phone), "", cb)));
		as(user);
		return user;
	}

	private void as(User user) {
		// Every later request acts for the user set here, until the next call.
		SelviFenApplication.getInstance().setUser(user);
	}

	/** A new owner with one open route at the common start-off time, its car verified or not. */
	private User owner(String phone, String[] from, String[] to, boolean verified) throws Exception {
		User user = login(phone);
		if (verified) {
			// Uploads the two photos, then approves the car directly in the stub's database
			// through CarApi.review.
			call(cb -> ServerDataAccessUtil.userDriverCheck("travel.png", "driver.png", cb));
			CarApi.review(db, user.getU_id(), true, "");
		}
		ServerDataParseUtil.getAddRouteResult(call(cb -> ServerDataAccessUtil.addRoute("2", null, null, null, "家", "北京市", from[0], from[1],
				"公司", "北京市", to[0], to[1], "15", start, null, null, null, null, null, null, 2, 2, false, 2, 2, cb)));
		return user;
	}

	/** A route of the logged-in user as a passenger, near the owners' way. */
	private Route route(String price) throws Exception {
		// Type "1" with the passenger coordinates and the common start, so it matches owners on
		// the OWNER route but not the FAR one.
		return ServerDataParseUtil.getAddRouteResult(call(cb -> ServerDataAccessUtil.addRoute("1", "1", price, "1", "上车点", "北京市",
				PASSENGER_FROM[0], PASSENGER_FROM[1], "下车点", "北京市", PASSENGER_TO[0], PASSENGER_TO[1], "15", start, null, "", "0", "0", "1",
				null, 0, 0, false, 0, 0, cb)));
	}

	private Route pushed(String price) throws Exception {
		Route route = route(price);
		// A route is offered to owners only after it has been pushed.
		assertTrue(ServerDataParseUtil.getRoutePushResult(call(cb -> ServerDataAccessUtil.routePush(route.getR_id(), cb))));
		return route;
	}

	/** The logged-in owner's new offers. */
	private List<OrderP> offers() throws Exception {
		// Filter "0" lists the new offers. Elsewhere "-1" is used to read the owner's orders.
		return ServerDataParseUtil.getPassengerOrderList(call(cb -> ServerDataAccessUtil.getDriverOrderList("0", cb)));
	}

	private OrderP offer(Route route) throws Exception {
		for (OrderP order : offers()) {
			// Offers are matched to the route by comparing ids as strings. An AssertionError
			// follows when none matches.
			if (route.getR_id().equals("" + order.getR_id())) {
				return order;
			}
		}
		throw new AssertionError("no offer of route " + route.getR_id());
	}

	/** The logged-in owner takes the route through its offer: the raw reply. */
	private String take(Route route) throws Exception {
		String oid = "" + offer(route).getO_id();
		// Returns the raw reply so that callers can check either an acceptance or a refusal code.
		return call(cb -> ServerDataAccessUtil.addOrder(route.getR_id(), oid, cb));
	}

	private OrderDetail detail(Route route) throws Exception {
		return ServerDataParseUtil.getPassengerOrderDetail(call(cb -> ServerDataAccessUtil.getPassengerOrderDetail(route.getR_id(), cb)));
	}

	private OrderDetail driverDetail(Route route) throws Exception {
		return ServerDataParseUtil.getOrderDetail(call(cb -> ServerDataAccessUtil.getDriverOrderDetail(route.getR_id(), cb)));
	}

	private AccountMoney account() throws Exception {
		return ServerDataParseUtil.getAccountMoney(call(cb -> ServerDataAccessUtil.getUserAccount(cb)));
	}

	/** Pays the order through the Alipay stand-in set to pay, as the app's notify URL names the coupon and balance chosen. */
	private void payAlipay(String oid, String fee, String coupon, String balance) throws Exception {
		// The to-pay reply supplies the Alipay id used in the order info.
		Order2Pay toPay = ServerDataParseUtil.orderToPay(call(cb -> ServerDataAccessUtil.getOrderToPay(cb)));
		String notify = OrderApi.ALIPAY_NOTIFY + "?o_id=" + oid + "&coupon_code=" + coupon + "&balance=" + balance;
		// Makes the Alipay PayTask report success without a real app. The server learns the
		// amount, the coupon and the balance from the notify URL built above.
		PayTask.setTestPaid(true);
		String result = new PayTask(null).pay(new SFC_AlipayUtil().getOrderInfo("拼车", "车费", fee, notify, toPay.getAli_id()));
		// The pay result must begin with resultStatus={9000}. The result string is used as the
		// failure message.
		assertTrue(result, result.startsWith("resultStatus={9000}"));
	}
}
