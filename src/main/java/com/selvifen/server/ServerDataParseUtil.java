/*
 * Turns the text of each server reply into model objects, booleans, strings or maps for the app's
 * calls. Nearly every public method hands the raw reply to getResponseData, which reads the
 * envelope, records the server time and throws on failure, then passes the data through obj, list
 * or ok, which use Gson or a plain text test. The one shared state is the static server_time: each
 * enveloped reply that carries the key overwrites it, so getServer_time reflects whichever such
 * reply was read last. getLocation reads a geocoder reply without the envelope, and
 * getIntericityRouteAddrs only regroups an already parsed list.
 */
package com.selvifen.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.AccountDetail;
import com.selvifen.model.AccountMoney;
import com.selvifen.model.Address;
import com.selvifen.model.AllEvaluate;
import com.selvifen.model.Banner;
import com.selvifen.model.CarInfo;
import com.selvifen.model.Coupon;
import com.selvifen.model.DriverAndPassengerSayInfo;
import com.selvifen.model.EvaludateInfo;
import com.selvifen.model.Evaluate;
import com.selvifen.model.Friend;
import com.selvifen.model.InviteShareInfo;
import com.selvifen.model.InvitedUsersInfo;
import com.selvifen.model.Inviter;
import com.selvifen.model.JsonBean;
import com.selvifen.model.Label;
import com.selvifen.model.Mark;
import com.selvifen.model.NearbyRoute;
import com.selvifen.model.OnSale;
import com.selvifen.model.Order2Pay;
import com.selvifen.model.OrderDetail;
import com.selvifen.model.OrderP;
import com.selvifen.model.Payment;
import com.selvifen.model.PaymentDetail;
import com.selvifen.model.Result;
import com.selvifen.model.Route;
import com.selvifen.model.RouteSetting;
import com.selvifen.model.SysMessage;
import com.selvifen.model.User;
import com.selvifen.model.UserCenter;
import com.selvifen.model.UserStatistics;
import com.selvifen.model.intercity.BetweenCityModel;
import com.selvifen.model.intercity.BetweenCityRouteModel;
import com.selvifen.model.intercity.DriverBetweenCityModel;
import com.selvifen.sfc.model.PayInfoNumberResponse;
import com.selvifen.sfc.model.RouteMatchInfo;
import com.selvifen.sfc.model.SFC_RouteStatusInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the server's replies. Every reply is one envelope: {"response_status":"success"|"failed",
 * "response_error_message", "response_error_code", "server_time", "response_data"}. A failed reply
 * throws ResponseException (message and code), or SessionInvalidException for code -99 (unknown or
 * expired session). Lists are never null.
 */
public class ServerDataParseUtil {
	/**
	 * One shared Gson instance serves every obj, list and custom parse below, filling the model
	 * classes from the data's JSON.
	 */
	private static final Gson gson = new Gson();
	/**
	 * Static and shared by all callers; it starts null and stays null until a reply carrying
	 * server_time is read, and after that a reply without the key keeps the old value.
	 */
	private static String server_time;

	/** The server time (milliseconds, as text) of the last reply read. */
	public static String getServer_time() {
		return server_time;
	}

	/** The reply's response_data as raw JSON (a string stays unquoted), or null without one. */
	public static String getResponseData(String content) throws JSONException, ResponseException, SessionInvalidException {
		// The whole reply must be a JSON object; text that is not one throws JSONException before
		// anything else, so server_time is left untouched in that case.
		JSONObject reply = new JSONObject(content);
		// Read before the status check, so a failed reply still updates the time; the old value is
		// the default, so a missing key does not erase it.
		server_time = reply.optString("server_time", server_time);
		// Any status other than exactly "success", including a missing one (optString then gives
		// ""), is treated as a failure.
		if (!"success".equals(reply.optString("response_status"))) {
			String message = reply.optString("response_error_message");
			String code = reply.optString("response_error_code");
			// The code is compared as text, so a numeric -99 in the reply also matches once
			// optString turns it into "-99"; every other code, an empty one included, becomes a
			// ResponseException.
			if ("-99".equals(code)) {
				throw new SessionInvalidException(message);
			}
			throw new ResponseException(message, code);
		}
		// isNull covers both a missing key and a JSON null. Otherwise toString gives an object or
		// array back as JSON text, a number as its digits and a string without quotes, so "abc"
		// returns abc and 12 returns 12.
		return reply.isNull("response_data") ? null : reply.get("response_data").toString();
	}

