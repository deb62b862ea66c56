// Server stand-in (for the app's own server): passengers' and owners' routes, their matching (the
// offers of a passenger's route to owners), nearby passengers, route settings, prices and addresses.
package stubserver;

import com.selvifen.common.RequestUrl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Table route: r_id, r_u_id (who published it), u_id (whom the app shows with it: the publisher, or
 * for a one-key route, r_type 5, the owner it is meant for), r_person_type (1 passenger, 2 owner),
 * r_type (owner: 1 going, 2 coming back), the r_* fields the app sends, person_sum, the near levels,
 * r_is_open (owner: "0" open), r_status (passenger: 0 searching, 1 taken, -1 no owner matched, -2
 * timed out, -4 cancelled), r_created_time (when the search started). Tables setting (u_id, is_push,
 * is_push_music, no_disturbing_time_start/end, route_near_level, time_near_level) and history (u_id,
 * place, x, y, city).
 */
class RouteApi {
	/** Start and end within these kilometres of an owner's route, by its route_near_level 1 to 3. */
	static final double[] NEAR_KM = {1, 3, 5};
	/** Start-off within these minutes of the owner's, by time_near_level 1 to 3. */
	static final int[] NEAR_MINUTES = {15, 30, 60};
	/** routeNear: passengers starting within this many kilometres of one of the owner's routes. */
	static final double NEARBY_KM = 10;
	/** Taxi fare: start price for the first kilometres, then per kilometre; a seat costs SHARE of it. */
	static final double TAXI_START = 13, TAXI_START_KM = 3, TAXI_PER_KM = 2.3, SHARE = 0.5, SHARE_INTERCITY = 0.7, CARBON_KG_PER_KM = 0.2;
	static final int MIN_PRICE = 5, MAX_COUPON = 10;
	static final long BOOK_AHEAD = 15 * OrderApi.MINUTE;
	static final String[] TEXT_KEYS = {"r_start_place", "r_start_city", "r_end_place", "r_end_city", "r_start_off_time", "r_remark",
			"is_intercity", "carpool_type", "r_pay_type"}, NUMBER_KEYS = {"r_price", "r_start_x", "r_start_y", "r_end_x", "r_end_y",
			"r_distance"}, LEVEL_KEYS = {"route_near_level1", "time_near_level1", "route_near_level2", "time_near_level2"};

