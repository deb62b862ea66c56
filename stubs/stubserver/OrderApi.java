// Server stand-in (for the app's own server): carpool orders from an owner's take to boarding, their
// payment (balance, and the notices the Alipay and WeChat stand-ins post), the cancels and the time rules.
package stubserver;

import com.selvifen.common.RequestUrl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import fi.iki.elonen.NanoHTTPD;

/**
 * Table order: o_id, r_id (the passenger's route), d_r_id (the owner's matching route),
 * o_passenger_uid, o_driver_uid, o_status, o_price, o_order_time (taken), o_coupon_code, o_balance
 * and o_pay_real (how it was paid), reason, o_p_evaluate_score/o_p_evaluate (the passenger's
 * rating), o_d_evaluate_score/o_d_evaluate. o_status as util.OrderStatusUtil reads it: 0 offered to
 * the owner, 1 taken (15 minutes to pay), 2 paid, 3 on car, -2 route timed out, -3 payment timed
 * out, -4/-6 cancelled by the passenger/owner before boarding, -7 taken by another owner or the
 * route cancelled, -10 cancel after payment awaiting the owner, -11 cancelled by both. Table pay:
 * pay_id (the ali_id the payment apps carry), o_id, u_id, paid. Every handler of the carpool modules
 * runs tick (the time rules, on Db.now()) first and sync (the counters of the user rows) after.
 */
public class OrderApi {
	/** The paths the payment stand-ins post their notices to; the app adds ?o_id=&coupon_code=&balance= as it pays. */
	public static final String ALIPAY_NOTIFY = "/pay/alipayNotify", WECHAT_NOTIFY = "/pay/wechatNotify", BAIDU_NOTIFY = "/pay/baiduNotify";
	static final long MINUTE = 60000L, PAY_WINDOW = 15 * MINUTE, SEARCH_WINDOW = 60 * MINUTE, BOARD_BEFORE = 15 * MINUTE;
	static final List<String> ONGOING = Arrays.asList("1", "2", "-10"), DONE = Arrays.asList("3"), OFFERS = Arrays.asList("0", "-7", "-2"),
			CANCELLED = Arrays.asList("-3", "-4", "-5", "-6", "-8", "-9", "-11"),
			ENDED = Arrays.asList("3", "-3", "-4", "-5", "-6", "-8", "-9", "-11");
	static final String[] PERSON_KEYS = {"u_id", "u_nickname", "u_avatar", "u_sex", "u_profession", "u_car_num", "u_car_model",
			"u_car_color", "u_p_evaluate_score", "u_p_evaluate_sum", "u_d_evaluate_score", "u_d_evaluate_sum", "u_p_startoff_sum",
			"u_d_startoff_sum"};

