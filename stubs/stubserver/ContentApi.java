// Server stand-in (for the app's own server): banners, system messages, stories, invitations and
// coupons.
package stubserver;

import com.selvifen.common.RequestUrl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

class ContentApi {
	ContentApi(StubServer s) {
		final Db db = s.db;
		s.on(RequestUrl.GET_BANNER_BY_TYPE, c -> {
			List<Row> banners = new ArrayList<Row>();
			for (String[] b : Data.BANNERS) {
				if (b[0].equals(c.param("type"))) {
					banners.add(new Row("b_title", b[1], "img_url", b[2], "url", b[3]));
				}
			}
			return banners;
		});
		s.on(RequestUrl.SYSTEM_MESSAGES, c -> {
			List<Row> messages = new ArrayList<Row>();
			for (String[] m : Data.MESSAGES) {
				messages.add(new Row("create_time", m[0], "content", m[1]));
			}
			return new Row("sys_message_version", "" + Data.MESSAGES.length, "message_list",
					Db.page(messages, c.intParam("page", 1), c.intParam("count", 10)));
		});
		s.on(RequestUrl.GET_NAXIESHI_LIST, c -> {
			List<Row> stories = new ArrayList<Row>();
			for (String[] t : Data.STORIES) {
				if (t[0].equals(c.param("type"))) {
					stories.add(new Row("e_score", t[1], "e_content", t[2], "e_create_time", t[3], "u_p_nickname", t[4], "u_p_sex", t[5],
							"u_p_startoff_sum", t[6], "u_d_nickname", t[7], "u_d_sex", t[8], "u_d_startoff_sum", t[9], "u_car_model", t[10],
							"u_p_avatar", "", "u_d_avatar", ""));
				}
			}
			return Db.page(stories, c.intParam("page", 1), 10);
		});
		s.on(RequestUrl.ADD_INVITER, c -> {
			Row user = c.user();
			Row inviter = db.first("user", "phone", c.param("code"));
			if (inviter == null || inviter == user) {
				throw new Fail("100006", "邀请人不存在");
			}
			if (!user.s("invite_phone").isEmpty()) {
				throw new Fail("100007", "已经填写过邀请人");
			}
			invite(db, user, inviter);
			Row reply = inviter.copy("u_id", "u_nickname", "u_is_driver_check", "u_car_num", "u_car_model");
			reply.put("u_phone", inviter.s("phone"));
			return reply;
		});
		s.on(RequestUrl.INVITE_SHARE_INFO, c -> new Row("isFirst", c.user().s("invite_phone").isEmpty() ? "1" : "0",
				"share_title", Data.INVITE_SHARE[0], "share_content", Data.INVITE_SHARE[1], "share_url", Data.INVITE_SHARE[2],
				"share_image", Data.INVITE_SHARE[3], "share_remark", Data.INVITE_SHARE[4]));
		s.on(RequestUrl.INVIT_LIST, c -> {
			c.user();
			List<Row> invited = new ArrayList<Row>();
			for (Row user : db.where("user", "invite_phone", c.param("phone"))) {
				Row row = user.copy("u_id", "u_nickname", "process_time");
				row.put("u_phone", user.s("phone"));
				invited.add(row);
			}
			return new Row("inviteNum", "" + invited.size(), "inviteScore", "" + invited.size() * Integer.parseInt(Data.INVITE_COUPON),
					"inviteList", invited);
		});
		s.on(RequestUrl.USER_COUPON_SHARE, c -> {
			String uid = c.uid(), day = c.param("date", "").split(" ")[0]; // "yyyy-MM-dd HH:mm:ss": one a day
			if (db.first("share", "u_id", uid, "date", day) != null) {
				return false;
			}
			db.insert("share", new Row("u_id", uid, "date", day));
			coupon(db, uid, Data.SHARE_COUPON, "分享");
			return true;
		});
		s.on(RequestUrl.GET_COUPON_LIST, c -> coupons(db, c.uid(), false, false));
		s.on(RequestUrl.ADD_COUPON, c -> {
			String uid = c.uid(), code = c.param("code", "");
			for (String[] known : Data.COUPON_CODES) {
				if (known[0].equalsIgnoreCase(code) && db.first("coupon", "u_id", uid, "redeem", known[0]) == null) {
					coupon(db, uid, known[1], known[2]).put("redeem", known[0]);
					return true;
				}
			}
			return false;
		});
		s.on(RequestUrl.GET_ON_SALE_USED_LIST, c -> Db.page(coupons(db, c.uid(), "1".equals(c.param("is_used")), null),
				c.intParam("page", 1), 10));
		s.on(RequestUrl.GET_ON_SALE_UNUSED_LIST, c -> Db.page(coupons(db, c.uid(), "1".equals(c.param("is_used")),
				"1".equals(c.param("is_dead"))), c.intParam("page", 1), 10));
	}

	/** Records who invited the user; the inviter earns a coupon. */
	static void invite(Db db, Row user, Row inviter) {
		user.put("invite_phone", inviter.s("phone"));
		user.put("invite_name", inviter.s("u_nickname"));
		user.put("process_time", db.time());
		coupon(db, inviter.s("u_id"), Data.INVITE_COUPON, "邀请好友");
	}

	/** A new coupon of the user (its "code" is what a payment names), valid COUPON_DAYS days; the user is told by a push. */
	static Row coupon(Db db, String uid, String money, String source) {
		PushApi.push(db, uid, "ReceiveNewCouponEvent", null);
		String dead = new SimpleDateFormat("yyyy-MM-dd").format(db.now() + Data.COUPON_DAYS * 24L * 3600 * 1000);
		return db.insert("coupon", new Row("code", db.id(), "u_id", uid, "c_money", money, "c_source", source, "c_dead_time", dead,
				"type", "1", "is_used", "0"));
	}

	/** The user's coupons, used or not, and (unless dead is null) expired or not, with is_dead set. */
	static List<Row> coupons(Db db, String uid, boolean used, Boolean dead) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(db.now());
		List<Row> coupons = new ArrayList<Row>();
		for (Row coupon : db.where("coupon", "u_id", uid, "is_used", used ? "1" : "0")) {
			boolean isDead = coupon.s("c_dead_time").compareTo(today) < 0;
			coupon.put("is_dead", isDead ? "1" : "0");
			if (dead == null || dead == isDead) {
				coupons.add(coupon);
			}
		}
		return coupons;
	}
}