	private static <T> T obj(String content, Class<T> type) throws JSONException, ResponseException, SessionInvalidException {
		// When the data is null, Gson returns null, so callers of obj can receive null rather than
		// an exception.
		return gson.fromJson(getResponseData(content), type);
	}

	private static <T> List<T> list(String content, Class<T> type) throws JSONException, ResponseException, SessionInvalidException {
		// The element class is erased at run time, so the List<T> type is built here from the
		// Class so that Gson knows what to create for each array item.
		List<T> list = gson.fromJson(getResponseData(content), TypeToken.getParameterized(List.class, type).getType());
		// A null data value yields a new empty list, which keeps the promise that lists are never
		// null.
		return list == null ? new ArrayList<T>() : list;
	}

	/** A reply that only says whether it worked: false when its data is false or 0, else true. */
	private static boolean ok(String content) throws JSONException, ResponseException, SessionInvalidException {
		String data = getResponseData(content);
		// Works on the raw text from getResponseData, so a JSON false and the string "false" both
		// give false and "0" gives false, while "1", "true", any object and a null data all give
		// true.
		return !"false".equals(data) && !"0".equals(data);
	}

	// accounts

	public static boolean sendSMSVoice(String content) throws JSONException, ResponseException, SessionInvalidException {
		// As with the other boolean replies, a failure arrives as an exception from
		// getResponseData, so a false return only means the server answered with false or 0.
		return ok(content);
	}

	/** The logged-in user, its session id included. */
	public static User loginResult(String content) throws JSONException, ResponseException, SessionInvalidException {
		// Gson fills the User from the data object; a reply without data gives null instead of a
		// User.
		return obj(content, User.class);
	}

	public static UserStatistics getUserStatistics(String content) throws JSONException, ResponseException, SessionInvalidException {
		return obj(content, UserStatistics.class);
	}

	public static boolean getInsuranceResult(String content) throws JSONException, ResponseException, SessionInvalidException {
		return ok(content);
	}

	/** The upload token for the picture host. */
	public static String getQiNiuToken(String content) throws JSONException, ResponseException, SessionInvalidException {
		// The data is returned as it is; a null data gives null, and an object would come back as
		// its JSON text.
		return getResponseData(content);
	}

	// profile

	public static List<Mark> userHobby(String content) throws JSONException, ResponseException, SessionInvalidException {
		return list(content, Mark.class);
	}

	public static boolean updateUserHobby(String content) throws JSONException, ResponseException, SessionInvalidException {
		return ok(content);
	}

	public static List<Mark> userDream(String content) throws JSONException, ResponseException, SessionInvalidException {
		return list(content, Mark.class);
	}

	public static boolean updateUserDream(String content) throws JSONException, ResponseException, SessionInvalidException {
		return ok(content);
	}

	/** All the place names one can pick, joined by commas. */
	public static String getOftenPlace(String content) throws JSONException, ResponseException, SessionInvalidException {
		// Returned as one string without splitting; null when the reply has no data.
		return getResponseData(content);
	}

	/** "true" when the places were saved. */
	public static String uploadOftenPlace(String content) throws JSONException, ResponseException, SessionInvalidException {
		// Concatenation with "" turns the boolean into "true" or "false", so the result is never
		// null.
		return "" + ok(content);
	}

	public static List<String> getLifePics(String content) throws JSONException, ResponseException, SessionInvalidException {
		// Each array item becomes one String; an empty or missing array gives an empty list.
		return list(content, String.class);
	}

	public static boolean addLifePics(String content) throws JSONException, ResponseException, SessionInvalidException {
		return ok(content);
	}

	public static boolean deleteLifePics(String content) throws JSONException, ResponseException, SessionInvalidException {
		return ok(content);
	}

	public static UserCenter getUserCenter(String content) throws JSONException, ResponseException, SessionInvalidException {
		return obj(content, UserCenter.class);
	}

	public static List<Label> getUserAllTags(String content) throws JSONException, ResponseException, SessionInvalidException {
		return list(content, Label.class);
	}

	/** Whether the user is liked after the call (it toggles). */
	public static boolean userLike(String content) throws JSONException, ResponseException, SessionInvalidException {
		// Here the boolean carries state rather than mere success: data 0 or false means the user
		// is now not liked.
		return ok(content);
	}

	public static boolean userFriendAdd(String content) throws JSONException, ResponseException, SessionInvalidException {
		return ok(content);
	}

	public static boolean userFriendPass(String content) throws JSONException, ResponseException, SessionInvalidException {
		return ok(content);
	}