	OrderApi(final StubServer s) {
		final Db db = s.db;
		Handler addOrder = c -> {
			Row order = db.first("order", "o_id", c.param("o_id"), "o_driver_uid", c.uid());
			take(db, c.user(), db.first("route", "r_id", order == null ? c.param("r_id") : order.s("r_id")), order);
			return true;
		};
		Handler nearbyAddOrder = c -> {
			Row route = db.first("route", "r_id", c.param("r_id"), "r_person_type", "1");
			take(db, c.user(), route, route == null ? null : db.first("order", "r_id", route.s("r_id"), "o_driver_uid", c.uid()));
			return true;
		};
		// A free-ride order is taken as a carpool order is: the screens only switch the path.
		on(s, RequestUrl.ADD_ORDER, addOrder);
		on(s, RequestUrl.ADD_SFC_ORDER, addOrder);
		on(s, RequestUrl.NEARBY_ADD_ORDER, nearbyAddOrder);
		on(s, RequestUrl.NEARBY_SFC_ADD_ORDER, nearbyAddOrder);
		on(s, RequestUrl.GET_PASSENGER_ORDER_LIST, c -> {
			String st = c.param("status", "0");
			return "0".equals(st) ? searching(db, c.uid(), Arrays.asList("0", "-1", "-2", "-4", "-7"))
					: list(db, "o_passenger_uid", c.uid(), "1".equals(st) ? ONGOING : "4".equals(st) ? DONE : ENDED);
		});
		on(s, RequestUrl.GET_HOME_PASSENGER_ORDER_LIST, c -> {
			String st = c.param("status", "0");
			if (!"0".equals(st)) {
				return list(db, "o_passenger_uid", c.uid(), "1".equals(st) ? DONE : CANCELLED);
			}
			List<Row> rows = searching(db, c.uid(), Arrays.asList("0"));
			rows.addAll(list(db, "o_passenger_uid", c.uid(), ONGOING));
			return rows;
		});
		on(s, RequestUrl.GET_DRIVER_ORDER_LIST, c -> {
			String st = c.param("status", "0");
			if ("0".equals(st)) {
				List<Row> rows = new ArrayList<Row>();
				for (Row o : mine(db, "o_driver_uid", c.uid(), Arrays.asList("0"))) {
					if ("0".equals(route(db, o.s("r_id")).s("r_status"))) {
						rows.add(orderP(db, route(db, o.s("r_id")), o, o.s("o_passenger_uid")));
					}
				}
				return rows;
			}
			return list(db, "o_driver_uid", c.uid(), "1".equals(st) ? ONGOING : "3".equals(st) ? DONE : Arrays.asList("-7"));
		});
		on(s, RequestUrl.GET_HOME_DRIVER_ORDER_LIST, c -> {
			String st = c.param("status", "0");
			return list(db, "o_driver_uid", c.uid(), "0".equals(st) ? ONGOING : "1".equals(st) ? DONE : CANCELLED);
		});
		on(s, RequestUrl.GET_PASSENGER_ORDER_DETAIL, c -> {
			Row route = db.first("route", "r_id", c.param("r_id"), "r_u_id", c.uid());
			if (route == null) {
				throw new Fail("100010", "订单不存在");
			}
			List<Row> taken = taken(db, route.s("r_id"));
			return detail(db, route, taken.isEmpty() ? null : taken.get(taken.size() - 1), true);
		});
		on(s, RequestUrl.GET_DRIVER_ORDER_DETAIL, c -> {
			List<Row> orders = db.where("order", "r_id", c.param("r_id"), "o_driver_uid", c.uid());
			if (orders.isEmpty()) {
				throw new Fail("100010", "订单不存在");
			}
			Row order = orders.get(orders.size() - 1);
			return detail(db, route(db, order.s("r_id")), order, false);
		});
		on(s, RequestUrl.GET_ORDER_STATUS, c -> Integer.parseInt(order(db, c, null).s("o_status")));
		on(s, RequestUrl.GET_ORDER_TO_PAY, c -> {
			String uid = c.uid();
			List<Row> unpaid = db.where("order", "o_passenger_uid", uid, "o_status", "1");
			if (unpaid.isEmpty()) {
				throw new Fail("100005", "没有待支付的订单");
			}
			Row order = unpaid.get(unpaid.size() - 1), best = null;
			for (Row coupon : ContentApi.coupons(db, uid, false, false)) {
				best = best == null || coupon.d("c_money") > best.d("c_money") ? coupon : best;
			}
			String payId = db.id(), base = "http://127.0.0.1:" + s.getListeningPort();
			db.insert("pay", new Row("pay_id", payId, "o_id", order.s("o_id"), "u_id", uid, "paid", "0"));
			return new Row("ali_id", payId, "o_id", order.s("o_id"), "o_price", order.s("o_price"), "u_balance",
					WalletApi.money(WalletApi.balance(db, uid)), "coupon_info", best, "notify_url", base + ALIPAY_NOTIFY,
					"wechat_notify_url", base + WECHAT_NOTIFY);
		});
		on(s, RequestUrl.GET_ORDER_PAY, c -> {
			Row order = payable(order(db, c, "o_passenger_uid"));
			Row coupon = coupon(db, order, c.param("coupon_code"));
			double due = due(order, coupon);
			if (WalletApi.balance(db, c.uid()) < due) {
				throw new Fail("100008", "余额不足，请选择其他支付方式");
			}
			paid(db, order, coupon, due, 0);
			return true;
		});
		on(s, ALIPAY_NOTIFY, c -> notice(db, c, c.param("out_trade_no"), "TRADE_SUCCESS".equals(c.param("trade_status")),
				c.param("total_fee")));
		on(s, WECHAT_NOTIFY, c -> notice(db, c, c.param("prepay_id"), "SUCCESS".equals(c.param("return_code"))
				&& "SUCCESS".equals(c.param("result_code")), null));
		on(s, BAIDU_NOTIFY, c -> notice(db, c, c.param("order_no"), "1".equals(c.param("pay_result")),
				"" + Long.parseLong(c.param("total_amount", "0")) / 100.0));
		on(s, RequestUrl.GET_ORDER_ONCAR, c -> {
			Row order = order(db, c, "o_passenger_uid");
			if (!"2".equals(order.s("o_status"))) {
				throw new Fail("100012", "订单当前状态不能确认上车");
			}
			if (db.now() < millis(route(db, order.s("r_id")).s("r_start_off_time")) - BOARD_BEFORE) {
				throw new Fail("100011", "还未到上车时间");
			}
			order.put("o_status", "3");
			WalletApi.entry(db, order.s("o_driver_uid"), "1", order.d("o_price"), order.d("o_price"), order.s("o_id"), "载客收入", "1");
			PushApi.push(db, order.s("o_driver_uid"), "RefreshDriverEvent", order);
			PushApi.push(db, order.s("o_driver_uid"), "RefreshUserStatisticEvent", null);
			PushApi.push(db, order.s("o_passenger_uid"), "RefreshUserStatisticEvent", null);
			return true;
		});
		on(s, RequestUrl.ORDER_CANCLE, c -> {
			boolean passenger = "1".equals(c.param("person_type"));
			Row order = order(db, c, passenger ? "o_passenger_uid" : "o_driver_uid");
			String st = order.s("o_status");
			if (!"1".equals(st) && (passenger || !"2".equals(st))) {
				throw new Fail("100012", "订单当前状态不能取消");
			}
			if ("2".equals(st)) {
				refund(db, order);
			}
			order.put("o_status", passenger ? "-4" : "-6");
			order.put("reason", c.param("reason", ""));
			if (passenger) {
				route(db, order.s("r_id")).put("r_status", "-4");
			}
			tellOther(db, order, passenger);
			return true;
		});
		on(s, RequestUrl.ORDER_CANCLE_PAYED, c -> {
			Row order = order(db, c, "o_passenger_uid");
			if (!"2".equals(order.s("o_status"))) {
				throw new Fail("100012", "订单当前状态不能取消");
			}
			order.put("o_status", "-10");
			order.put("reason", c.param("reason", ""));
			tellOther(db, order, true);
			return true;
		});
		on(s, RequestUrl.DRIVER_CANCEL_CONFIRM_YES, c -> answer(db, c, true));
		on(s, RequestUrl.DRIVER_CANCEL_CONFIRM_NO, c -> answer(db, c, false));
	}

