/*
 * Wraps each server endpoint in a static method that flattens its arguments into alternating name
 * and value strings for post. params turns those pairs into form fields and appends sessionid
 * whenever the application holds a user; post sends them through one shared AsyncHttpClient and
 * forwards start, success and failure to the caller's ServerCallBack on the main Looper. Booleans
 * are sent as "1" or "0" through b, and ints through string concatenation. converBaiPosition2Gaode
 * alone bypasses post and answers through the caller's JsonHttpResponseHandler.
 */
package com.selvifen.server;

import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.selvifen.SelviFenApplication;
import com.selvifen.common.RequestUrl;
import com.selvifen.exception.NetWorkException;
import com.selvifen.model.User;
import com.selvifen.model.CarInfo;
import com.selvifen.sfc.model.PublishRouteInfo;

import java.nio.charset.StandardCharsets;

import cz.msebera.android.httpclient.Header;

/**
 * Every request of the app: a form POST of the named arguments to RequestUrl.BASE_URL + path, with
 * the logged-in user's session id attached as "sessionid". The reply body reaches the
 * ServerCallBack on the main thread; ServerDataParseUtil reads it.
 */
public class ServerDataAccessUtil {
	/**
	 * One client, created once, carries every request from every caller, since all methods here
	 * are static.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * Reads keyValues as name, value, name, value; an odd count throws
	 * ArrayIndexOutOfBoundsException when i + 1 passes the end. Example: ("phone", "123") gives
	 * one field phone=123, then sessionid is added if a user exists.
	 */
	private static RequestParams params(String... keyValues) {
		RequestParams params = new RequestParams();
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		// The user is fetched on every call, so a login or logout affects the next request at
		// once; with no user the request goes out without sessionid.
		User user = SelviFenApplication.getInstance().getUser_2();
		if (user != null) {
			params.put("sessionid", user.getSessionId());
		}
		return params;
	}

	/**
	 * Decodes with UTF-8 regardless of any charset the reply declares; a null body stays null
	 * instead of becoming an empty string.
	 */
	private static String text(byte[] body) {
		return body == null ? null : new String(body, StandardCharsets.UTF_8);
	}

	/**
	 * The path is appended to RequestUrl.BASE_URL and the pairs go through params, so every value
	 * must already be a String.
	 */
	private static void post(String path, final ServerCallBack cb, String... keyValues) {
		// Giving the handler the main Looper makes its three callbacks run on the UI thread,
		// wherever the request was started.
		client.post(RequestUrl.BASE_URL + path, params(keyValues), new AsyncHttpResponseHandler(Looper.getMainLooper()) {
			@Override
			public void onStart() {
				cb.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				// Only the decoded body is passed on; the status code and headers are dropped
				// here.
				cb.onSuccess(text(body));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				// The caller gets the library's Throwable and the decoded body, null when the
				// server sent none.
				cb.onFailure(error, text(body));
			}
		});
	}

	/**
	 * True is sent as "1" and false as "0", the form every boolean field below uses.
	 */
	private static String b(boolean value) {
		return value ? "1" : "0";
	}

	// accounts

	public static void sendSMS(String phone, ServerCallBack cb) {
		// Sends only phone, plus sessionid when a user is held.
		post(RequestUrl.SEND_SMS, cb, "phone", phone);
	}

	public static void sendSMSVoice(String phone, ServerCallBack cb) throws NetWorkException {
		// Same single phone field as sendSMS, posted to the voice path instead.
		post(RequestUrl.SEND_SMS_VOICE, cb, "phone", phone);
	}

	public static void login(String phone, String code, String promotionCode, ServerCallBack cb) {
		// Posts phone, code and promotion_code; all three are plain strings forwarded unchanged.
		post(RequestUrl.LOGIN, cb, "phone", phone, "code", code, "promotion_code", promotionCode);
	}

	public static void getUserStatistics(String personType, String uid, ServerCallBack cb) {
		post(RequestUrl.USER_STATISTICS, cb, "person_type", personType, "u_id", uid);
	}