	RouteApi(StubServer s) {
		final Db db = s.db;
		OrderApi.on(s, RequestUrl.ADD_ROUTE, c -> {
			Row user = c.user();
			if ("2".equals(c.param("r_person_type"))) {
				Row go = save(db, c, route(db, user, "2", "1"), false);
				if ("1".equals(c.param("is_round"))) {
					save(db, c, route(db, user, "2", "2"), true);
				}
				return go;
			}
			ahead(db, c);
			Row route = route(db, user, "1", c.param("r_type", "1"));
			route.put("u_id", "5".equals(route.s("r_type")) ? c.param("u_id") : user.s("u_id"));
			route.put("is_insurance", user.s("is_insurance"));
			return search(db, save(db, c, route, false));
		});
		OrderApi.on(s, RequestUrl.RE_ADD_ROUTE, c -> {
			Row route = mine(db, c);
			ahead(db, c);
			for (Row order : OrderApi.taken(db, route.s("r_id"))) {
				if (OrderApi.ONGOING.contains(order.s("o_status"))) {
					throw new Fail("100013", "当前拼车还在进行中");
				}
			}
			for (Row offer : db.where("order", "r_id", route.s("r_id"), "o_status", "0")) {
				offer.put("o_status", "-7");
			}
			return search(db, save(db, c, route, false));
		});
		OrderApi.on(s, RequestUrl.ROUTE_EDIT, c -> {
			Row route = mine(db, c);
			save(db, c, route, false);
			String n = "2".equals(route.s("r_type")) ? "2" : "1";
			route.put("route_near_level" + n, c.param("route_near_level", route.s("route_near_level" + n)));
			route.put("time_near_level" + n, c.param("time_near_level", route.s("time_near_level" + n)));
			route.put("r_is_open", c.param("r_is_open", route.s("r_is_open")));
			return true;
		});
		OrderApi.on(s, RequestUrl.GET_ROUTE_LIST, c -> db.where("route", "r_u_id", c.uid(), "r_person_type", c.param("person_type", "2")));
		OrderApi.on(s, RequestUrl.OPEN_ROUTE, c -> mine(db, c).put("r_is_open", "0") != null);
		OrderApi.on(s, RequestUrl.CLOSE_ROUTE, c -> mine(db, c).put("r_is_open", "1") != null);
		OrderApi.on(s, RequestUrl.DELETE_ROUTE, c -> db.table("route").remove(mine(db, c)));
		OrderApi.on(s, RequestUrl.GET_ROUTE_INFO, c -> info(db, c));
		OrderApi.on(s, RequestUrl.GET_NEARBY_ROUTE_INFO, c -> info(db, c));
		OrderApi.on(s, RequestUrl.ROUTE_NEAR, c -> {
			String uid = c.uid(), gender = c.param("gender", "0");
			final List<Row> near = new ArrayList<Row>();
			for (Row p : db.where("route", "r_person_type", "1")) {
				Row user = db.user(p.s("r_u_id"));
				double km = Double.MAX_VALUE;
				for (Row o : db.where("route", "r_u_id", uid, "r_person_type", "2", "r_is_open", "0")) {
					km = Math.min(km, km(o, "r_start_", p, "r_start_"));
				}
				if (km <= NEARBY_KM && !uid.equals(p.s("r_u_id")) && ("0".equals(p.s("r_status")) || "1".equals(p.s("r_status"))) && !"5".equals(p.s("r_type"))
						&& ("0".equals(gender) || gender.equals(user.s("u_sex"))) && OrderApi.millis(p.s("r_start_off_time")) > db.now()) {
					Row row = p.copy("r_id", "r_price", "r_start_off_time", "r_start_place", "r_end_place", "r_status");
					row.putAll(user.copy("u_id", "u_nickname", "u_avatar", "u_sex"));
					row.put("r_distance", String.format("%.2f", km));
					row.put("r_subsidy", "0");
					row.put("company_logo", "");
					near.add(row);
				}
			}
			final boolean byTime = "2".equals(c.param("type"));
			Collections.sort(near, new Comparator<Row>() {
				@Override
				public int compare(Row a, Row b) {
					return byTime ? Long.compare(OrderApi.millis(a.s("r_start_off_time")), OrderApi.millis(b.s("r_start_off_time")))
							: Double.compare(a.d("r_distance"), b.d("r_distance"));
				}
			});
			return Db.page(near, c.intParam("page", 1), c.intParam("size", 10));
		});
		OrderApi.on(s, RequestUrl.ROUTE_STATUS, c -> Integer.parseInt(mine(db, c).s("r_status")));
		OrderApi.on(s, RequestUrl.ROUTE_PUSH, c -> {
			Row route = mine(db, c);
			if (!"0".equals(route.s("r_status"))) {
				throw new Fail("100014", "路线已不在找车中");
			}
			for (String owner : owners(db, route)) {
				if (db.first("order", "r_id", route.s("r_id"), "o_driver_uid", owner) == null) {
					OrderApi.offer(db, route, owner);
				}
			}
			route.put("r_created_time", db.time());
			return true;
		});
		OrderApi.on(s, RequestUrl.ROUTE_CANCLE, c -> {
			Row route = mine(db, c);
			for (Row order : OrderApi.taken(db, route.s("r_id"))) {
				if (!"1".equals(order.s("o_status")) && !order.s("o_status").startsWith("-")) {
					throw new Fail("100015", "已支付的拼车请申请取消订单");
				}
				order.put("o_status", "1".equals(order.s("o_status")) ? "-4" : order.s("o_status"));
				order.put("reason", c.param("reason", ""));
			}
			for (Row offer : db.where("order", "r_id", route.s("r_id"), "o_status", "0")) {
				offer.put("o_status", "-7");
			}
			route.put("r_status", "-4");
			route.put("reason", c.param("reason", ""));
			return true;
		});
		OrderApi.on(s, RequestUrl.ROUTE_SETTING, c -> {
			Row setting = setting(db, c.uid());
			for (String key : new String[] {"is_push", "is_push_music", "route_near_level", "time_near_level"}) {
				setting.put(key, c.param(key, setting.s(key)));
			}
			return true;
		});
		OrderApi.on(s, RequestUrl.ROUTE_SETTING_TIME, c -> {
			Row setting = setting(db, c.uid());
			setting.put("no_disturbing_time_start", c.param("no_disturbing_time_start", "0:00"));
			setting.put("no_disturbing_time_end", c.param("no_disturbing_time_end", "0:00"));
			return true;
		});
		OrderApi.on(s, RequestUrl.GET_ROUTE_SETTING, c -> {
			Row setting = setting(db, c.uid()).copy();
			setting.put("route_size", db.where("route", "r_u_id", c.uid(), "r_person_type", "2").size());
			return setting;
		});
		OrderApi.on(s, RequestUrl.GET_PRICE, c -> {
			double km = Double.parseDouble(number(c.param("r_distance")));
			long taxi = Math.round(TAXI_START + Math.max(0, km - TAXI_START_KM) * TAXI_PER_KM), price = Math.max(MIN_PRICE, Math.round(taxi * SHARE));
			String from = c.param("r_start_city", ""), to = c.param("r_end_city", "");
			boolean intercity = !from.isEmpty() && !to.isEmpty() && !from.equals(to);
			return new Row("r_distance", String.format("%.1f", km), "r_price", "" + price, "taxi_price", "" + taxi, "max_coupon",
					"" + Math.min(MAX_COUPON, price / 2), "is_intercity", intercity ? "1" : "0", "sum_price",
					"" + (intercity ? Math.max(MIN_PRICE, Math.round(price * SHARE_INTERCITY)) : price));
		});
		OrderApi.on(s, RequestUrl.GET_HISTORY_ADDRESS, c -> {
			List<Row> places = new ArrayList<Row>(db.where("history", "u_id", c.uid()));
			Collections.reverse(places);
			return places;
		});
		OrderApi.on(s, RequestUrl.CLEAR_HISTORY_ADDRESS, c -> db.table("history").removeAll(db.where("history", "u_id", c.uid())) || true);
	}