	/** Registers a carpool endpoint: the time rules run before it and the user counters after it. */
	static void on(StubServer s, String path, final Handler handler) {
		final Db db = s.db;
		s.on(path, c -> {
			tick(db);
			try {
				return handler.handle(c);
			} finally {
				sync(db);
			}
		});
	}

	/** The time rules, on the server time: a route searches an hour (or until it starts), an order waits 15 minutes for payment. */
	static void tick(Db db) {
		long now = db.now();
		for (Row route : db.where("route", "r_person_type", "1", "r_status", "0")) {
			if (now >= Math.min(millis(route.s("r_created_time")) + SEARCH_WINDOW, millis(route.s("r_start_off_time")))) {
				route.put("r_status", "-2");
				for (Row offer : db.where("order", "r_id", route.s("r_id"), "o_status", "0")) {
					offer.put("o_status", "-2");
				}
			}
		}
		for (Row order : db.where("order", "o_status", "1")) {
			if (now >= millis(order.s("o_order_time")) + PAY_WINDOW) {
				order.put("o_status", "-3");
			}
		}
	}

	/** The counters the home screens read from the user (getUserStatistics), its ratings and money. */
	static void sync(Db db) {
		for (Row user : db.table("user")) {
			String uid = user.s("u_id");
			int toBoard = 0, toRate = 0, done = 0, offers = 0, driving = 0, drove = 0;
			double km = 0;
			for (Row o : db.where("order", "o_passenger_uid", uid)) {
				toBoard += ONGOING.contains(o.s("o_status")) ? 1 : 0;
				if ("3".equals(o.s("o_status"))) {
					done++;
					toRate += "0".equals(o.s("o_p_evaluate_score")) ? 1 : 0;
					km += route(db, o.s("r_id")).d("r_distance");
				}
			}
			for (Row o : db.where("order", "o_driver_uid", uid)) {
				offers += "0".equals(o.s("o_status")) ? 1 : 0;
				driving += ONGOING.contains(o.s("o_status")) ? 1 : 0;
				if ("3".equals(o.s("o_status"))) {
					drove++;
					km += route(db, o.s("r_id")).d("r_distance");
				}
			}
			user.put("u_p_status1", "" + db.where("route", "r_u_id", uid, "r_person_type", "1", "r_status", "0").size());
			user.put("u_p_status2", "" + toBoard);
			user.put("u_p_status3", "" + toRate);
			user.put("u_p_status4", "" + done);
			user.put("u_d_status1", "" + offers);
			user.put("u_d_status2", "" + driving);
			user.put("u_p_startoff_sum", "" + done);
			user.put("u_d_startoff_sum", "" + drove);
			user.put("u_distance", String.format("%.1f", km));
			user.put("u_carbonEmission", String.format("%.1f", km * RouteApi.CARBON_KG_PER_KM));
			user.putAll(RatingApi.scores(db, uid));
			user.putAll(WalletApi.sums(db, uid));
		}
	}