	/** Empty or null arguments leave the field as it is. */
	public static void updateUserInfo(String sex, String avatar, String nickname, String profession, String carPic, String carNum,
			String carColor, String carModel, String age, String travelcardPic, String drivercardPic, String hometown, ServerCallBack cb) {
		// The twelve strings map by position onto u_sex through u_hometown, and since all share
		// one type, swapping two arguments still compiles and sends each value under the other's
		// name.
		post(RequestUrl.UPDATE_USER_INFO, cb, "u_sex", sex, "u_avatar", avatar, "u_nickname", nickname, "u_profession", profession,
				"u_car_pic", carPic, "u_car_num", carNum, "u_car_color", carColor, "u_car_model", carModel, "u_age", age,
				"u_travelcard_pic", travelcardPic, "u_drivercard_pic", drivercardPic, "u_hometown", hometown);
	}

	public static void updateUserInfoInsurance(String idNumber, String realName, ServerCallBack cb) {
		// Sends the two values under the _ins names, ID number first.
		post(RequestUrl.UPDATE_USER_INFO_INSURANCE, cb, "id_number_ins", idNumber, "real_name_ins", realName);
	}

	public static void userDriverCheck(String travelcardPic, String drivercardPic, ServerCallBack cb) {
		// Only the two licence picture URLs are posted here, not the other car fields that car()
		// sends.
		post(RequestUrl.USER_DRIVER_CHECK, cb, "u_travelcard_pic", travelcardPic, "u_drivercard_pic", drivercardPic);
	}

	/** The upload token for the picture host (read with ServerDataParseUtil.getQiNiuToken). */
	public static void getQiNiuToken(ServerCallBack cb) {
		// Sends no fields of its own; only sessionid, when present, goes with it.
		post(RequestUrl.QINIU_TOKEN, cb);
	}

	// profile

	public static void userHobby(ServerCallBack cb) {
		post(RequestUrl.USER_HOBBY, cb);
	}

	/** @param tags tag ids joined by commas */
	public static void updateUserHobby(String tags, ServerCallBack cb) {
		// The caller joins the ids itself, e.g. "3,7,12", and the result is posted as one tags
		// field.
		post(RequestUrl.UPDATE_USER_HOBBY, cb, "tags", tags);
	}

	public static void userDream(ServerCallBack cb) {
		post(RequestUrl.USER_DREAM, cb);
	}

	public static void updateUserDream(String tags, ServerCallBack cb) {
		// Same single tags field as updateUserHobby, sent to the dream path.
		post(RequestUrl.UPDATE_USER_DREAM, cb, "tags", tags);
	}

	public static void getOftenPlace(ServerCallBack cb) {
		post(RequestUrl.GET_OFTEN_PLACE, cb);
	}

	/** @param places place names joined by commas */
	public static void addOftenPlace(String places, ServerCallBack cb) {
		// The whole list travels in the single place_list field.
		post(RequestUrl.ADD_OFTEN_PLACE, cb, "place_list", places);
	}

	public static void getLifePics(String uid, ServerCallBack cb) {
		post(RequestUrl.GET_LIFE_PICS, cb, "u_id", uid);
	}

	public static void addLifePics(String uid, String pics, ServerCallBack cb) {
		// pics carries all new pictures in one string, while deleteLifePics removes a single pic
		// per call.
		post(RequestUrl.ADD_LIFE_PICS, cb, "u_id", uid, "pics", pics);
	}

	public static void deleteLifePics(String uid, String pic, ServerCallBack cb) {
		post(RequestUrl.DELETE_LIFE_PICS, cb, "u_id", uid, "pic", pic);
	}

	public static void getPersonInfo(String uid, ServerCallBack cb) {
		post(RequestUrl.GET_PERSON_INFO, cb, "u_id", uid);
	}

	public static void getUserTags(String tagVision, ServerCallBack cb) {
		post(RequestUrl.GET_USER_TAGS, cb, "tag_vision", tagVision);
	}

	public static void getUserAddTag(String tag, ServerCallBack cb) {
		post(RequestUrl.GET_USER_ADD_TAG, cb, "tag", tag);
	}