	public static List<Friend> getFriendList(String content) throws JSONException, ResponseException, SessionInvalidException {
		return list(content, Friend.class);
	}

	// car

	public static List<CarInfo> getCarInfoList(String content) throws JSONException, ResponseException, SessionInvalidException {
		return list(content, CarInfo.class);
	}

	public static boolean modifyCarInfo(String content) throws JSONException, ResponseException, SessionInvalidException {
		return ok(content);
	}

	public static boolean getUpdateCarInfo(String content) throws JSONException, ResponseException, SessionInvalidException {
		return ok(content);
	}

	public static boolean setDefaultCar(String content) throws JSONException, ResponseException, SessionInvalidException {
		return ok(content);
	}

	public static boolean deleteCarInfo(String content) throws JSONException, ResponseException, SessionInvalidException {
		return ok(content);
	}

	// content

	public static List<Banner> getBannerByType(String content) throws JSONException, ResponseException, SessionInvalidException {
		return list(content, Banner.class);
	}

	/** The messages of a systemMessages reply (its data also holds "sys_message_version"). */
	public static List<SysMessage> sysMessages(String content) throws JSONException, ResponseException, SessionInvalidException {
		// The data is an object rather than an array, so the list sits under message_list;
		// optString returns that array as JSON text, and a missing key falls back to "[]", which
		// gives an empty list.
		List<SysMessage> list = gson.fromJson(new JSONObject(getResponseData(content)).optString("message_list", "[]"),
				new TypeToken<List<SysMessage>>() {}.getType());
		// Gson can still return null here, for example for the text null, so the same empty-list
		// guard as in list applies.
		return list == null ? new ArrayList<SysMessage>() : list;
	}

	public static List<DriverAndPassengerSayInfo> getDriverSayList(String content) throws JSONException, ResponseException, SessionInvalidException {
		return list(content, DriverAndPassengerSayInfo.class);
	}

	public static Inviter addInvitor(String content) throws JSONException, ResponseException, SessionInvalidException {
		return obj(content, Inviter.class);
	}

	public static InviteShareInfo inviteShareInfo(String content) throws JSONException, ResponseException, SessionInvalidException {
		return obj(content, InviteShareInfo.class);
	}

	public static InvitedUsersInfo inviterList(String content) throws JSONException, ResponseException, SessionInvalidException {
		return obj(content, InvitedUsersInfo.class);
	}

	/** Whether the share earned a coupon. */
	public static boolean getUserCouponShare(String content) throws JSONException, ResponseException, SessionInvalidException {
		// Only the data value decides: 0 or false means no coupon was earned, while a failed
		// envelope throws instead of returning false.
		return ok(content);
	}

	public static List<Coupon> getCouponList(String content) throws JSONException, ResponseException, SessionInvalidException {
		return list(content, Coupon.class);
	}

	/** False for an unknown or spent code. */
	public static boolean getAddCouponResult(String content) throws JSONException, ResponseException, SessionInvalidException {
		return ok(content);
	}

	public static List<OnSale> getOnSaleUsedList(String content) throws JSONException, ResponseException, SessionInvalidException {
		return list(content, OnSale.class);
	}

	public static List<OnSale> getOnSaleUnUsedList(String content) throws JSONException, ResponseException, SessionInvalidException {
		// The parse is identical to getOnSaleUsedList.
		return list(content, OnSale.class);
	}

	// map

	/** A geocoder reply ({"status":0,"result":{...}}, no envelope); a non-zero status is an error. */
	public static Result getLocation(String content) throws JSONException, ResponseException, SessionInvalidException {
		// Parsed straight from the raw content, not through getResponseData, so this reply neither
		// passes the envelope check nor changes server_time.
		JsonBean bean = gson.fromJson(content, JsonBean.class);
		// Example: status 5 throws a ResponseException with message "geocoder status 5" and code
		// "5".
		if (bean.getStatus() != 0) {
			throw new ResponseException("geocoder status " + bean.getStatus(), "" + bean.getStatus());
		}
		return bean.getResult();
	}

	// routes

	public static Route getAddRouteResult(String content) throws JSONException, ResponseException, SessionInvalidException {
		return obj(content, Route.class);
	}

	public static boolean getRouteEditResult(String content) throws JSONException, ResponseException, SessionInvalidException {
		return ok(content);
	}

	public static List<Route> getRouteList(String content) throws JSONException, ResponseException, SessionInvalidException {
		return list(content, Route.class);
	}

	public static boolean openRoute(String content) throws JSONException, ResponseException, SessionInvalidException {
		return ok(content);
	}

