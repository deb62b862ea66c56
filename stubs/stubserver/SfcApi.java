// Server stand-in (for the app's own server): free ride (sfc) - a user's home and return routes,
// owners matched with passengers by cities and date, driver changes, and the passenger's deposit
// (paid through the notify the Alipay stand-in posts, then refunded).
package stubserver;

import com.selvifen.common.RequestUrl;
import com.selvifen.sfc.model.PublishRouteInfo;

import java.util.ArrayList;
import java.util.List;

import fi.iki.elonen.NanoHTTPD;

/**
 * Table sfc_route: r_id, r_u_id, r_user_type ("2" owner, "1" passenger), r_type (home, back),
 * cities, r_start_off_date, r_seat_count, r_is_insurance, r_modify_sum, r_change_sum, r_driver_rid
 * (a passenger's owner route, "" while unmatched), r_refused (owner routes the passenger dropped).
 * Table sfc_deposit: u_id, status (PAYED, REFUNDING, DEFAULT), money, refund_time; sfc_pay: payid,
 * u_id, routeid, status. A user's first route is home, the second back. A publish is the other
 * direction when it shares no city or date with the user's one route, else it modifies the route
 * it shares most with.
 */
class SfcApi {
	static final int DRIVER_LIMITS = 3, PASS_TIMES_NO_GA = 1, PASSENGER_TIMES_GA = 3;
	/** The notify path of a deposit payment (the app appends it to RequestUrl.SFC_domain_alipay). */
	static final String ALIPAY_NOTIFY = "/sfc/alipayNotify";
	static final long REFUND_MILLIS = 24L * 3600 * 1000;