	public static void userLike(String uid, ServerCallBack cb) {
		post(RequestUrl.USER_LIKE, cb, "u_id", uid);
	}

	public static void userFriendAdd(String uid, ServerCallBack cb) {
		post(RequestUrl.USER_FRIEND_ADD, cb, "u_id", uid);
	}

	public static void getFriendList(String personType, String page, ServerCallBack cb) {
		// page is a String here and sent as is, unlike getNaXieShiList, which takes an int and
		// converts it.
		post(RequestUrl.GET_FRIEND_LIST, cb, "person_type", personType, "page", page);
	}

	public static void getNewFriend(ServerCallBack cb) {
		post(RequestUrl.GET_NEW_FRIEND, cb);
	}

	/**
	 * @param pass true accepts the request from uid, false deletes it
	 * @param isPass whether it was accepted before
	 */
	public static void friend_pass(boolean pass, String uid, boolean isPass, ServerCallBack cb) {
		// Both flags go through b: accepting a request not accepted before sends pass=1 and
		// is_pass=0.
		post(RequestUrl.FRIEND_PASS, cb, "pass", b(pass), "u_id", uid, "is_pass", b(isPass));
	}

	// car

	public static void getCarInfoList(ServerCallBack cb) {
		post(RequestUrl.GET_CAR_INFO_LIST, cb);
	}

	/**
	 * Shared by modify and add: posts id and the six other CarInfo fields under their own names,
	 * leaving out status, process_msg, is_default and isFrom. A null car throws
	 * NullPointerException before any request starts.
	 */
	private static void car(String path, CarInfo car, ServerCallBack cb) {
		post(path, cb, "id", car.getId(), "car_num", car.getCar_num(), "car_model", car.getCar_model(), "car_color", car.getCar_color(),
				"car_pic", car.getCar_pic(), "travelcard_pic", car.getTravelcard_pic(), "drivercard_pic", car.getDrivercard_pic());
	}

	public static void modifyCarInfo(CarInfo car, ServerCallBack cb) {
		car(RequestUrl.MODIFY_CAR_INFO, car, cb);
	}

	public static void addTwoCarInfo(CarInfo car, ServerCallBack cb) {
		// Same seven fields as modifyCarInfo; only the path differs.
		car(RequestUrl.ADD_TWO_CAR_INFO, car, cb);
	}

	public static void setDefaultCar(String id, ServerCallBack cb) {
		post(RequestUrl.SET_DEFAULT_CAR, cb, "id", id);
	}

	public static void deleteCarInfo(String id, ServerCallBack cb) {
		post(RequestUrl.DELETE_CAR_INFO, cb, "id", id);
	}

	// content

	/** @param type 1 passenger home, 2 owner home */
	public static void getBannerByType(int type, ServerCallBack cb) {
		// "" + type turns the int into text, e.g. 2 becomes "2".
		post(RequestUrl.GET_BANNER_BY_TYPE, cb, "type", "" + type);
	}

	public static void systemMessages(String page, String count, ServerCallBack cb) {
		// Unlike getFriendList, paging here takes both page and count as strings.
		post(RequestUrl.SYSTEM_MESSAGES, cb, "page", page, "count", count);
	}

	/** @param type 1 what passengers say, 2 what owners say */
	public static void getNaXieShiList(int type, int page, ServerCallBack cb) {
		// Both ints are concatenated into text, e.g. type 1 and page 3 send type=1 and page=3.
		post(RequestUrl.GET_NAXIESHI_LIST, cb, "type", "" + type, "page", "" + page);
	}

	/** @param code the inviter's phone */
	public static void addInviter(String code, ServerCallBack cb) {
		// code is posted as given; no format check happens on the client.
		post(RequestUrl.ADD_INVITER, cb, "code", code);
	}

	public static void inviteShareInfo(ServerCallBack cb) {
		post(RequestUrl.INVITE_SHARE_INFO, cb);
	}

	public static void invitList(String phone, ServerCallBack cb) {
		post(RequestUrl.INVIT_LIST, cb, "phone", phone);
	}