	/** Milliseconds of a "yyyy-MM-dd HH:mm[:ss]" time, 0 when it does not read. */
	static long millis(String time) {
		for (String format : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
			try {
				return new SimpleDateFormat(format).parse(time).getTime();
			} catch (ParseException | NullPointerException e) {
				// next format
			}
		}
		return 0;
	}

	static Row route(Db db, String rid) {
		Row route = db.first("route", "r_id", rid);
		return route == null ? new Row() : route;
	}

	/** The user as the other side of an order sees them. */
	static Row person(Db db, String uid) {
		Row user = db.user(uid);
		if (user == null) {
			return new Row();
		}
		Row row = user.copy(PERSON_KEYS);
		row.put("u_phone", user.s("phone"));
		row.put("company_logo", "");
		return row;
	}

	/** A new offer of the passenger's route to an owner. */
	static Row offer(Db db, Row route, String ownerUid) {
		return db.insert("order", new Row("o_id", db.id(), "r_id", route.s("r_id"), "d_r_id", "", "o_passenger_uid", route.s("r_u_id"),
				"o_driver_uid", ownerUid, "o_status", "0", "o_price", route.s("r_price"), "o_order_time", "", "o_coupon_code", "",
				"o_balance", "0", "o_pay_real", "0", "reason", "", "o_p_evaluate_score", "0", "o_p_evaluate", "", "o_d_evaluate_score", "0",
				"o_d_evaluate", ""));
	}

	/** An owner takes a passenger's route (through its offer, or directly from the nearby list). */
	private static void take(Db db, Row owner, Row route, Row order) throws Fail {
		if (!"2".equals(owner.s("u_is_driver_check"))) {
			throw new Fail("100002", "只有认证通过的车主才能接单");
		}
		if (route == null || !"0".equals(route.s("r_status")) || owner.s("u_id").equals(route.s("r_u_id"))) {
			throw new Fail("100001", route != null && "1".equals(route.s("r_status")) ? "已被人抢单" : "该路线已失效");
		}
		order = order != null ? order : offer(db, route, owner.s("u_id"));
		for (Row other : db.where("order", "r_id", route.s("r_id"), "o_status", "0")) {
			other.put("o_status", "-7");
		}
		Row mine = RouteApi.ownerRoute(db, route, owner.s("u_id"));
		order.put("d_r_id", mine == null ? "" : mine.s("r_id"));
		order.put("o_status", "1");
		order.put("o_order_time", db.time());
		order.put("o_price", route.s("r_price"));
		route.put("r_status", "1");
		PushApi.push(db, route.s("r_u_id"), "PassengerAcceptedOrderEvent", order);
	}

