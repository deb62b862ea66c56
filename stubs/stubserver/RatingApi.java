// Server stand-in (for the app's own server): the ratings passengers and owners give each other
// after a trip, their sums, and the impression tags.
package stubserver;

import com.selvifen.common.RequestUrl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Table evaluate: o_id, from_u_id, to_u_id, to_type (1 rated as passenger, 2 as owner), score,
 * content, tag1..tag3 ("1" given: for a passenger on time, polite, welcome again; for an owner on
 * time, welcome again, picks up where agreed), time. A user's score is the sum of the scores, with
 * the count beside it (the app divides).
 */
class RatingApi {
	static final String[][] TAG_KEYS = {{"u_p_evaluate_punctural_sum", "u_p_evaluate_politely_sum", "u_p_evaluate_see_again_sum"},
			{"u_d_evaluate_punctural_sum", "u_d_evaluate_see_again_sum", "u_d_evaluate_spec_location_sum"}};

	RatingApi(StubServer s) {
		final Db db = s.db;
		OrderApi.on(s, RequestUrl.ORDER_EVALUATE_P, c -> rate(db, c, "o_passenger_uid", "o_driver_uid", "o_p_", "2"));
		OrderApi.on(s, RequestUrl.ORDER_EVALUATE_D, c -> rate(db, c, "o_driver_uid", "o_passenger_uid", "o_d_", "1"));
		OrderApi.on(s, RequestUrl.EVALUATE_STATISTICS, c -> scores(db, c.param("u_id", c.uid())));
		OrderApi.on(s, RequestUrl.ALL_MINE_EVALUATE, c -> all(db, c.uid(), c.param("person_type", "2")));
		OrderApi.on(s, RequestUrl.ALL_OTHERS_EVALUATE, c -> {
			c.uid();
			return all(db, c.param("u_id"), c.param("person_type", "2"));
		});
		OrderApi.on(s, RequestUrl.GET_PERSON_EVALUATE, c -> {
			c.uid();
			List<Row> rows = new ArrayList<Row>();
			for (Row e : received(db, c.param("u_id"), c.param("person_type", "2"))) {
				Row row = db.user(e.s("from_u_id")).copy("u_nickname", "u_sex", "u_avatar");
				row.putAll(new Row("evaluate", e.s("content"), "evaluate_time", e.s("time"), "score", e.s("score")));
				rows.add(row);
			}
			return Db.page(rows, c.intParam("page", 1), c.intParam("size", 10));
		});
		OrderApi.on(s, RequestUrl.GET_USER_EVALUATE_TAG, c -> {
			String me = c.uid(), uid = c.param("u_id");
			for (String tid : c.param("t_id", "").split(",")) {
				if (db.first("label", "t_id", tid) != null && db.first("user_tag", "u_id", uid, "t_id", tid, "from_u_id", me) == null) {
					db.insert("user_tag", new Row("u_id", uid, "t_id", tid, "from_u_id", me));
				}
			}
			return true;
		});
	}

	/** One side rates the other once the trip is done (status 3), once, and earns the coupon that the answer true announces. */
	private static Object rate(Db db, Call c, String side, String other, String prefix, String toType) throws Fail {
		Row order = db.first("order", "o_id", c.param("o_id"), side, c.uid());
		if (order == null || !"3".equals(order.s("o_status"))) {
			throw new Fail("100018", "拼车完成后才能评价");
		}
		if (!"0".equals(order.s(prefix + "evaluate_score"))) {
			throw new Fail("100019", "您已评价过了");
		}
		String score = "" + Math.max(1, Math.min(5, c.intParam("score", 5)));
		order.put(prefix + "evaluate_score", score);
		order.put(prefix + "evaluate", c.param("content", ""));
		db.insert("evaluate", new Row("o_id", order.s("o_id"), "from_u_id", c.uid(), "to_u_id", order.s(other), "to_type", toType,
				"score", score, "content", c.param("content", ""), "tag1", c.param("tag1", "0"), "tag2", c.param("tag2", "0"), "tag3",
				c.param("tag3", "0"), "time", db.time()));
		ContentApi.coupon(db, c.uid(), Data.RATING_COUPON, "评价");
		return true;
	}

	/** The ratings a user received in that role, newest first. */
	private static List<Row> received(Db db, String uid, String toType) {
		List<Row> rows = new ArrayList<Row>(db.where("evaluate", "to_u_id", uid, "to_type", toType));
		Collections.reverse(rows);
		return rows;
	}

	/** Score sums, counts and tag counts of a user in both roles (EvaludateInfo, and the user's own fields). */
	static Row scores(Db db, String uid) {
		Row row = new Row();
		for (String type : new String[] {"1", "2"}) {
			String p = "1".equals(type) ? "u_p_" : "u_d_";
			int score = 0, sum = 0;
			int[] tags = new int[3];
			for (Row e : received(db, uid, type)) {
				score += e.i("score");
				sum++;
				for (int i = 0; i < 3; i++) {
					tags[i] += "1".equals(e.s("tag" + (i + 1))) ? 1 : 0;
				}
			}
			row.put(p + "evaluate_score", "" + score);
			row.put(p + "evaluate_sum", "" + sum);
			for (int i = 0; i < 3; i++) {
				row.put(TAG_KEYS[Integer.parseInt(type) - 1][i], "" + tags[i]);
			}
		}
		return row;
	}

	/** A user's ratings in a role with their sum (AllEvaluate). */
	private static Row all(Db db, String uid, String toType) {
		List<Row> list = new ArrayList<Row>();
		int score = 0;
		for (Row e : received(db, uid, toType)) {
			score += e.i("score");
			list.add(new Row("u_nickname", db.user(e.s("from_u_id")).s("u_nickname"), "evaluate", e.s("content"), "evaluate_time", e.s("time"),
					"score", e.s("score")));
		}
		return new Row("evaluate_score", new Row("evaluate_score", "" + score, "evaluate_sum", "" + list.size()), "evaluate_list", list);
	}
}