	public static boolean closeRoute(String content) throws JSONException, ResponseException, SessionInvalidException {
		return ok(content);
	}

	public static boolean getDeleteRouteResult(String content) throws JSONException, ResponseException, SessionInvalidException {
		return ok(content);
	}

	public static Route getRouteInfo(String content) throws JSONException, ResponseException, SessionInvalidException {
		return obj(content, Route.class);
	}

	public static OrderDetail getRouteDetailInfo(String content) throws JSONException, ResponseException, SessionInvalidException {
		return obj(content, OrderDetail.class);
	}

	public static List<NearbyRoute> routeNear(String content) throws JSONException, ResponseException, SessionInvalidException {
		return list(content, NearbyRoute.class);
	}

	/** The route's status, a bare number in the data. */
	public static int getRouteStatus(String content) throws JSONException, ResponseException, SessionInvalidException {
		// The data must be plain integer text such as 2; a null data, a decimal or any other text
		// makes parseInt throw NumberFormatException, which is not among the declared exceptions.
		return Integer.parseInt(getResponseData(content));
	}

	public static boolean getRoutePushResult(String content) throws JSONException, ResponseException, SessionInvalidException {
		return ok(content);
	}

	public static Boolean routeCancleResult(String content) throws JSONException, ResponseException, SessionInvalidException {
		// The boolean from ok is boxed, so this Boolean is never null.
		return ok(content);
	}

	public static RouteSetting getRouteSetting(String content) throws JSONException, ResponseException, SessionInvalidException {
		return obj(content, RouteSetting.class);
	}

	/** The price keys as strings: r_price, taxi_price, max_coupon, r_distance, is_intercity, sum_price... */
	public static Map<String, String> getPrice(String content) throws JSONException, ResponseException, SessionInvalidException {
		// Expects the data to be a JSON object; array or number text makes the constructor throw
		// JSONException.
		JSONObject data = new JSONObject(getResponseData(content));
		Map<String, String> map = new LinkedHashMap<String, String>();
		// Every key of the data object is copied, and the LinkedHashMap keeps the order in which
		// keys() yields them.
		for (java.util.Iterator<String> keys = data.keys(); keys.hasNext();) {
			String key = keys.next();
			// getString either reads the value as a string or throws JSONException, which aborts
			// the whole map, so there is no partial result.
			map.put(key, data.getString(key));
		}
		return map;
	}

	public static List<Address> getHistoryAddress(String content) throws JSONException, ResponseException, SessionInvalidException {
		return list(content, Address.class);
	}

	public static boolean clearHistoryResult(String content) throws JSONException, ResponseException, SessionInvalidException {
		return ok(content);
	}

	// orders

	public static boolean getAddOrderResult(String content) throws JSONException, ResponseException, SessionInvalidException {
		return ok(content);
	}

	public static List<OrderP> getPassengerOrderList(String content) throws JSONException, ResponseException, SessionInvalidException {
		return list(content, OrderP.class);
	}

	public static OrderDetail getOrderDetail(String content) throws JSONException, ResponseException, SessionInvalidException {
		// Same model and parse as getRouteDetailInfo and getPassengerOrderDetail.
		return obj(content, OrderDetail.class);
	}

	public static OrderDetail getPassengerOrderDetail(String content) throws JSONException, ResponseException, SessionInvalidException {
		return obj(content, OrderDetail.class);
	}

	public static Order2Pay orderToPay(String content) throws JSONException, ResponseException, SessionInvalidException {
		return obj(content, Order2Pay.class);
	}

	public static boolean orderPay(String content) throws JSONException, ResponseException, SessionInvalidException {
		return ok(content);
	}

	public static boolean orderOnCar(String content) throws JSONException, ResponseException, SessionInvalidException {
		return ok(content);
	}

	public static boolean orderCancleResult(String content) throws JSONException, ResponseException, SessionInvalidException {
		return ok(content);
	}

	public static boolean driverCancelConfirm(String content) throws JSONException, ResponseException, SessionInvalidException {
		return ok(content);
	}

	// ratings

	public static boolean orderEvaludateP(String content) throws JSONException, ResponseException, SessionInvalidException {
		return ok(content);
	}

	public static EvaludateInfo evaluateStatistics(String content) throws JSONException, ResponseException, SessionInvalidException {
		return obj(content, EvaludateInfo.class);
	}

	public static AllEvaluate getAllMineEvaluate(String content) throws JSONException, ResponseException, SessionInvalidException {
		return obj(content, AllEvaluate.class);
	}

