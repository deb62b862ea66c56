/*
 * Holds the server base address and, as string constants, the relative path of every server call;
 * a request URL is BASE_URL followed by one path. BASE_URL is a mutable static read once from the
 * vv.server system property, falling back to a built-in default. SFC_domain_alipay copies its
 * value at class load, so assigning BASE_URL later leaves SFC_domain_alipay unchanged. The paths
 * are final and grouped by their first segment.
 */
package com.selvifen.common;

/** The server the app talks to, and the path of each call (all POST, form-encoded). */
public class RequestUrl {
	/** One setting: the server stand-in on this machine's loopback (-Dvv.server=...; tests set it). */
	public static String BASE_URL = System.getProperty("vv.server", "http://127.0.0.1:8090");
	/** Base of the Alipay notify URL; the pay id's notify path is appended to it. */
	public static String SFC_domain_alipay = BASE_URL;
	/** The start image the advertisement shows (appended to BASE_URL). */
	public static final String START_IMG = "/files/start.png";

	// accounts
	public static final String SEND_SMS = "/user/sendSMS";
	/**
	 * Only the path text reaches the server, so renaming a constant is harmless while editing a
	 * string points the call at a different URL.
	 */
	public static final String SEND_SMS_VOICE = "/user/sendSMSVoice";
	public static final String LOGIN = "/user/login";
	public static final String USER_STATISTICS = "/user/getUserStatistics";
	public static final String UPDATE_USER_INFO = "/user/updateUserInfo";
	public static final String UPDATE_USER_INFO_INSURANCE = "/user/updateUserInfoInsurance";
	public static final String USER_DRIVER_CHECK = "/user/userDriverCheck";
	/**
	 * Like the lines above, these paths sit under /user and keep their camel-case spelling, which
	 * the URL must reproduce exactly.
	 */
	public static final String QINIU_TOKEN = "/user/qiniuToken";
	// profile
	public static final String USER_HOBBY = "/user/userHobby";
	/**
	 * Each profile item, such as hobby and dream, has separate read and update paths rather than
	 * one call with a mode.
	 */
	public static final String UPDATE_USER_HOBBY = "/user/updateUserHobby";
	public static final String USER_DREAM = "/user/userDream";
	public static final String UPDATE_USER_DREAM = "/user/updateUserDream";
	public static final String GET_OFTEN_PLACE = "/user/getOftenPlace";
	public static final String ADD_OFTEN_PLACE = "/user/addOftenPlace";
	public static final String GET_LIFE_PICS = "/user/getLifePics";
	public static final String ADD_LIFE_PICS = "/user/addLifePics";
	public static final String DELETE_LIFE_PICS = "/user/deleteLifePics";
	public static final String GET_PERSON_INFO = "/user/getPersonInfo";
	public static final String GET_USER_TAGS = "/user/getUserTags";
	public static final String GET_USER_ADD_TAG = "/user/getUserAddTag";
	public static final String USER_LIKE = "/user/userLike";
	/**
	 * Friend calls use the /friend segment even though they are listed with the profile paths.
	 */
	public static final String USER_FRIEND_ADD = "/friend/userFriendAdd";
	public static final String GET_FRIEND_LIST = "/friend/getFriendList";
	public static final String GET_NEW_FRIEND = "/friend/getNewFriend";
	public static final String FRIEND_PASS = "/friend/friendPass";
	// car
	public static final String GET_CAR_INFO_LIST = "/car/getCarInfoList";
	/**
	 * Car records, including the default-car switch, live under /car.
	 */
	public static final String MODIFY_CAR_INFO = "/car/modifyCarInfo";
	public static final String ADD_TWO_CAR_INFO = "/car/addTwoCarInfo";
	public static final String SET_DEFAULT_CAR = "/car/setDefaultCar";
	public static final String DELETE_CAR_INFO = "/car/deleteCarInfo";
	// content
	public static final String GET_BANNER_BY_TYPE = "/content/getBannerByType";
	public static final String SYSTEM_MESSAGES = "/content/systemMessages";
	public static final String GET_NAXIESHI_LIST = "/content/getNaXieShiList";
	/**
	 * Invite and coupon calls use their own /invite and /coupon segments despite sitting in the
	 * content group.
	 */
	public static final String ADD_INVITER = "/invite/addInviter";
	public static final String INVITE_SHARE_INFO = "/invite/inviteShareInfo";
	public static final String INVIT_LIST = "/invite/invitList";
	public static final String USER_COUPON_SHARE = "/coupon/userCouponShare";
	public static final String GET_COUPON_LIST = "/coupon/getCouponList";
	public static final String ADD_COUPON = "/coupon/addCoupon";
	/**
	 * The used and unused on-sale lists are two paths whose names differ only in UnUsed versus
	 * Used.
	 */
	public static final String GET_ON_SALE_USED_LIST = "/coupon/getOnSaleUsedList";
	public static final String GET_ON_SALE_UNUSED_LIST = "/coupon/getOnSaleUnUsedList";
	// map
	public static final String GET_LOCATION = "/map/getLocation";
	public static final String CONVERT_BAIDU_TO_GAODE = "/map/convertBaiduToGaode";
	// routes
	public static final String ADD_ROUTE = "/route/addRoute";
	/**
	 * Re-adding and editing a route are calls separate from ADD_ROUTE, each at its own path.
	 */
	public static final String RE_ADD_ROUTE = "/route/reAddRoute";
	public static final String ROUTE_EDIT = "/route/routeEdit";
	public static final String GET_ROUTE_LIST = "/route/getRouteList";
	public static final String OPEN_ROUTE = "/route/openRoute";
	public static final String CLOSE_ROUTE = "/route/closeRoute";
	public static final String DELETE_ROUTE = "/route/deleteRoute";
	public static final String GET_ROUTE_INFO = "/route/getRouteInfo";
	public static final String GET_NEARBY_ROUTE_INFO = "/route/getNearbyRouteInfo";
	public static final String ROUTE_NEAR = "/route/routeNear";
	public static final String ROUTE_STATUS = "/route/routeStatus";
	public static final String ROUTE_PUSH = "/route/routePush";
	/**
	 * The path text, including routeCancle here and orderCancle below, must match the server
	 * exactly; the constant's name plays no part.
	 */
	public static final String ROUTE_CANCLE = "/route/routeCancle";
	public static final String ROUTE_SETTING = "/route/routeSetting";
	public static final String ROUTE_SETTING_TIME = "/route/routeSettingTime";
	public static final String GET_ROUTE_SETTING = "/route/getRouteSetting";
	public static final String GET_PRICE = "/route/getPrice";
	public static final String GET_HISTORY_ADDRESS = "/route/getHistoryAddress";
	public static final String CLEAR_HISTORY_ADDRESS = "/route/clearHistoryAddress";
	// orders
	public static final String ADD_ORDER = "/order/addOrder";
	/**
	 * Order creation has several paths: addOrder and nearbyAddOrder here, plus addSFCOrder,
	 * nearbySFCAddOrder and orderIntercityAdd in later groups; each is a distinct call.
	 */
	public static final String NEARBY_ADD_ORDER = "/order/nearbyAddOrder";
	public static final String GET_PASSENGER_ORDER_LIST = "/order/getPassengerOrderList";
	public static final String GET_DRIVER_ORDER_LIST = "/order/getDriverOrderList";
	public static final String GET_HOME_PASSENGER_ORDER_LIST = "/order/getHomePassengerOrderList";
	public static final String GET_HOME_DRIVER_ORDER_LIST = "/order/getHomeDriverOrderList";
	public static final String GET_PASSENGER_ORDER_DETAIL = "/order/getPassengerOrderDetail";
	public static final String GET_DRIVER_ORDER_DETAIL = "/order/getDriverOrderDetail";
	public static final String GET_ORDER_STATUS = "/order/getOrderStatus";
	public static final String GET_ORDER_TO_PAY = "/order/getOrderToPay";
	public static final String GET_ORDER_PAY = "/order/getOrderPay";
	public static final String GET_ORDER_ONCAR = "/order/getOrderOncar";
	public static final String ORDER_CANCLE = "/order/orderCancle";
	public static final String ORDER_CANCLE_PAYED = "/order/orderCanclePayed";
	/**
	 * Confirming yes or no uses two separate paths rather than one call with a flag.
	 */
	public static final String DRIVER_CANCEL_CONFIRM_YES = "/order/driverCancelConfirmYes";
	public static final String DRIVER_CANCEL_CONFIRM_NO = "/order/driverCancelConfirmNo";
	// ratings
	public static final String ORDER_EVALUATE_P = "/evaluate/orderEvaluateP";
	/**
	 * The P and D suffixes are part of the paths, so the two ratings are separate calls.
	 */
	public static final String ORDER_EVALUATE_D = "/evaluate/orderEvaluateD";
	public static final String EVALUATE_STATISTICS = "/evaluate/evaluateStatistics";
	public static final String ALL_MINE_EVALUATE = "/evaluate/allMineEvaluate";
	public static final String ALL_OTHERS_EVALUATE = "/evaluate/allOthersEvaluate";
	public static final String GET_PERSON_EVALUATE = "/evaluate/getPersonEvaluate";
	public static final String GET_USER_EVALUATE_TAG = "/evaluate/getUserEvaluateTag";
	// wallet
	public static final String GET_ACCOUNT = "/wallet/getAccount";
	public static final String GET_ACCOUNT_DETAILS = "/wallet/getAccountDetails";
	/**
	 * GET_ACCOUNT and GET_USER_ACCOUNT are different paths under /wallet; pick by path, not by how
	 * alike the names are.
	 */
	public static final String GET_USER_ACCOUNT = "/wallet/getUserAccount";
	public static final String GET_USER_MONEY_DETAILS = "/wallet/getUserMoneyDetails";
	public static final String GET_CASH = "/wallet/getCash";
	// free ride
	public static final String SFC_ROUTE_STATUS = "/sfc/obtainRouteStatus";
	/**
	 * Constant names here do not always echo their paths: SFC_ROUTE_STATUS maps to
	 * obtainRouteStatus and SFC_ROUTE_MATCH to obtainRouteMatch, so trace calls by the path
	 * string.
	 */
	public static final String SFC_PUBLISH_MODIFY_ROUTE = "/sfc/publishModifyRoute";
	public static final String SFC_ROUTE_MATCH = "/sfc/obtainRouteMatch";
	public static final String SFC_CASH_DEPOSIT = "/sfc/obtainCashDeposit";
	public static final String SFC_PAY_INFO = "/sfc/obtainPayInfo";
	public static final String SFC_CHANGE_DRIVER = "/sfc/obtainChangeDriver";
	public static final String SFC_DEPOSIT_WITHDRAWALS = "/sfc/depositWithdrawals";
	public static final String ADD_SFC_ORDER = "/sfc/addSFCOrder";
	/**
	 * SFC order creation lives under /sfc, apart from the /order paths.
	 */
	public static final String NEARBY_SFC_ADD_ORDER = "/sfc/nearbySFCAddOrder";
	// intercity
	public static final String LIST_INTERCITY = "/intercity/listIntercity";
	public static final String ADD_INTERCITY = "/intercity/addIntercity";
	public static final String DEL_INTERCITY = "/intercity/delIntercity";
	public static final String GET_INTERCITY_ROUTE = "/intercity/getIntercityRoute";
	public static final String INTERCITY_ROUTE_LIST = "/intercity/intercityRouteList";
	/**
	 * Ordering an intercity ride stays under /intercity rather than /order.
	 */
	public static final String ORDER_INTERCITY_ADD = "/intercity/orderIntercityAdd";
}