	/** @param date the share day, yyyy-MM-dd */
	public static void userCouponShare(String date, ServerCallBack cb) {
		post(RequestUrl.USER_COUPON_SHARE, cb, "date", date);
	}

	public static void getCouponList(ServerCallBack cb) {
		post(RequestUrl.GET_COUPON_LIST, cb);
	}

	public static void addCoupon(String code, ServerCallBack cb) {
		post(RequestUrl.ADD_COUPON, cb, "code", code);
	}

	public static void getOnSaleUsedList(boolean isUsed, int page, ServerCallBack cb) {
		// is_used goes through b and page through concatenation, so page 0 is sent as "0".
		post(RequestUrl.GET_ON_SALE_USED_LIST, cb, "is_used", b(isUsed), "page", "" + page);
	}

	public static void getOnSaleUnUsedList(boolean isUsed, boolean isDead, int page, ServerCallBack cb) {
		// Adds is_dead beside is_used, both through b; e.g. (false, true, 2) sends is_used=0,
		// is_dead=1, page=2.
		post(RequestUrl.GET_ON_SALE_UNUSED_LIST, cb, "is_used", b(isUsed), "is_dead", b(isDead), "page", "" + page);
	}

	// map

	/** Reverse geocoding: the places nearest to the point. */
	public static void getLocation(String lat, String lng, ServerCallBack cb) {
		// The coordinates are already strings and are posted unchanged under lat and lng.
		post(RequestUrl.GET_LOCATION, cb, "lat", lat, "lng", lng);
	}

	/** Converts a Baidu (BD-09) point to Gaode (GCJ-02); the reply's "locations" is "lat,lng". */
	public static void converBaiPosition2Gaode(LatLng point, JsonHttpResponseHandler handler) {
		// Skips post, so neither ServerCallBack nor post's main-Looper handler is involved: the
		// caller's JsonHttpResponseHandler receives the reply through its own callbacks. params
		// still adds sessionid, and the doubles become text by concatenation, e.g. 39.915 becomes
		// "39.915".
		client.post(RequestUrl.BASE_URL + RequestUrl.CONVERT_BAIDU_TO_GAODE, params("lat", "" + point.latitude, "lng", "" + point.longitude), handler);
	}

	// routes

	public static void addRoute(String personType, String type, String price, String payType, String startPlace, String startCity,
			String startX, String startY, String endPlace, String endCity, String endX, String endY, String distance, String startOffTime,
			String backTime, String remark, String isIntercity, String carpoolType, String personSum, String uid, int routeNearLevel1,
			int timeNearLevel1, boolean isRound, int routeNearLevel2, int timeNearLevel2, ServerCallBack cb) {
		// Twenty-five values besides cb: twenty strings pass as given, the four level ints through
		// concatenation and isRound through b, so is_round is "1" or "0". The first level pair
		// goes to route_near_level1 and time_near_level1, the second to the level2 names.
		post(RequestUrl.ADD_ROUTE, cb, "r_person_type", personType, "r_type", type, "r_price", price, "r_pay_type", payType,
				"r_start_place", startPlace, "r_start_city", startCity, "r_start_x", startX, "r_start_y", startY, "r_end_place", endPlace,
				"r_end_city", endCity, "r_end_x", endX, "r_end_y", endY, "r_distance", distance, "r_start_off_time", startOffTime,
				"r_back_time", backTime, "r_remark", remark, "is_intercity", isIntercity, "carpool_type", carpoolType, "person_sum", personSum,
				"u_id", uid, "route_near_level1", "" + routeNearLevel1, "time_near_level1", "" + timeNearLevel1, "is_round", b(isRound),
				"route_near_level2", "" + routeNearLevel2, "time_near_level2", "" + timeNearLevel2);
	}

