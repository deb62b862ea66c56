// Server stand-in (for the app's own server): intercity carpool - the lines between nearby cities and
// their fares, an owner's saved filters (at most 5), the open intercity passenger routes and taking one.
package stubserver;

import com.selvifen.common.RequestUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers are the passenger routes the routes module keeps in table "route" with r_person_type "1" and
 * is_intercity "1" (addRoute's fields, plus r_id and u_id), open while no owner took them (table
 * ic_order: r_id, d_u_id) and not yet gone; their price is the line's fare times person_sum.
 * Table ic_filter: c_id, u_id, r_id (the line), c_name, c_type ("1": around c_start_off_time), s_c_name, e_c_name.
 */
class IntercityApi {
	static final int MAX_FILTERS = 5, NEAR_KM = 100, AROUND_MINUTES = 60;
	/** name, latitude, longitude (Baidu coordinates) */
	static final String[][] CITIES = {{"北京市", "39.9150", "116.4040"}, {"天津市", "39.0850", "117.2010"}, {"廊坊市", "39.5240", "116.6840"},
			{"保定市", "38.8740", "115.4650"}, {"石家庄市", "38.0430", "114.5150"}, {"上海市", "31.2300", "121.4740"}, {"苏州市", "31.2990", "120.5850"},
			{"杭州市", "30.2740", "120.1550"}, {"南京市", "32.0600", "118.7960"}, {"广州市", "23.1290", "113.2640"}, {"深圳市", "22.5430", "114.0580"},
			{"武汉市", "30.5930", "114.3050"}, {"成都市", "30.5720", "104.0660"}, {"哈尔滨市", "45.8030", "126.5350"}};
	/** id, start city, end city, fare a person (yuan) */
	static final String[][] LINES = {{"1", "北京市", "天津市", "60"}, {"2", "天津市", "北京市", "60"}, {"3", "北京市", "廊坊市", "35"},
			{"4", "廊坊市", "北京市", "35"}, {"5", "北京市", "保定市", "70"}, {"6", "保定市", "北京市", "70"}, {"7", "上海市", "苏州市", "45"},
			{"8", "苏州市", "上海市", "45"}, {"9", "上海市", "杭州市", "90"}, {"10", "杭州市", "上海市", "90"}, {"11", "广州市", "深圳市", "70"},
			{"12", "深圳市", "广州市", "70"}};

