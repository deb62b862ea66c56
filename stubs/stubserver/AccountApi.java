// Server stand-in (for the app's own server): accounts, and the SMS gateway (codes are printed).
package stubserver;

import com.selvifen.common.RequestUrl;

import java.util.Random;
import java.util.UUID;

class AccountApi {
	static final String[] USER_TEXT_KEYS = {"u_nickname", "u_avatar", "u_profession", "id_number_ins", "real_name_ins", "u_car_num",
			"u_car_model", "u_car_color", "u_car_pic", "u_travelcard_pic", "u_drivercard_pic", "u_age", "u_hometown", "invite_phone",
			"invite_name"};
	static final String[] USER_ZERO_KEYS = {"u_money_total", "u_money_balance", "u_coupon_sum", "u_p_evaluate_score", "u_p_evaluate_sum",
			"u_d_evaluate_score", "u_d_evaluate_sum", "u_is_driver_check", "u_p_status1", "u_p_status2", "u_p_status3", "u_p_status4",
			"u_d_status1", "u_d_status2", "u_p_startoff_sum", "u_d_startoff_sum", "u_ins_update_sum", "is_insurance", "driver_change_car",
			"u_consume", "u_distance", "u_carbonEmission"};
	/** updateUserInfo's fields; the car ones also go to the user's first car */
	static final String[] INFO_KEYS = {"u_sex", "u_avatar", "u_nickname", "u_profession", "u_age", "u_hometown", "u_car_pic", "u_car_num",
			"u_car_color", "u_car_model", "u_travelcard_pic", "u_drivercard_pic"};
	private final Random random = new Random();

	AccountApi(StubServer s) {
		final Db db = s.db;
		s.on(RequestUrl.SEND_SMS, c -> sms(db, c.param("phone"), "SMS"));
		s.on(RequestUrl.SEND_SMS_VOICE, c -> sms(db, c.param("phone"), "voice call"));
		s.on(RequestUrl.LOGIN, c -> {
			String phone = c.param("phone");
			String code = db.smsCodes.get(phone);
			if (code == null || !code.equals(c.param("code"))) {
				throw new Fail("100003", "验证码错误");
			}
			db.smsCodes.remove(phone);
			Row user = db.first("user", "phone", phone);
			user = user != null ? user : newUser(db, phone, c.param("promotion_code"));
			user.put("is_once", !user.containsKey("is_once"));
			db.sessions.values().remove(user.s("u_id"));
			String session = UUID.randomUUID().toString().replace("-", "");
			db.sessions.put(session, user.s("u_id"));
			Row reply = statistics(db, user);
			reply.put("sessionid", session);
			return reply;
		});
		s.on(RequestUrl.USER_STATISTICS, c -> statistics(db, c.user()));
		s.on(RequestUrl.UPDATE_USER_INFO, c -> {
			Row user = c.user();
			for (String key : INFO_KEYS) {
				if (!c.param(key, "").isEmpty()) {
					user.put(key, c.param(key));
					if (key.startsWith("u_car") || key.endsWith("card_pic")) {
						CarApi.firstCar(db, user).put(key.substring(2), c.param(key));
					}
				}
			}
			if (!c.param("u_travelcard_pic", "").isEmpty() && !c.param("u_drivercard_pic", "").isEmpty()) {
				CarApi.firstCar(db, user).put("status", "1");
				user.put("u_is_driver_check", "1");
			}
			user.put("u_update_time", db.time());
			return true;
		});
		s.on(RequestUrl.UPDATE_USER_INFO_INSURANCE, c -> {
			Row user = c.user();
			if (user.i("u_ins_update_sum") >= 2) {
				throw new Fail("100011", "身份信息只能修改两次");
			}
			user.put("id_number_ins", c.param("id_number_ins"));
			user.put("real_name_ins", c.param("real_name_ins"));
			user.put("is_insurance", "1");
			user.put("u_ins_update_sum", "" + (user.i("u_ins_update_sum") + 1));
			return true;
		});
		s.on(RequestUrl.USER_DRIVER_CHECK, c -> {
			Row user = c.user();
			Row car = CarApi.firstCar(db, user);
			car.put("travelcard_pic", c.param("u_travelcard_pic"));
			car.put("drivercard_pic", c.param("u_drivercard_pic"));
			car.put("status", "1");
			user.put("u_travelcard_pic", c.param("u_travelcard_pic"));
			user.put("u_drivercard_pic", c.param("u_drivercard_pic"));
			user.put("u_is_driver_check", "1");
			return true;
		});
	}

	private Object sms(Db db, String phone, String how) {
		String code = "" + (1000 + random.nextInt(9000));
		db.smsCodes.put(phone, code);
		System.out.println("[sms gateway] " + how + " to " + phone + ": your code is " + code);
		return true;
	}

	private static Row newUser(Db db, String phone, String promotionCode) {
		Row user = new Row("u_id", db.id(), "phone", phone, "u_sex", "1", "u_is_passenger_check", "1", "u_update_time", db.time());
		for (String key : USER_TEXT_KEYS) {
			user.put(key, "");
		}
		for (String key : USER_ZERO_KEYS) {
			user.put(key, "0");
		}
		db.insert("user", user);
		Row inviter = db.first("user", "phone", promotionCode);
		if (inviter != null) {
			ContentApi.invite(db, user, inviter);
		}
		return user;
	}

	/** The user as the app reads it (User, UserStatistics): the row with its lists and message version. */
	static Row statistics(Db db, Row user) {
		Row row = user.copy();
		row.put("hobby_list", user.list("hobby_list"));
		row.put("dream_list", user.list("dream_list"));
		row.put("place_list", user.list("place_list"));
		row.remove("pic_list");
		row.put("u_id_number_ins", user.s("id_number_ins")); // UserStatistics' names; User reads id_number_ins, real_name_ins
		row.put("u_real_name_ins", user.s("real_name_ins"));
		row.put("u_coupon_sum", "" + ContentApi.coupons(db, user.s("u_id"), false, false).size());
		row.put("sys_message_version", "" + Data.MESSAGES.length);
		return row;
	}
}