	SfcApi(StubServer s) {
		final Db db = s.db;
		s.on(RequestUrl.SFC_ROUTE_STATUS, c -> {
			List<Row> routes = db.where("sfc_route", "r_u_id", c.uid());
			Row status = new Row("homeTimes", "0", "backTimes", "0", "driverLimits", "" + DRIVER_LIMITS, "passTimesNoGA",
					"" + PASS_TIMES_NO_GA, "passengerTimesGA", "" + PASSENGER_TIMES_GA);
			List<Row> beans = new ArrayList<Row>();
			for (Row r : routes) {
				status.put(r.s("r_type") + "Times", r.s("r_modify_sum"));
				beans.add(bean(db, r));
			}
			status.put("routes", beans);
			return status;
		});
		s.on(RequestUrl.SFC_PUBLISH_MODIFY_ROUTE, c -> {
			String uid = c.uid();
			PublishRouteInfo in = StubServer.GSON.fromJson(c.param("route"), PublishRouteInfo.class);
			String type = "" + in.getUserType(), from = in.getDepartCity(), to = in.getTargetCity(), date = in.getDepartTime();
			if (!"1".equals(type) && !"2".equals(type) || empty(from) || empty(to) || empty(date) || from.equals(to)) {
				return "failed";
			}
			List<Row> mine = db.where("sfc_route", "r_u_id", uid);
			Row route = null;
			int best = -1;
			for (Row r : mine) {
				if (!type.equals(r.s("r_user_type"))) {
					return "您已使用" + ("2".equals(r.s("r_user_type")) ? "车主" : "乘客") + "身份发布过路线";
				}
				int shared = (from.equals(r.s("r_start_city")) ? 1 : 0) + (to.equals(r.s("r_end_city")) ? 1 : 0)
						+ (date.equals(r.s("r_start_off_date")) ? 1 : 0);
				if (shared > best) {
					best = shared;
					route = r;
				}
			}
			if (route == null || mine.size() == 1 && best == 0) {
				route = db.insert("sfc_route", new Row("r_id", db.id(), "r_u_id", uid, "r_user_type", type, "r_type",
						mine.isEmpty() ? "home" : "back", "r_modify_sum", "0", "r_change_sum", "0", "r_driver_rid", ""));
			} else {
				int limit = "2".equals(type) ? DRIVER_LIMITS : paid(db, uid) ? PASSENGER_TIMES_GA : PASS_TIMES_NO_GA;
				if (route.i("r_modify_sum") >= limit) {
					return "机会用完了,不能修改路线";
				}
				route.put("r_modify_sum", "" + (route.i("r_modify_sum") + 1));
				route.put("r_driver_rid", "");
				route.list("r_refused").clear();
				for (Row p : db.where("sfc_route", "r_driver_rid", route.s("r_id"))) {
					p.put("r_driver_rid", "");
				}
			}
			String[] a = IntercityApi.city(from), b = IntercityApi.city(to);
			route.putAll(new Row("r_start_city", from, "r_end_city", to, "r_start_off_date", date, "r_seat_count",
					"2".equals(type) ? "" + in.getSeatNum() : "1", "r_is_insurance", in.getIsInsure(), "r_ins_name", in.getName(),
					"r_ins_id", in.getIdNum(), "r_distance", a == null || b == null ? "" : "" + Math.round(IntercityApi.km(a, b))));
			match(db);
			return "success";
		});
		s.on(RequestUrl.SFC_ROUTE_MATCH, c -> {
			Row mine = db.first("sfc_route", "r_id", c.param("r_id"), "r_u_id", c.uid());
			if (mine == null) {
				throw new Fail("100201", "路线不存在");
			}
			List<Row> others = "2".equals(mine.s("r_user_type")) ? db.where("sfc_route", "r_driver_rid", mine.s("r_id"))
					: db.where("sfc_route", "r_id", mine.s("r_driver_rid"));
			if (others.isEmpty()) {
				throw new Fail("100202", "当前没有匹配的路线");
			}
			List<Row> list = new ArrayList<Row>();
			for (Row o : others) {
				Row u = db.user(o.s("r_u_id"));
				String name = u.s("u_nickname");
				list.add(new Row("routeid", o.s("r_id"), "departCity", o.s("r_start_city"), "targetCity", o.s("r_end_city"),
						"departTime", o.s("r_start_off_date"), "way", mine.s("r_type"), "username", name, "salution",
						name.isEmpty() ? "" : name.substring(0, 1), "sex", u.s("u_sex"), "pic", u.s("u_avatar"), "moblieNo", u.s("phone")));
			}
			return list;
		});
		s.on(RequestUrl.SFC_CHANGE_DRIVER, c -> {
			String uid = c.uid();
			Row p = db.first("sfc_route", "r_id", c.param("r_id"), "r_u_id", uid, "r_user_type", "1");
			if (p == null || p.s("r_driver_rid").isEmpty()) {
				throw new Fail("100203", "当前没有匹配的车主");
			}
			boolean paid = paid(db, uid);
			if (p.i("r_change_sum") >= (paid ? PASSENGER_TIMES_GA : PASS_TIMES_NO_GA)) {
				throw new Fail("100204", "更换车主的机会已用完");
			}
			if (paid && p.s("r_start_off_date").compareTo(today(db)) <= 0) {
				db.first("sfc_deposit", "u_id", uid).put("status", "DEFAULT");
			}
			p.list("r_refused").add(p.s("r_driver_rid"));
			p.put("r_driver_rid", "");
			p.put("r_change_sum", "" + (p.i("r_change_sum") + 1));
			match(db);
			return "乘客更换车主成功";
		});
		s.on(RequestUrl.SFC_CASH_DEPOSIT, c -> deposit(db, c.uid()));
		s.on(RequestUrl.SFC_PAY_INFO, c -> {
			Row pay = db.insert("sfc_pay", new Row("payid", "SFC" + db.id(), "u_id", c.uid(), "routeid", c.param("routeid"), "status", "WAIT"));
			return new Row("payid", pay.s("payid"), "notifyUrl", ALIPAY_NOTIFY);
		});
		s.on(ALIPAY_NOTIFY, c -> {
			Row pay = db.first("sfc_pay", "payid", c.param("out_trade_no"), "status", "WAIT");
			if (pay == null || !"TRADE_SUCCESS".equals(c.param("trade_status"))) {
				return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.BAD_REQUEST, NanoHTTPD.MIME_PLAINTEXT, "fail");
			}
			pay.put("status", "PAID");
			Row d = db.first("sfc_deposit", "u_id", pay.s("u_id"));
			d = d != null ? d : db.insert("sfc_deposit", new Row("u_id", pay.s("u_id")));
			d.putAll(new Row("status", "PAYED", "money", c.param("total_fee"), "payid", pay.s("payid")));
			return NanoHTTPD.newFixedLengthResponse("success");
		});
		s.on(RequestUrl.SFC_DEPOSIT_WITHDRAWALS, c -> {
			String uid = c.uid();
			if (!"CAN_REFUND".equals(deposit(db, uid))) {
				throw new Fail("100205", "保证金当前不能退款");
			}
			boolean alipay = "1".equals(c.param("type"));
			db.first("sfc_deposit", "u_id", uid).putAll(new Row("status", "REFUNDING", "refund_time", db.now(), "refund_to",
					c.param(alipay ? "alipay_account" : "card_id"), "refund_name", c.param(alipay ? "alipay_name" : "real_name")));
			return "申请退款成功";
		});
	}

	private static boolean empty(String text) {
		return text == null || text.isEmpty();
	}

	static String today(Db db) {
		return db.time().substring(0, 10);
	}

	/** A route as RoutesListBean reads it. */
	private static Row bean(Db db, Row r) {
		Row bean = r.copy("r_id", "r_u_id", "r_user_type", "r_type", "r_start_city", "r_end_city", "r_start_off_date", "r_seat_count",
				"r_is_insurance", "r_distance");
		boolean owner = "2".equals(r.s("r_user_type"));
		int matched = owner ? db.where("sfc_route", "r_driver_rid", r.s("r_id")).size() : r.s("r_driver_rid").isEmpty() ? 0 : 1;
		Row u = db.user(r.s("r_u_id"));
		bean.putAll(new Row("r_match_sum", "" + matched, "r_left_seat", "" + (owner ? r.i("r_seat_count") - matched : 1), "r_status",
				matched > 0 ? "MATCHED" : "TO_MATCH", "username", u.s("u_nickname"), "pic", u.s("u_avatar")));
		return bean;
	}

	/** Gives each unmatched passenger route the first owner route with a free seat, the same cities and date, not dropped before. */
	private static void match(Db db) {
		for (Row p : db.where("sfc_route", "r_user_type", "1", "r_driver_rid", "")) {
			for (Row o : db.where("sfc_route", "r_user_type", "2", "r_start_city", p.s("r_start_city"), "r_end_city", p.s("r_end_city"),
					"r_start_off_date", p.s("r_start_off_date"))) {
				if (!p.list("r_refused").contains(o.s("r_id")) && db.where("sfc_route", "r_driver_rid", o.s("r_id")).size() < o.i("r_seat_count")) {
					p.put("r_driver_rid", o.s("r_id"));
					break;
				}
			}
		}
	}

	/** NONPAY, PAYED (while a passenger trip of the user is to come), CAN_REFUND, REFUNDING, REFUNDED (a day on) or DEFAULT. */
	static String deposit(Db db, String uid) {
		Row d = db.first("sfc_deposit", "u_id", uid);
		if (d == null) {
			return "NONPAY";
		}
		if ("PAYED".equals(d.s("status"))) {
			for (Row r : db.where("sfc_route", "r_u_id", uid, "r_user_type", "1")) {
				if (r.s("r_start_off_date").compareTo(today(db)) >= 0) {
					return "PAYED";
				}
			}
			return "CAN_REFUND";
		}
		return "REFUNDING".equals(d.s("status")) && db.now() >= d.d("refund_time") + REFUND_MILLIS ? "REFUNDED" : d.s("status");
	}

	private static boolean paid(Db db, String uid) {
		String status = deposit(db, uid);
		return "PAYED".equals(status) || "CAN_REFUND".equals(status);
	}
}