	IntercityApi(StubServer s) {
		final Db db = s.db;
		s.on(RequestUrl.GET_INTERCITY_ROUTE, c -> {
			double lat = Double.parseDouble(c.param("lat")), lng = Double.parseDouble(c.param("lng"));
			List<Row> lines = new ArrayList<Row>();
			for (String[] line : LINES) {
				if (km(new String[] {"", "" + lat, "" + lng}, city(line[1])) <= NEAR_KM) {
					lines.add(new Row("r_id", line[0], "s_c_name", line[1], "e_c_name", line[2]));
				}
			}
			return lines;
		});
		s.on(RequestUrl.LIST_INTERCITY, c -> {
			List<Row> filters = new ArrayList<Row>();
			for (Row f : db.where("ic_filter", "u_id", c.uid())) {
				filters.add(f.copy("c_id", "c_name", "c_type", "c_start_off_time", "s_c_name", "e_c_name"));
			}
			return filters;
		});
		s.on(RequestUrl.ADD_INTERCITY, c -> {
			String uid = c.uid();
			String[] line = null;
			for (String[] l : LINES) {
				if (l[0].equals(c.param("r_id"))) {
					line = l;
				}
			}
			if (line == null) {
				throw new Fail("100301", "没有这条城际路线");
			}
			if (db.where("ic_filter", "u_id", uid).size() >= MAX_FILTERS) {
				throw new Fail("100302", "最多添加" + MAX_FILTERS + "个筛选条件");
			}
			db.insert("ic_filter", new Row("c_id", db.id(), "u_id", uid, "r_id", line[0], "c_name", c.param("c_name", ""), "c_type",
					c.param("c_type", "0"), "c_start_off_time", c.param("c_start_off_time", ""), "s_c_name", line[1], "e_c_name", line[2]));
			return true;
		});
		s.on(RequestUrl.DEL_INTERCITY, c -> {
			Row filter = db.first("ic_filter", "c_id", c.param("c_id"), "u_id", c.uid());
			if (filter == null) {
				throw new Fail("100303", "筛选条件不存在");
			}
			db.table("ic_filter").remove(filter);
			return true;
		});
		s.on(RequestUrl.INTERCITY_ROUTE_LIST, c -> {
			String cid = c.param("c_id", "0");
			Row filter = db.first("ic_filter", "c_id", cid, "u_id", c.uid());
			if (!"0".equals(cid) && filter == null) {
				throw new Fail("100303", "筛选条件不存在");
			}
			List<Row> offers = new ArrayList<Row>();
			for (Row r : db.where("route", "r_person_type", "1", "is_intercity", "1")) {
				String[] line = line(r.s("r_start_city"), r.s("r_end_city"));
				if (line == null || db.first("ic_order", "r_id", r.s("r_id")) != null || r.s("r_start_off_time").compareTo(db.time()) < 0
						|| filter != null && (!line[0].equals(filter.s("r_id")) || "1".equals(filter.s("c_type"))
								&& Math.abs(minutes(r.s("r_start_off_time")) - minutes(filter.s("c_start_off_time"))) > AROUND_MINUTES)) {
					continue;
				}
				Row u = db.user(r.s("u_id"));
				offers.add(new Row("r_id", r.s("r_id"), "r_start_place", r.s("r_start_place"), "r_end_place", r.s("r_end_place"), "r_start_x",
						r.s("r_start_x"), "r_start_y", r.s("r_start_y"), "r_start_off_time", r.s("r_start_off_time"), "r_person_sum",
						r.s("person_sum"), "r_price", "" + r.i("person_sum") * Integer.parseInt(line[3]), "r_type", r.s("r_type"), "r_remark",
						r.s("r_remark"), "company_logo", "", "u_nickname", u.s("u_nickname"), "u_sex", u.s("u_sex"), "u_avatar", u.s("u_avatar")));
			}
			return offers;
		});
		s.on(RequestUrl.ORDER_INTERCITY_ADD, c -> {
			String uid = c.uid();
			Row r = db.first("route", "r_id", c.param("r_id"), "is_intercity", "1");
			if (r == null) {
				throw new Fail("100304", "路线不存在");
			}
			if (db.first("ic_order", "r_id", r.s("r_id")) != null) {
				throw new Fail("100001", "已被人抢单");
			}
			db.insert("ic_order", new Row("r_id", r.s("r_id"), "d_u_id", uid, "time", db.time()));
			return true;
		});
	}

	/** The city of that name (with or without 市), or null. */
	static String[] city(String name) {
		for (String[] city : CITIES) {
			if (city[0].equals(name) || city[0].equals(name + "市")) {
				return city;
			}
		}
		return null;
	}

	/** The line between the two cities (id, start, end, fare a person), or null: the fare the routes module may price intercity trips with. */
	static String[] line(String from, String to) {
		String[] a = city(from), b = city(to);
		for (String[] line : LINES) {
			if (a != null && b != null && line[1].equals(a[0]) && line[2].equals(b[0])) {
				return line;
			}
		}
		return null;
	}

	/** Straight distance in km between two {name, lat, lng} (equirectangular). */
	static double km(String[] a, String[] b) {
		double latA = Double.parseDouble(a[1]), dLat = Math.toRadians(Double.parseDouble(b[1]) - latA);
		double dLng = Math.toRadians(Double.parseDouble(b[2]) - Double.parseDouble(a[2])) * Math.cos(Math.toRadians(latA));
		return 6371 * Math.sqrt(dLat * dLat + dLng * dLng);
	}

	/** Minutes into the day of a "yyyy-MM-dd H:mm[:ss]" time. */
	private static int minutes(String dateTime) {
		String[] hm = dateTime.substring(dateTime.indexOf(' ') + 1).split(":");
		return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
	}
}