	public static void reAddRoute(String rid, String price, String startPlace, String startCity, String startX, String startY, String endPlace,
			String endCity, String endX, String endY, String distance, String startOffTime, String remark, String personSum, ServerCallBack cb) {
		// Re-posts a subset of addRoute's fields under the existing r_id; no pay type, levels,
		// back time or round-trip flag are sent.
		post(RequestUrl.RE_ADD_ROUTE, cb, "r_id", rid, "r_price", price, "r_start_place", startPlace, "r_start_city", startCity,
				"r_start_x", startX, "r_start_y", startY, "r_end_place", endPlace, "r_end_city", endCity, "r_end_x", endX, "r_end_y", endY,
				"r_distance", distance, "r_start_off_time", startOffTime, "r_remark", remark, "person_sum", personSum);
	}

	public static void routeEdit(String rid, String personType, String type, String price, String payType, String startPlace,
			String startCity, String startX, String startY, String endPlace, String endCity, String endX, String endY, String startOffTime,
			String remark, String distance, int routeNearLevel, int timeNearLevel, String isOpen, ServerCallBack cb) {
		// Sends one route_near_level and time_near_level instead of addRoute's level1 and level2
		// pairs, plus r_is_open; distance comes after remark in this parameter list.
		post(RequestUrl.ROUTE_EDIT, cb, "r_id", rid, "r_person_type", personType, "r_type", type, "r_price", price, "r_pay_type", payType,
				"r_start_place", startPlace, "r_start_city", startCity, "r_start_x", startX, "r_start_y", startY, "r_end_place", endPlace,
				"r_end_city", endCity, "r_end_x", endX, "r_end_y", endY, "r_start_off_time", startOffTime, "r_remark", remark,
				"r_distance", distance, "route_near_level", "" + routeNearLevel, "time_near_level", "" + timeNearLevel, "r_is_open", isOpen);
	}

	public static void getRouteList(String personType, ServerCallBack cb) {
		post(RequestUrl.GET_ROUTE_LIST, cb, "person_type", personType);
	}

	public static void openRoute(String rid, ServerCallBack cb) {
		// openRoute and closeRoute send the same r_id field; only the path decides the effect.
		post(RequestUrl.OPEN_ROUTE, cb, "r_id", rid);
	}

	public static void closeRoute(String rid, ServerCallBack cb) {
		post(RequestUrl.CLOSE_ROUTE, cb, "r_id", rid);
	}

	public static void deleteRoute(String rid, ServerCallBack cb) {
		post(RequestUrl.DELETE_ROUTE, cb, "r_id", rid);
	}

	public static void getRouteInfo(String rid, ServerCallBack cb) {
		post(RequestUrl.GET_ROUTE_INFO, cb, "r_id", rid);
	}

	public static void getNearbyRouteInfo(String rid, ServerCallBack cb) {
		post(RequestUrl.GET_NEARBY_ROUTE_INFO, cb, "r_id", rid);
	}

	/** @param type 1 by distance, 2 by time */
	public static void routeNear(String page, String size, String type, String gender, ServerCallBack cb) {
		// All four values, size included, are strings passed through unchanged.
		post(RequestUrl.ROUTE_NEAR, cb, "page", page, "size", size, "type", type, "gender", gender);
	}

	public static void routeStatus(String rid, ServerCallBack cb) {
		post(RequestUrl.ROUTE_STATUS, cb, "r_id", rid);
	}

	public static void routePush(String rid, ServerCallBack cb) {
		post(RequestUrl.ROUTE_PUSH, cb, "r_id", rid);
	}

	public static void routeCancle(String rid, String reason, ServerCallBack cb) {
		// reason is free text posted with the route id.
		post(RequestUrl.ROUTE_CANCLE, cb, "r_id", rid, "reason", reason);
	}

	/** Sets one route setting (is_push, is_push_music, route_near_level, time_near_level). */
	public static void routeSetting(String key, int value, ServerCallBack cb) {
		// key becomes the field name itself: routeSetting("is_push", 1, cb) posts is_push=1, and
		// any other key is sent the same way.
		post(RequestUrl.ROUTE_SETTING, cb, key, "" + value);
	}

	public static void routeSettingTime(String start, String end, ServerCallBack cb) {
		// Both times are posted exactly as the caller formats them.
		post(RequestUrl.ROUTE_SETTING_TIME, cb, "no_disturbing_time_start", start, "no_disturbing_time_end", end);
	}