	private static Row route(Db db, Row user, String personType, String type) {
		return db.insert("route", new Row("r_id", db.id(), "r_u_id", user.s("u_id"), "u_id", user.s("u_id"), "r_person_type", personType,
				"r_type", type, "r_is_open", "0", "r_status", "0", "driver_sum", 0, "r_match_sum", "0", "person_sum", 1, "r_person_sum", "1",
				"r_created_time", db.time()));
	}

	/** Takes the route fields sent (a way back swaps start and end and starts at r_back_time) and remembers the places. */
	private static Row save(Db db, Call c, Row route, boolean back) {
		for (String key : TEXT_KEYS) {
			route.put(key, c.param(key, route.containsKey(key) ? route.s(key) : ""));
		}
		for (String key : NUMBER_KEYS) {
			route.put(key, number(c.param(key, route.s(key))));
		}
		for (String key : LEVEL_KEYS) {
			route.put(key, c.param(key, route.containsKey(key) ? route.s(key) : "0"));
		}
		String sum = c.param("person_sum", route.s("r_person_sum"));
		route.put("person_sum", (int) Double.parseDouble(number(sum)));
		route.put("r_person_sum", sum);
		if (back) {
			for (String key : new String[] {"place", "city", "x", "y"}) {
				Object start = route.get("r_start_" + key);
				route.put("r_start_" + key, route.get("r_end_" + key));
				route.put("r_end_" + key, start);
			}
			route.put("r_start_off_time", c.param("r_back_time", ""));
		}
		for (String side : new String[] {"r_start_", "r_end_"}) {
			List<Row> history = db.table("history");
			history.removeAll(db.where("history", "u_id", route.s("r_u_id"), "place", route.s(side + "place")));
			history.add(new Row("u_id", route.s("r_u_id"), "place", route.s(side + "place"), "addrString", route.s(side + "place"), "city",
					route.s(side + "city"), "x", route.d(side + "x"), "y", route.d(side + "y")));
		}
		return route;
	}

	/** A passenger books 15 minutes ahead at least. */
	private static void ahead(Db db, Call c) throws Fail {
		if (OrderApi.millis(c.param("r_start_off_time")) < db.now() + BOOK_AHEAD) {
			throw new Fail("100004", "请提前15分钟预约");
		}
	}

	/** A passenger's route starts searching: driver_sum owners match it. */
	private static Row search(Db db, Row route) {
		int owners = owners(db, route).size();
		route.put("driver_sum", owners);
		route.put("r_match_sum", "" + owners);
		route.put("r_status", owners > 0 ? "0" : "-1");
		route.put("r_created_time", db.time());
		return route;
	}