	/** The orders of a route that an owner took. */
	static List<Row> taken(Db db, String rid) {
		List<Row> orders = new ArrayList<Row>();
		for (Row o : db.where("order", "r_id", rid)) {
			if (!OFFERS.contains(o.s("o_status"))) {
				orders.add(o);
			}
		}
		return orders;
	}

	/** The user's orders (on that side, newest first) with one of the statuses. */
	private static List<Row> mine(Db db, String side, String uid, List<String> statuses) {
		List<Row> orders = new ArrayList<Row>();
		for (Row o : db.where("order", side, uid)) {
			if (statuses.contains(o.s("o_status"))) {
				orders.add(o);
			}
		}
		Collections.reverse(orders);
		return orders;
	}

	private static List<Row> list(Db db, String side, String uid, List<String> statuses) {
		List<Row> rows = new ArrayList<Row>();
		for (Row o : mine(db, side, uid, statuses)) {
			rows.add(orderP(db, route(db, o.s("r_id")), o, o.s("o_passenger_uid".equals(side) ? "o_driver_uid" : "o_passenger_uid")));
		}
		return rows;
	}

	/** The passenger's routes that no owner took, with one of the route statuses. */
	private static List<Row> searching(Db db, String uid, List<String> statuses) {
		List<Row> rows = new ArrayList<Row>();
		for (Row route : db.where("route", "r_u_id", uid, "r_person_type", "1")) {
			if (statuses.contains(route.s("r_status")) && taken(db, route.s("r_id")).isEmpty()) {
				rows.add(0, orderP(db, route, null, null));
			}
		}
		return rows;
	}

	/** A row of the order lists (model OrderP): the passenger's route, the order and the other side. */
	static Row orderP(Db db, Row route, Row order, String otherUid) {
		Row row = route.copy("r_id", "r_type", "r_start_city", "r_end_city", "r_start_place", "r_end_place", "r_start_x", "r_start_y",
				"r_end_x", "r_end_y", "r_start_off_time", "r_remark", "r_price", "r_status", "r_created_time", "r_match_sum");
		row.putAll(person(db, otherUid));
		row.put("o_status", route.s("r_status"));
		if (order != null) {
			row.putAll(order.copy("o_id", "o_status", "o_order_time", "o_p_evaluate_score", "o_d_evaluate_score"));
		}
		row.put("server_time", "" + db.now());
		row.put("is_sfc", false);
		return row;
	}

	/** An order detail (model OrderDetail): the order, both routes (p_r_*, d_r_*) and the other side. */
	static Row detail(Db db, Row route, Row order, boolean forPassenger) {
		Row row = order == null ? new Row("o_status", route.s("r_status"), "o_price", route.s("r_price")) : order.copy();
		row.put("o_passenger_rid", route.s("r_id"));
		row.put("o_passenger_uid", route.s("r_u_id"));
		for (String side : new String[] {"p_", "d_"}) {
			Row r = "p_".equals(side) ? route : route(db, order == null ? "" : order.s("d_r_id"));
			for (String key : r.keySet()) {
				if (key.startsWith("r_")) {
					row.put(side + key, r.get(key));
				}
			}
		}
		row.put("p_is_insurance", route.s("is_insurance"));
		row.putAll(person(db, order == null ? null : order.s(forPassenger ? "o_driver_uid" : "o_passenger_uid")));
		row.putAll(route.copy("r_id", "r_type", "r_start_off_time"));
		boolean open = order != null && (ONGOING.contains(order.s("o_status")) || "3".equals(order.s("o_status")));
		row.put("is_phone_on", "" + open);
		row.put("is_chat_on", "" + open);
		row.put("server_time", "" + db.now());
		row.put("is_sfc", false);
		return row;
	}

	/** The order named by o_id of which the user is on the given side (either side when null). */
	private static Row order(Db db, Call c, String side) throws Fail {
		Row order = db.first("order", "o_id", c.param("o_id"));
		String uid = c.uid();
		if (order == null || (side == null ? !uid.equals(order.s("o_passenger_uid")) && !uid.equals(order.s("o_driver_uid"))
				: !uid.equals(order.s(side)))) {
			throw new Fail("100010", "订单不存在");
		}
		return order;
	}