	public static void getRouteSetting(ServerCallBack cb) {
		post(RequestUrl.GET_ROUTE_SETTING, cb);
	}

	public static void getPrice(String distance, String startX, String startY, String endX, String endY, String startCity, String endCity,
			ServerCallBack cb) {
		// Uses the same r_-prefixed names as addRoute, so values prepared for one can feed the
		// other.
		post(RequestUrl.GET_PRICE, cb, "r_distance", distance, "r_start_x", startX, "r_start_y", startY, "r_end_x", endX, "r_end_y", endY,
				"r_start_city", startCity, "r_end_city", endCity);
	}

	public static void getHistoryAddress(String uid, ServerCallBack cb) {
		post(RequestUrl.GET_HISTORY_ADDRESS, cb, "u_id", uid);
	}

	public static void clearHistoryAddress(String uid, ServerCallBack cb) {
		// Same single u_id field as getHistoryAddress; only the path differs.
		post(RequestUrl.CLEAR_HISTORY_ADDRESS, cb, "u_id", uid);
	}

	// orders

	public static void addOrder(String rid, String oid, ServerCallBack cb) {
		// Sends the order id along with the route, whereas nearbyAddOrder sends the route id
		// alone.
		post(RequestUrl.ADD_ORDER, cb, "r_id", rid, "o_id", oid);
	}

	public static void nearbyAddOrder(String rid, ServerCallBack cb) {
		post(RequestUrl.NEARBY_ADD_ORDER, cb, "r_id", rid);
	}

	public static void getPassengerOrderList(String status, ServerCallBack cb) {
		// The four order-list methods here differ only in path; each posts one status string.
		post(RequestUrl.GET_PASSENGER_ORDER_LIST, cb, "status", status);
	}

	public static void getDriverOrderList(String status, ServerCallBack cb) {
		post(RequestUrl.GET_DRIVER_ORDER_LIST, cb, "status", status);
	}

	public static void getHomePassengerOrderList(String status, ServerCallBack cb) {
		post(RequestUrl.GET_HOME_PASSENGER_ORDER_LIST, cb, "status", status);
	}

	public static void getHomeDriverOrderList(String status, ServerCallBack cb) {
		post(RequestUrl.GET_HOME_DRIVER_ORDER_LIST, cb, "status", status);
	}

	public static void getPassengerOrderDetail(String rid, ServerCallBack cb) {
		// Both detail methods are keyed by r_id rather than an order id.
		post(RequestUrl.GET_PASSENGER_ORDER_DETAIL, cb, "r_id", rid);
	}

	public static void getDriverOrderDetail(String rid, ServerCallBack cb) {
		post(RequestUrl.GET_DRIVER_ORDER_DETAIL, cb, "r_id", rid);
	}

	public static void getOrderStatus(String oid, ServerCallBack cb) {
		post(RequestUrl.GET_ORDER_STATUS, cb, "o_id", oid);
	}

	public static void getOrderToPay(ServerCallBack cb) {
		post(RequestUrl.GET_ORDER_TO_PAY, cb);
	}

	public static void getOrderPay(String oid, String couponCode, ServerCallBack cb) {
		// couponCode travels with the order id under coupon_code.
		post(RequestUrl.GET_ORDER_PAY, cb, "o_id", oid, "coupon_code", couponCode);
	}

	public static void getOrderOncar(String oid, ServerCallBack cb) {
		post(RequestUrl.GET_ORDER_ONCAR, cb, "o_id", oid);
	}

	public static void orderCancle(String oid, String personType, ServerCallBack cb) {
		// Shares ORDER_CANCLE with the longer overload but leaves the type and reason fields out
		// entirely rather than sending them empty.
		post(RequestUrl.ORDER_CANCLE, cb, "o_id", oid, "person_type", personType);
	}

	public static void orderCancle(String oid, String personType, String type, String reason, ServerCallBack cb) {
		post(RequestUrl.ORDER_CANCLE, cb, "o_id", oid, "person_type", personType, "type", type, "reason", reason);
	}

