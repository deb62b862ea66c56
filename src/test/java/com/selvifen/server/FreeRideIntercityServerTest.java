/*
 * Drives the free-ride and intercity endpoints of the stub server end to end, switching between
 * logged-in phones to play owner and passenger. Small helpers wrap publishing a route, reading
 * route status, matches and deposit state, and checking refusals. Data persists within a test in
 * server.db, whose shift field sets the server clock ahead so that departure days and refund
 * deadlines can be reached. Error replies are checked through refused(), which expects a
 * ResponseException carrying a given code.
 */
package com.selvifen.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alipay.sdk.app.PayTask;
import com.selvifen.common.RequestUrl;
import com.selvifen.exception.ResponseException;
import com.selvifen.model.intercity.BetweenCityModel;
import com.selvifen.model.intercity.BetweenCityRouteModel;
import com.selvifen.sfc.model.PayInfoNumberResponse;
import com.selvifen.sfc.model.PublishRouteInfo;
import com.selvifen.sfc.model.RouteMatchInfo;
import com.selvifen.sfc.model.RoutesListBean;
import com.selvifen.sfc.model.SFC_RouteStatusInfo;
import com.selvifen.sfc.utils.SFC_AlipayUtil;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import stubserver.Row;

public class FreeRideIntercityServerTest extends ServerTestBase {
	/**
	 * One day in milliseconds, 86,400,000. Being long, it makes plus * DAY a long product.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	/**
	 * Formats the device clock plus the given number of days as yyyy-MM-dd. It ignores
	 * server.db.shift, so a shifted test compares a fixed route date against a server clock that
	 * has moved ahead.
	 */
	private static String day(int plus) {
		return new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() + plus * DAY);
	}

	/** Publishes (or modifies) a free-ride route as the logged-in user: userType 2 owner, 1 passenger. */
	private String publish(String from, String to, String date, int userType, int seats) throws Exception {
		final PublishRouteInfo info = new PublishRouteInfo();
		info.setDepartCity(from);
		info.setTargetCity(to);
		info.setDepartTime(date);
		info.setUserType(userType);
		info.setSeatNum(seats);
		info.setIsInsure("2");
		// Returns the parsed reply text: "success", "failed" or a refusal message. The tests
		// compare this text directly instead of catching exceptions.
		return ServerDataParseUtil.publishSFCRoute(call(cb -> ServerDataAccessUtil.publish_modify_Route(info, cb)));
	}

	private SFC_RouteStatusInfo status() throws Exception {
		// The tests rely on routes coming back in publish order, so index 0 is the first route and
		// a later back trip sits at index 1.
		return ServerDataParseUtil.getSFC_RouteStatus(call(cb -> ServerDataAccessUtil.obtainSFC_RouteStatus("1", cb)));
	}

	private List<RouteMatchInfo> matches(RoutesListBean route) throws Exception {
		// Matches are looked up by the route's id together with its user type, so one helper
		// serves both owner routes and passenger routes.
		return ServerDataParseUtil.getRouteMatch(call(cb -> ServerDataAccessUtil.obtainRouteMatch(route.getR_id(), route.getR_user_type(), cb)));
	}

	private String deposit() throws Exception {
		return ServerDataParseUtil.getCashDeposit(call(cb -> ServerDataAccessUtil.obtainCashDeposit(cb)));
	}

	/**
	 * Passes only if parsing the reply throws ResponseException with exactly this code; a normal
	 * reply fails with "not refused". call() fails on transport errors, so the refusal must arrive
	 * as a successful reply with an error body.
	 */
	private void refused(String code, Request request) throws Exception {
		try {
			ServerDataParseUtil.getResponseData(call(request));
			fail("not refused");
		} catch (ResponseException e) {
			assertEquals(code, e.getErrorCode());
		}
	}

	/** Pays the deposit for the owner's route through the Alipay stand-in, as SecurityPaymentsActivity does; returns its result. */
	private String payDeposit(String routeId, boolean testPaid) throws Exception {
		PayInfoNumberResponse pay = ServerDataParseUtil.getPayInfoNumber(call(cb -> ServerDataAccessUtil.obtainPayInfo(routeId, cb)));
		RequestUrl.SFC_domain_alipay = RequestUrl.BASE_URL;
		// The notify URL and pay id come from the server's pay-info reply for this route, which
		// ties the payment to the owner's route; the amount is fixed at "100".
		final String order = new SFC_AlipayUtil().getOrderInfo("顺风车保证金", "顺风车保证金描述:", "100", pay.getNotifyUrl(), pay.getPayid());
		final String[] result = new String[1];
		// The test-paid flag decides the outcome PayTask reports. It is reset in finally so that a
		// paid state cannot leak into a later call or test.
		PayTask.setTestPaid(testPaid);
		try {
			// pay() runs on its own thread, and the thread is joined at once, so the helper still
			// returns synchronously. The one-element array carries the result out of the lambda.
			Thread thread = new Thread(() -> result[0] = new PayTask(null).pay(order));
			thread.start();
			thread.join();
		} finally {
			PayTask.setTestPaid(false);
		}
		return result[0];
	}

	@Test
	public void aRouteIsPublishedModifiedAndMatchedByCitiesAndDate() throws Exception {
		login("13900000001");
		// The owner (type 2) offers 2 seats three days ahead. The new route is a home trip with no
		// matches yet.
		assertEquals("success", publish("北京市", "哈尔滨市", day(3), 2, 2));
		RoutesListBean owned = status().getRoutes().get(0);
		assertEquals("home", owned.getR_type());
		assertEquals("2", owned.getR_user_type());
		assertEquals("0", owned.getR_match_sum());
		login("13900000002");
		// A route whose departure and target cities are the same is answered with "failed".
		assertEquals("failed", publish("北京市", "北京市", day(3), 1, 0));
		assertEquals("success", publish("北京市", "哈尔滨市", day(4), 1, 0));
		assertEquals("TO_MATCH", status().getRoutes().get(0).getR_status());
		// Publishing again modifies the passenger's existing route instead of adding one. The
		// count stays 1, one modification is used (homeTimes "1"), and the new date now matches
		// the owner's route.
		assertEquals("success", publish("北京市", "哈尔滨市", day(3), 1, 0));
		SFC_RouteStatusInfo status = status();
		assertEquals(1, status.getRoutes().size());
		assertEquals("1", status.getHomeTimes());
		assertEquals("MATCHED", status.getRoutes().get(0).getR_status());
		assertEquals("13900000001", matches(status.getRoutes().get(0)).get(0).getMoblieNo());
		// A further change to the same home route is refused with a message text rather than an
		// error code, because the modification chance is used up.
		assertEquals("机会用完了,不能修改路线", publish("北京市", "哈尔滨市", day(5), 1, 0));
		// The reverse direction is accepted as a separate back trip, appended at index 1.
		assertEquals("success", publish("哈尔滨市", "北京市", day(10), 1, 0));
		assertEquals("back", status().getRoutes().get(1).getR_type());
		login("13900000001");
		owned = status().getRoutes().get(0);
		// Seen from the owner's side, the match is counted and one of the two seats is taken,
		// which leaves "1".
		assertEquals("1", owned.getR_match_sum());
		assertEquals("1", owned.getR_left_seat());
		assertEquals("home", matches(owned).get(0).getWay());
		// The owner's attempt to publish as a passenger on the same trip gets a reply text
		// mentioning 车主 instead of "success".
		assertTrue(publish("北京市", "哈尔滨市", day(3), 1, 0).contains("车主"));
	}

	@Test
	public void theDepositIsUnpaidThenPaidThroughAlipayThenRefunded() throws Exception {
		login("13900000011");
		publish("北京市", "哈尔滨市", day(2), 2, 3);
		login("13900000012");
		publish("北京市", "哈尔滨市", day(2), 1, 0);
		// The deposit is paid against the matched owner's route, so the passenger first looks up
		// that route's id.
		String ownerRoute = matches(status().getRoutes().get(0)).get(0).getRouteid();
		assertEquals("NONPAY", deposit());
		// With the paid flag off, the result starts with 6001 and the deposit stays NONPAY. With
		// the flag on, it starts with 9000 and the deposit turns PAYED.
		assertTrue(payDeposit(ownerRoute, false).startsWith("resultStatus={6001}"));
		assertEquals("NONPAY", deposit());
		assertTrue(payDeposit(ownerRoute, true).startsWith("resultStatus={9000}"));
		assertEquals("PAYED", deposit());
		// A withdrawal right after paying is refused with 100205. Three days later on the server
		// clock the deposit reads CAN_REFUND and a bank-card withdrawal is accepted.
		refused("100205", cb -> ServerDataAccessUtil.obtainAliPayAndDeposit_Withdrawals("1", "a@b.cn", "张三", "", "", cb));
		server.db.shift = 3 * DAY;
		assertEquals("CAN_REFUND", deposit());
		assertEquals("申请退款成功", ServerDataParseUtil.getAliPayAndDepositWithdrawals(
				call(cb -> ServerDataAccessUtil.obtainAliPayAndDeposit_Withdrawals("50", "", "", "6222000011112222", "张三", cb))));
		assertEquals("REFUNDING", deposit());
		// shift is an absolute offset, not an increment. Setting it to 4 days moves the clock one
		// more day past the earlier 3, which turns REFUNDING into REFUNDED.
		server.db.shift = 4 * DAY;
		assertEquals("REFUNDED", deposit());
	}

	@Test
	public void aPassengerChangesOwnersWithinTheQuotaAndForfeitsAPaidDepositOnTheDay() throws Exception {
		// Three owners publish the same one-seat trip. The passenger is matched first to the owner
		// who published first.
		for (String phone : Arrays.asList("13900000021", "13900000022", "13900000023")) {
			login(phone);
			publish("北京市", "成都市", day(1), 2, 1);
		}
		login("13900000024");
		publish("北京市", "成都市", day(1), 1, 0);
		RoutesListBean mine = status().getRoutes().get(0);
		assertEquals("13900000021", matches(mine).get(0).getMoblieNo());
		assertEquals("乘客更换车主成功", ServerDataParseUtil.getChangeDriver(call(cb -> ServerDataAccessUtil.obtainChangeDriver(mine.getR_id(), cb))));
		assertEquals("13900000022", matches(mine).get(0).getMoblieNo());
		// A second change right away is refused with 100204.
		refused("100204", cb -> ServerDataAccessUtil.obtainChangeDriver(mine.getR_id(), cb));
		payDeposit(matches(mine).get(0).getRouteid(), true);
		// One day of shift puts the server on the trip date, day(1). A change is accepted again
		// and moves the passenger to the third owner, but the paid deposit goes to DEFAULT.
		server.db.shift = DAY;
		assertEquals("乘客更换车主成功", ServerDataParseUtil.getChangeDriver(call(cb -> ServerDataAccessUtil.obtainChangeDriver(mine.getR_id(), cb))));
		assertEquals("13900000023", matches(mine).get(0).getMoblieNo());
		assertEquals("DEFAULT", deposit());
	}

	@Test
	public void anOwnerKeepsAtMostFiveIntercityFilters() throws Exception {
		login("13900000031");
		// The coordinates lie near the first city asked about. The grouped addresses list three
		// targets for that start city and have no entry for a city the reply does not contain.
		List<BetweenCityModel> lines = ServerDataParseUtil.getIntercityRoute(call(cb -> ServerDataAccessUtil.getIntercityRoute("116.40", "39.91", cb)));
		assertEquals(Arrays.asList("天津市", "廊坊市", "保定市"), ServerDataParseUtil.getIntericityRouteAddrs(lines).get("北京市"));
		assertNull(ServerDataParseUtil.getIntericityRouteAddrs(lines).get("上海市"));
		// Five filters are accepted and the sixth is refused with 100302. Deleting one frees a
		// slot, so the next add succeeds; the limit counts filters currently kept.
		for (int i = 0; i < 5; i++) {
			assertTrue(ServerDataParseUtil.addIntercity(call(cb -> ServerDataAccessUtil.addIntercity("1", "0", "早班", "", cb))));
		}
		refused("100302", cb -> ServerDataAccessUtil.addIntercity("1", "0", "第六", "", cb));
		String first = ServerDataParseUtil.listIntercity(call(cb -> ServerDataAccessUtil.listIntercity(cb))).get(0).getC_id();
		assertTrue(ServerDataParseUtil.delIntercity(call(cb -> ServerDataAccessUtil.delIntercity(first, cb))));
		assertEquals(4, ServerDataParseUtil.listIntercity(call(cb -> ServerDataAccessUtil.listIntercity(cb))).size());
		assertTrue(ServerDataParseUtil.addIntercity(call(cb -> ServerDataAccessUtil.addIntercity("3", "0", "廊坊", "", cb))));
	}

	@Test
	public void anOpenIntercityOfferIsListedByFilterAndTakenOnce() throws Exception {
		String passenger = login("13900000041").getU_id();
		// Three open offers are inserted straight into the route table: two on one city pair at
		// 08:30 and 15:00 tomorrow, and one on another pair at 08:30.
		for (String[] r : new String[][] {{"北京市", "天津市", "08:30:00"}, {"北京市", "天津市", "15:00:00"}, {"上海市", "苏州市", "08:30:00"}}) {
			server.db.insert("route", new Row("r_id", server.db.id(), "u_id", passenger, "r_person_type", "1", "is_intercity", "1",
					"r_start_city", r[0], "r_end_city", r[1], "r_start_place", r[0] + "站", "r_end_place", r[1] + "站", "r_start_x", "39.91",
					"r_start_y", "116.40", "r_start_off_time", day(1) + " " + r[2], "person_sum", "2", "r_type", "1", "r_remark", ""));
		}
		login("13900000042");
		// A filter on line "1" with an 8:00 time selects only the 08:30 offer on the matching
		// pair, while filter id "0" lists all three offers.
		ServerDataParseUtil.addIntercity(call(cb -> ServerDataAccessUtil.addIntercity("1", "1", "早班", day(0) + " 8:00:00", cb)));
		String filter = ServerDataParseUtil.listIntercity(call(cb -> ServerDataAccessUtil.listIntercity(cb))).get(0).getC_id();
		assertEquals(3, ServerDataParseUtil.intercityRouteList(call(cb -> ServerDataAccessUtil.intercityRouteList("0", cb))).size());
		List<BetweenCityRouteModel> offers = ServerDataParseUtil.intercityRouteList(call(cb -> ServerDataAccessUtil.intercityRouteList(filter, cb)));
		assertEquals(1, offers.size());
		BetweenCityRouteModel offer = offers.get(0);
		// The inserted rows carry no price, so the 120 shown here is supplied by the server.
		assertEquals("120", offer.getR_price());
		assertEquals("1", offer.getR_type());
		assertTrue(offer.getR_start_off_time().endsWith("08:30:00"));
		assertTrue(ServerDataParseUtil.orderIntercityAdd(call(cb -> ServerDataAccessUtil.orderIntercityAdd(offer.getR_id(), cb))));
		login("13900000043");
		// Once one driver has taken the offer, the next driver is refused with 100001, and the
		// unfiltered list shrinks from 3 to 2.
		refused("100001", cb -> ServerDataAccessUtil.orderIntercityAdd(offer.getR_id(), cb));
		assertEquals(2, ServerDataParseUtil.intercityRouteList(call(cb -> ServerDataAccessUtil.intercityRouteList("0", cb))).size());
	}
}
