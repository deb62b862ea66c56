// Server stand-in (for the app's own server): an owner's cars (at most two) and their review.
package stubserver;

import com.selvifen.common.RequestUrl;

import java.util.List;

/** Car status: 0 nothing sent, 1 (or 3) under review, 2 passed, 9 refused (process_msg says why). */
public class CarApi {
	static final String[] CAR_KEYS = {"car_num", "car_model", "car_color", "car_pic", "travelcard_pic", "drivercard_pic"};

	CarApi(StubServer s) {
		final Db db = s.db;
		s.on(RequestUrl.GET_CAR_INFO_LIST, c -> db.where("car", "u_id", c.uid()));
		s.on(RequestUrl.MODIFY_CAR_INFO, c -> {
			Row car = car(db, c);
			if (car == null) {
				throw new Fail("100012", "车辆不存在");
			}
			save(db, c, car);
			return true;
		});
		s.on(RequestUrl.ADD_TWO_CAR_INFO, c -> {
			Row user = c.user();
			if (db.where("car", "u_id", user.s("u_id")).size() >= 2) {
				throw new Fail("100013", "最多添加两辆车");
			}
			save(db, c, db.insert("car", new Row("id", db.id(), "u_id", user.s("u_id"), "is_default", "0", "process_msg", "")));
			return true;
		});
		s.on(RequestUrl.SET_DEFAULT_CAR, c -> {
			Row car = car(db, c);
			if (car == null) {
				throw new Fail("100012", "车辆不存在");
			}
			setDefault(db, car);
			return true;
		});
		s.on(RequestUrl.DELETE_CAR_INFO, c -> {
			Row car = car(db, c);
			List<Row> cars = db.where("car", "u_id", c.uid());
			if (car == null || cars.size() < 2) {
				throw new Fail("100014", "至少保留一辆车");
			}
			db.table("car").remove(car);
			cars.remove(car);
			if ("1".equals(car.s("is_default"))) {
				setDefault(db, cars.get(0));
			}
			return true;
		});
	}

	/** The session user's car named by "id". */
	private static Row car(Db db, Call c) throws Fail {
		return db.first("car", "id", c.param("id"), "u_id", c.uid());
	}

	/** Takes the sent car fields and puts the car under review. */
	private static void save(Db db, Call c, Row car) throws Fail {
		for (String key : CAR_KEYS) {
			if (!c.param(key, "").isEmpty()) {
				car.put(key, c.param(key));
			}
		}
		car.put("status", "1");
		if ("1".equals(car.s("is_default"))) {
			setDefault(db, car);
		}
	}

	/** The default car is the one the user's u_car_* fields show. */
	static void setDefault(Db db, Row car) {
		for (Row other : db.where("car", "u_id", car.s("u_id"))) {
			other.put("is_default", other == car ? "1" : "0");
		}
		Row user = db.user(car.s("u_id"));
		for (String key : CAR_KEYS) {
			user.put("u_" + key, car.s(key));
		}
	}

	/** The user's first car, created empty (status 0, default) when there is none. */
	static Row firstCar(Db db, Row user) {
		Row car = db.first("car", "u_id", user.s("u_id"));
		if (car == null) {
			car = db.insert("car", new Row("id", db.id(), "u_id", user.s("u_id"), "status", "0", "is_default", "1", "process_msg", ""));
			for (String key : CAR_KEYS) {
				car.put(key, "");
			}
		}
		return car;
	}

	/**
	 * The review of a user's cars under review (no screen of the app does it; tests and whoever runs
	 * the stand-in call it): passed gives status 2, else 9 with the reason; the owner check follows.
	 */
	public static void review(Db db, String uid, boolean passed, String reason) {
		for (Row car : db.where("car", "u_id", uid, "status", "1")) {
			car.put("status", passed ? "2" : "9");
			car.put("process_msg", passed ? "" : reason);
		}
		db.user(uid).put("u_is_driver_check", passed ? "2" : "9");
	}
}