	/** The user's route named by r_id. */
	private static Row mine(Db db, Call c) throws Fail {
		Row route = db.first("route", "r_id", c.param("r_id"), "r_u_id", c.uid());
		if (route == null) {
			throw new Fail("100016", "路线不存在");
		}
		return route;
	}

	/** A route with the user it shows (Route and OrderDetail read it: u_*, and p_r_* for the route). */
	private static Row info(Db db, Call c) throws Fail {
		c.uid();
		Row route = db.first("route", "r_id", c.param("r_id"));
		if (route == null) {
			throw new Fail("100016", "路线不存在");
		}
		Row row = OrderApi.detail(db, route, null, true);
		row.putAll(route);
		row.putAll(OrderApi.person(db, route.s("u_id")));
		return row;
	}

	static Row setting(Db db, String uid) {
		Row setting = db.first("setting", "u_id", uid);
		return setting != null ? setting : db.insert("setting", new Row("u_id", uid, "is_push", "1", "is_push_music", "1",
				"no_disturbing_time_start", "0:00", "no_disturbing_time_end", "0:00", "route_near_level", "2", "time_near_level", "2"));
	}

	/** The owners a passenger's route is offered to: the one it names (r_type 5), else those with an open route matching it. */
	static List<String> owners(Db db, Row route) {
		List<String> owners = new ArrayList<String>();
		if ("5".equals(route.s("r_type"))) {
			if (db.user(route.s("u_id")) != null && !route.s("u_id").equals(route.s("r_u_id"))) {
				owners.add(route.s("u_id"));
			}
			return owners;
		}
		for (Row o : db.where("route", "r_person_type", "2", "r_is_open", "0")) {
			if (!owners.contains(o.s("r_u_id")) && !o.s("r_u_id").equals(route.s("r_u_id")) && matches(db, o, route)) {
				owners.add(o.s("r_u_id"));
			}
		}
		return owners;
	}

	/** The owner's open route that matches the passenger's route, or null. */
	static Row ownerRoute(Db db, Row route, String ownerUid) {
		for (Row o : db.where("route", "r_u_id", ownerUid, "r_person_type", "2", "r_is_open", "0")) {
			if (matches(db, o, route)) {
				return o;
			}
		}
		return null;
	}

	/** Start and end within the owner route's near level, start-off (time of day) within its time level. */
	private static boolean matches(Db db, Row owner, Row passenger) {
		String n = "2".equals(owner.s("r_type")) ? "2" : "1";
		Row setting = setting(db, owner.s("r_u_id"));
		double km = NEAR_KM[level(owner.s("route_near_level" + n), setting.s("route_near_level"))];
		int a = minuteOfDay(owner.s("r_start_off_time")), b = minuteOfDay(passenger.s("r_start_off_time")), minutes = Math.abs(a - b);
		return a >= 0 && b >= 0 && km(owner, "r_start_", passenger, "r_start_") <= km && km(owner, "r_end_", passenger, "r_end_") <= km
				&& Math.min(minutes, 24 * 60 - minutes) <= NEAR_MINUTES[level(owner.s("time_near_level" + n), setting.s("time_near_level"))];
	}

	/** The index of a level 1 to 3, the user's setting standing in for a route without one. */
	private static int level(String level, String setting) {
		int value = Integer.parseInt(number(level));
		return Math.max(1, Math.min(3, value > 0 ? value : Integer.parseInt(setting))) - 1;
	}

	/** Minutes since midnight of a time (only its time of day counts), -1 when it does not read. */
	private static int minuteOfDay(String time) {
		try {
			String[] hm = time.substring(time.lastIndexOf(' ') + 1).split(":");
			return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/** Kilometres between two points of routes (x latitude, y longitude). */
	static double km(Row a, String pa, Row b, String pb) {
		double lat = a.d(pa + "x"), dLat = Math.toRadians(b.d(pb + "x") - lat);
		double dLng = Math.toRadians(b.d(pb + "y") - a.d(pa + "y")) * Math.cos(Math.toRadians(lat));
		return 6371 * Math.sqrt(dLat * dLat + dLng * dLng);
	}

	/** The text when it is a number, else "0". */
	static String number(String text) {
		try {
			Double.parseDouble(text);
			return text;
		} catch (NumberFormatException | NullPointerException e) {
			return "0";
		}
	}
}