	/** The passenger's unused coupon of that code, or null. */
	private static Row coupon(Db db, Row order, String code) throws Fail {
		if (code == null || code.isEmpty()) {
			return null;
		}
		for (Row coupon : ContentApi.coupons(db, order.s("o_passenger_uid"), false, false)) {
			if (coupon.s("code").equals(code)) {
				return coupon;
			}
		}
		throw new Fail("100006", "优惠券不可用");
	}

	/** What is left to pay after the coupon (whole yuan off; a discount coupon leaves at least 1). */
	static double due(Row order, Row coupon) {
		double price = order.d("o_price"), off = coupon == null ? 0 : (int) coupon.d("c_money");
		if (coupon != null && ("4".equals(coupon.s("type")) || "92".equals(coupon.s("type")))) {
			return price <= off ? 1 : price - off;
		}
		return Math.max(0, price - off);
	}

	/** A payment app's notice for a pay id: pays the order (o_id, else the pay id's), the balance covering what the app did not. */
	private static Object notice(Db db, Call c, String payId, boolean success, String fee) throws Fail {
		Row pay = db.first("pay", "pay_id", payId, "paid", "0");
		if (pay == null || !success) {
			throw new Fail("100009", "支付未完成");
		}
		Row order = db.first("order", "o_id", c.param("o_id", pay.s("o_id")), "o_passenger_uid", pay.s("u_id"));
		if (order == null) {
			throw new Fail("100010", "订单不存在");
		}
		payable(order);
		Row coupon = coupon(db, order, c.param("coupon_code"));
		double due = due(order, coupon);
		double balance = c.param("balance", "0").equals("0") ? 0 : Math.min(WalletApi.balance(db, pay.s("u_id")), due);
		if (fee != null && Math.abs(Double.parseDouble(fee) - (due - balance)) > 0.005) {
			throw new Fail("100009", "支付金额不符");
		}
		pay.put("paid", "1");
		paid(db, order, coupon, balance, due - balance);
		return NanoHTTPD.newFixedLengthResponse(fee == null ? "<xml><return_code>SUCCESS</return_code></xml>" : "success");
	}

	/** The order while it waits for payment (taken, within its 15 minutes). */
	private static Row payable(Row order) throws Fail {
		if (!"1".equals(order.s("o_status"))) {
			throw new Fail("100007", "-3".equals(order.s("o_status")) ? "订单支付已超时" : "订单已不能支付");
		}
		return order;
	}

	private static void paid(Db db, Row order, Row coupon, double balance, double external) {
		if (coupon != null) {
			coupon.put("is_used", "1");
		}
		order.put("o_coupon_code", coupon == null ? "" : coupon.s("code"));
		order.put("o_balance", WalletApi.money(balance));
		order.put("o_pay_real", WalletApi.money(external));
		order.put("o_status", "2");
		WalletApi.entry(db, order.s("o_passenger_uid"), "2", balance + external, -balance, order.s("o_id"), "拼车支出", "1");
		tellOther(db, order, true);
	}

	/** Gives the coupon back and the money paid (balance and payment app) to the balance. */
	private static void refund(Db db, Row order) {
		Row coupon = db.first("coupon", "code", order.s("o_coupon_code"));
		if (coupon != null) {
			coupon.put("is_used", "0");
		}
		double paid = order.d("o_balance") + order.d("o_pay_real");
		WalletApi.entry(db, order.s("o_passenger_uid"), "5", paid, paid, order.s("o_id"), "退款", "1");
	}

	/** The owner answers a cancel asked after payment: yes cancels and refunds, no keeps the trip. */
	private static Object answer(Db db, Call c, boolean yes) throws Fail {
		Row order = order(db, c, "o_driver_uid");
		if (!"-10".equals(order.s("o_status"))) {
			throw new Fail("100012", "没有待确认的取消");
		}
		if (yes) {
			refund(db, order);
		}
		order.put("o_status", yes ? "-11" : "2");
		tellOther(db, order, false);
		return true;
	}

	/** Pushes the order's change to the other party's open order screen. */
	private static void tellOther(Db db, Row order, boolean byPassenger) {
		PushApi.push(db, order.s(byPassenger ? "o_driver_uid" : "o_passenger_uid"), byPassenger ? "RefreshDriverEvent" : "RefreshPassengerEvent",
				order);
	}
}