	public static List<Evaluate> getUserEvaluates(String content) throws JSONException, ResponseException, SessionInvalidException {
		return list(content, Evaluate.class);
	}

	// wallet

	public static AccountDetail getAccount(String content) throws JSONException, ResponseException, SessionInvalidException {
		return obj(content, AccountDetail.class);
	}

	public static List<PaymentDetail> getAccountDetails(String content) throws JSONException, ResponseException, SessionInvalidException {
		return list(content, PaymentDetail.class);
	}

	public static AccountMoney getAccountMoney(String content) throws JSONException, ResponseException, SessionInvalidException {
		return obj(content, AccountMoney.class);
	}

	public static List<Payment> getUserMoneyDetail(String content) throws JSONException, ResponseException, SessionInvalidException {
		return list(content, Payment.class);
	}

	public static boolean getCashResult(String content) throws JSONException, ResponseException, SessionInvalidException {
		return ok(content);
	}

	// free ride

	public static SFC_RouteStatusInfo getSFC_RouteStatus(String content) throws JSONException, ResponseException, SessionInvalidException {
		return obj(content, SFC_RouteStatusInfo.class);
	}

	/** "success" or "failed" (or a text to show). */
	public static String publishSFCRoute(String content) throws JSONException, ResponseException, SessionInvalidException {
		// Unlike the boolean replies, the text is passed back unchanged, so telling success from
		// failure is left to the caller; a null data gives null.
		return getResponseData(content);
	}

	public static List<RouteMatchInfo> getRouteMatch(String content) throws JSONException, ResponseException, SessionInvalidException {
		return list(content, RouteMatchInfo.class);
	}

	/** The deposit status, a bare string in the data. */
	public static String getCashDeposit(String content) throws JSONException, ResponseException, SessionInvalidException {
		return getResponseData(content);
	}

	public static PayInfoNumberResponse getPayInfoNumber(String content) throws JSONException, ResponseException, SessionInvalidException {
		return obj(content, PayInfoNumberResponse.class);
	}

	/** "乘客更换车主成功" on success. */
	public static String getChangeDriver(String content) throws JSONException, ResponseException, SessionInvalidException {
		// The text is returned unchanged, so the success check is left to the caller, while a
		// failed envelope still throws first.
		return getResponseData(content);
	}

	/** "申请退款成功" on success. */
	public static String getAliPayAndDepositWithdrawals(String content) throws JSONException, ResponseException, SessionInvalidException {
		return getResponseData(content);
	}

	// intercity

	public static List<DriverBetweenCityModel> listIntercity(String content) throws JSONException, ResponseException, SessionInvalidException {
		// Items are read as DriverBetweenCityModel, unlike getIntercityRoute, which reads
		// BetweenCityModel.
		return list(content, DriverBetweenCityModel.class);
	}

	public static boolean addIntercity(String content) throws JSONException, ResponseException, SessionInvalidException {
		return ok(content);
	}

	public static boolean delIntercity(String content) throws JSONException, ResponseException, SessionInvalidException {
		return ok(content);
	}

	public static List<BetweenCityModel> getIntercityRoute(String content) throws JSONException, ResponseException, SessionInvalidException {
		return list(content, BetweenCityModel.class);
	}

	/** Start city -> its end cities, in the order of the lines. */
	public static Map<String, ArrayList<String>> getIntericityRouteAddrs(List<BetweenCityModel> routes) {
		// The LinkedHashMap keeps the start cities in the order in which they first appear in the
		// list.
		Map<String, ArrayList<String>> map = new LinkedHashMap<String, ArrayList<String>>();
		for (BetweenCityModel route : routes) {
			// The first route for a start city creates its list, and later routes with the same
			// start append to it. Example: routes A→B, C→D, A→E give {A=[B, E], C=[D]}. Repeated
			// pairs are kept twice, and an empty list gives an empty map.
			if (!map.containsKey(route.getS_c_name())) {
				map.put(route.getS_c_name(), new ArrayList<String>());
			}
			map.get(route.getS_c_name()).add(route.getE_c_name());
		}
		return map;
	}

	public static List<BetweenCityRouteModel> intercityRouteList(String content) throws JSONException, ResponseException, SessionInvalidException {
		// Reads BetweenCityRouteModel items, a separate model from the BetweenCityModel used for
		// the start and end city pairs above.
		return list(content, BetweenCityRouteModel.class);
	}

	public static boolean orderIntercityAdd(String content) throws JSONException, ResponseException, SessionInvalidException {
		return ok(content);
	}
}