	public static void orderCanclePayed(String oid, String reason, String type, ServerCallBack cb) {
		// Parameter order differs from orderCancle: here reason comes before type.
		post(RequestUrl.ORDER_CANCLE_PAYED, cb, "o_id", oid, "reason", reason, "type", type);
	}

	public static void driverCancelConfirmYes(String oid, ServerCallBack cb) {
		// The yes and no calls differ only in path; each sends just o_id.
		post(RequestUrl.DRIVER_CANCEL_CONFIRM_YES, cb, "o_id", oid);
	}

	public static void driverCancelConfirmNo(String oid, ServerCallBack cb) {
		post(RequestUrl.DRIVER_CANCEL_CONFIRM_NO, cb, "o_id", oid);
	}

	// ratings

	/** The passenger rates the owner: score, text and the three tags. */
	public static void orderEvaluateP(String oid, String content, String score, String tag1, String tag2, String tag3, ServerCallBack cb) {
		// Same seven fields as orderEvaluateD; the path alone tells which side is rating.
		post(RequestUrl.ORDER_EVALUATE_P, cb, "o_id", oid, "content", content, "score", score, "tag1", tag1, "tag2", tag2, "tag3", tag3);
	}

	/** The owner rates the passenger. */
	public static void orderEvaluateD(String oid, String content, String score, String tag1, String tag2, String tag3, ServerCallBack cb) {
		post(RequestUrl.ORDER_EVALUATE_D, cb, "o_id", oid, "content", content, "score", score, "tag1", tag1, "tag2", tag2, "tag3", tag3);
	}

	public static void evaluateStatistics(String uid, String personType, ServerCallBack cb) {
		post(RequestUrl.EVALUATE_STATISTICS, cb, "u_id", uid, "person_type", personType);
	}

	public static void allMineEvaluate(String personType, ServerCallBack cb) {
		post(RequestUrl.ALL_MINE_EVALUATE, cb, "person_type", personType);
	}

	public static void allOthersEvaluate(String uid, String personType, ServerCallBack cb) {
		post(RequestUrl.ALL_OTHERS_EVALUATE, cb, "u_id", uid, "person_type", personType);
	}

	public static void getPersonEvaluate(String uid, String personType, int page, int size, ServerCallBack cb) {
		// page and size are ints turned into text, e.g. page 1 and size 10 send "1" and "10".
		post(RequestUrl.GET_PERSON_EVALUATE, cb, "u_id", uid, "person_type", personType, "page", "" + page, "size", "" + size);
	}

	public static void getUserEvaluateTag(String uid, String tids, ServerCallBack cb) {
		// tids goes out as one string under the singular name t_id.
		post(RequestUrl.GET_USER_EVALUATE_TAG, cb, "u_id", uid, "t_id", tids);
	}

	// wallet

	public static void getAccount(ServerCallBack cb) {
		post(RequestUrl.GET_ACCOUNT, cb);
	}

	/** @param type all, 1 income, 2 spending, 3 withdrawal */
	public static void getAccountDetails(String page, String size, String type, ServerCallBack cb) {
		// All three are strings; the type codes above are sent as given.
		post(RequestUrl.GET_ACCOUNT_DETAILS, cb, "page", page, "size", size, "type", type);
	}

	public static void getUserAccount(ServerCallBack cb) {
		post(RequestUrl.GET_USER_ACCOUNT, cb);
	}

	public static void getUserMoneyDetails(String timeStamp, String size, ServerCallBack cb) {
		// Pages by a time_stamp string instead of a page number.
		post(RequestUrl.GET_USER_MONEY_DETAILS, cb, "time_stamp", timeStamp, "size", size);
	}

	/** @param type 1 to Alipay, 2 to a bank card */
	public static void getCash(String money, String type, String alipayAccount, String realName, String bankAccount, String bankName,
			ServerCallBack cb) {
		// All six account fields are posted on every call, whichever type is chosen.
		post(RequestUrl.GET_CASH, cb, "money", money, "type", type, "u_alipay_account", alipayAccount, "u_real_name", realName,
				"u_bank_account", bankAccount, "u_bank_name", bankName);
	}

	// free ride

	/** @param userType "2" owner, "1" passenger */
	public static void obtainSFC_RouteStatus(String userType, ServerCallBack cb) {
		post(RequestUrl.SFC_ROUTE_STATUS, cb, "user_type", userType);
	}

	public static void publish_modify_Route(PublishRouteInfo info, ServerCallBack cb) {
		// Serializes the whole PublishRouteInfo with a new Gson into the one route field, so
		// renaming a field of that class changes the JSON key the server receives.
		post(RequestUrl.SFC_PUBLISH_MODIFY_ROUTE, cb, "route", new com.google.gson.Gson().toJson(info));
	}

	public static void obtainRouteMatch(String rid, String userType, ServerCallBack cb) {
		post(RequestUrl.SFC_ROUTE_MATCH, cb, "r_id", rid, "user_type", userType);
	}

	public static void obtainCashDeposit(ServerCallBack cb) {
		post(RequestUrl.SFC_CASH_DEPOSIT, cb);
	}

	public static void obtainPayInfo(String routeid, ServerCallBack cb) {
		// The field name is routeid here, not r_id as in most route calls.
		post(RequestUrl.SFC_PAY_INFO, cb, "routeid", routeid);
	}

	public static void obtainChangeDriver(String rid, ServerCallBack cb) {
		post(RequestUrl.SFC_CHANGE_DRIVER, cb, "r_id", rid);
	}

	/** @param type "1" to Alipay, "50" to a bank card */
	public static void obtainAliPayAndDeposit_Withdrawals(String type, String alipayAccount, String alipayName, String cardId,
			String realName, ServerCallBack cb) {
		// Both the Alipay pair and the card pair are posted every time; type alone distinguishes
		// them.
		post(RequestUrl.SFC_DEPOSIT_WITHDRAWALS, cb, "type", type, "alipay_account", alipayAccount, "alipay_name", alipayName,
				"card_id", cardId, "real_name", realName);
	}

	public static void addSFCOrder(String rid, String oid, ServerCallBack cb) {
		// Same r_id and o_id pair as addOrder, sent to the free-ride path.
		post(RequestUrl.ADD_SFC_ORDER, cb, "r_id", rid, "o_id", oid);
	}

	public static void nearbySFCAddOrder(String rid, ServerCallBack cb) {
		// Same lone r_id as nearbyAddOrder, sent to the free-ride path.
		post(RequestUrl.NEARBY_SFC_ADD_ORDER, cb, "r_id", rid);
	}

	// intercity

	public static void listIntercity(ServerCallBack cb) {
		post(RequestUrl.LIST_INTERCITY, cb);
	}

	public static void addIntercity(String rid, String type, String name, String startOffTime, ServerCallBack cb) {
		// r_id plus the three c_-prefixed fields, all strings sent as given.
		post(RequestUrl.ADD_INTERCITY, cb, "r_id", rid, "c_type", type, "c_name", name, "c_start_off_time", startOffTime);
	}

	public static void delIntercity(String cid, ServerCallBack cb) {
		post(RequestUrl.DEL_INTERCITY, cb, "c_id", cid);
	}

	public static void getIntercityRoute(String lng, String lat, ServerCallBack cb) {
		// Takes lng before lat, the reverse of getLocation's order.
		post(RequestUrl.GET_INTERCITY_ROUTE, cb, "lng", lng, "lat", lat);
	}

	/** @param cid a saved filter's id, or empty for all open offers */
	public static void intercityRouteList(String cid, ServerCallBack cb) {
		// The same c_id field serves both cases; there is no separate path for all offers.
		post(RequestUrl.INTERCITY_ROUTE_LIST, cb, "c_id", cid);
	}

	public static void orderIntercityAdd(String rid, ServerCallBack cb) {
		// Posts the route id alone to the intercity order path.
		post(RequestUrl.ORDER_INTERCITY_ADD, cb, "r_id", rid);
	}
}
