/*
 * Shows one passenger's avatar, name, rating, trip count and contact buttons, plus their route
 * details and a map with the route's start and end, all for a single route id. initViews starts a
 * route-info request, and routeInfoCallBack turns the returned Route into an OrderDetail that
 * fills the views and the map. refreshOrderDetail requests the full order, and orderDetailCallback
 * stores it and refills the same views; the stored order is what the phone, message, evaluation
 * and unread-badge logic read. A location client started in onActivityCreated centres the map on
 * its first fix, and on the next fix after each location-button press. r_id and is_sfc are static,
 * so every instance shares them.
 */
package com.selvifen.driver.pinche.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.comotech.vv.R;
import com.easemob.chat.EMChatManager;
import com.selvifen.chat.activity.ChatActivity;
import com.selvifen.driver.pinche.AllEvaluateActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.fragment.BaseFragment;
import com.selvifen.map.MapRoute;
import com.selvifen.model.OrderDetail;
import com.selvifen.model.Route;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.user.activity.UserInfoActivity;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.DateUtil;
import com.selvifen.util.EMUtil;
import com.selvifen.util.ImageLoaderUtil;
import com.selvifen.util.Logger;
import com.selvifen.view.BadgeView;
import com.selvifen.view.CircleImageView;
import com.selvifen.view.CommonRatingBar;

import org.json.JSONException;

public class NearbyPassengerHeadAndRouteInfoFragment extends BaseFragment implements View.OnClickListener {

	private final String TAG = getClass().getSimpleName();
	/**
	 * Static and written by newInstance. loadRouteInfo and refreshOrderDetail read the value kept
	 * in the fragment arguments and fall back to this one.
	 */
	private static String r_id;
	/**
	 * Null until an order-detail request succeeds. Phone, message and evaluation clicks do nothing
	 * while it is null, and the unread badge is never shown.
	 */
	private OrderDetail orderDetail;
	private View contentLayout;
	private Context applicationContext;


	private LinearLayout allInfoLayout;
	private CircleImageView headIv;
	private TextView priceTv;
	private TextView nameTv;
	private TextView pincheNum;
	private ImageView phoneTv;
	private CommonRatingBar ratingBar;
	private TextView timeTv;
	private TextView startTv;
	private TextView endTv;
	private TextView remarkTv;
	private ImageView messageIv;
	private FrameLayout flMessageLayout;
	private boolean hasUnreadMessage;
	private BadgeView badge;
	private View phoneAndIMView;
	private ImageView iv_switch;

	/**
	 * Lets a host refresh the badge from outside. It only has an effect once orderDetail has
	 * loaded.
	 */
	public void setRedDotVisiable() {
		setUnreadMsgStatus();
	}

	/**
	 * Stores the id both in the shared static field and in this instance's arguments. getRouteId
	 * reads the arguments first, so each instance keeps its own id even when a later call
	 * overwrites the static one. This overload leaves is_sfc at whatever an earlier call set.
	 */
	public static NearbyPassengerHeadAndRouteInfoFragment newInstance(String r_id) {
		NearbyPassengerHeadAndRouteInfoFragment f = new NearbyPassengerHeadAndRouteInfoFragment();
		setR_id(r_id);
		Bundle args = new Bundle();
		args.putString("r_id", r_id);
		f.setArguments(args);
		return f;
	}

	/**
	 * Static, so a true value set by any newInstance call blanks the price in every instance.
	 * setPassengerRouteInfo ORs it with the order's own flag.
	 */
	private static boolean is_sfc = false;

	public static NearbyPassengerHeadAndRouteInfoFragment newInstance(String r_id, boolean is_sfc) {
		NearbyPassengerHeadAndRouteInfoFragment f = new NearbyPassengerHeadAndRouteInfoFragment();
		setR_id(r_id);
		Bundle args = new Bundle();
		args.putString("r_id", r_id);
		f.setArguments(args);
		NearbyPassengerHeadAndRouteInfoFragment.is_sfc = is_sfc;
		return f;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so setPassengerHeadInfo can read integer resources without going through the
		// fragment's attachment state.
		applicationContext = getActivity().getApplicationContext();
		Log.d(TAG, "... Application onCreate... pid=" + android.os.Process.myPid());
	}


	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentLayout = inflater.inflate(R.layout.fragment_passenger_head_and_route_info, null);
		initViews();

		return contentLayout;
	}

	private View passengerHeadInfoLayout;
	private View passengerRoutInfoLayout;
	private RelativeLayout showOrHideIv;

	public void initViews() {
		getArguments();
		passengerHeadInfoLayout = contentLayout.findViewById(R.id.include_passenger_head_info);
		passengerRoutInfoLayout = contentLayout.findViewById(R.id.include_passenger_route_info);
		mMapView = (MapView) contentLayout.findViewById(R.id.mv_mapView);
		showOrHideIv = (RelativeLayout) contentLayout.findViewById(R.id.iv_show_or_hide_arrow);
		allInfoLayout = (LinearLayout) contentLayout.findViewById(R.id.ll_all_info);
		phoneAndIMView = contentLayout.findViewById(R.id.fl_msg_or_phone);
		headIv = (CircleImageView) contentLayout.findViewById(R.id.iv_head);
		priceTv = (TextView) contentLayout.findViewById(R.id.tv_price);
		nameTv = (TextView) contentLayout.findViewById(R.id.tv_name);
		pincheNum = (TextView) contentLayout.findViewById(R.id.tv_pin_num);
		phoneTv = (ImageView) contentLayout.findViewById(R.id.iv_phone);
		messageIv = (ImageView) contentLayout.findViewById(R.id.iv_message);
		ratingBar = (CommonRatingBar) contentLayout.findViewById(R.id.rating_bar);
		timeTv = (TextView) contentLayout.findViewById(R.id.tv_time);
		startTv = (TextView) contentLayout.findViewById(R.id.tv_start);
		endTv = (TextView) contentLayout.findViewById(R.id.tv_end);
		remarkTv = (TextView) contentLayout.findViewById(R.id.tv_remark);
		flMessageLayout = (FrameLayout) contentLayout.findViewById(R.id.fl_message_layout);
		// The badge hangs on flMessageLayout and stays hidden until setUnreadMsgStatus finds a
		// non-zero unread count.
		badge = new BadgeView(getActivity(), flMessageLayout);
		badge.setBadgePosition(2);
		badge.setTextSize(12);
		badge.setVisibility(View.GONE);

		contentLayout.findViewById(R.id.iv_location).setOnClickListener(this);

		// Hidden until setPhoneAndIMStatus sees an order status of 1 or 2.
		phoneAndIMView.setVisibility(View.GONE);
		showOrHideIv.setOnClickListener(this);
		phoneTv.setOnClickListener(this);
		messageIv.setOnClickListener(this);
		headIv.setOnClickListener(this);
		passengerHeadInfoLayout.setOnClickListener(this);
		iv_switch = ((ImageView) contentLayout.findViewById(R.id.iv_switch));
		// The switch's selected state tracks whether the route panel is visible, and the
		// iv_show_or_hide_arrow click flips both together.
		iv_switch.setSelected(true);
		passengerRoutInfoLayout.setVisibility(View.VISIBLE);

		allInfoLayout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent ev) {
				// 触摸不在头像、电话、消息和切换按钮上时消费该事件
				return !(CommonUtil.isTouchInView(ev, headIv) || CommonUtil.isTouchInView(ev, phoneTv) || CommonUtil.isTouchInView(ev, messageIv) ||
						CommonUtil.isTouchInView(ev, iv_switch));

			}
		});

		// The request starts as soon as the view exists, and routeInfoCallBack.onStart shows a
		// progress dialog for it.
		loadRouteInfo(getRouteId());
	}

	/**
	 * Set to null in onDestroy. The location listener and setBaiduMap both check for null, so late
	 * callbacks leave the map alone.
	 */
	MapView mMapView;
	BaiduMap mBaiduMap;
	
	// 定位相关
	LocationClient mLocClient;

	BitmapDescriptor mCurrentMarker;
	private MyLocationConfiguration.LocationMode mCurrentMode;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 地图初始化
		mBaiduMap = mMapView.getMap();
		
		mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
		// This first call runs while mCurrentMarker is still null; the call after it applies the
		// loaded vv_local_icon marker.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, mCurrentMarker));
		mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.vv_local_icon);
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, mCurrentMarker));
		
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1800000); //30分钟一次
		mLocClient.setLocOption(option);
		// Starting the client triggers onReceiveLocation; only the first fix moves the map.
		mLocClient.start();
	}
	private double currentLongtitude;
	private double currentLatitude;
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation poiLocation) {
			Logger.d(TAG, "--------------------------------------地图回调-----------------------------------");
			Log.i(TAG, "执行地图定位回调方法 ：onReceivePoi()");
			if (poiLocation != null && mMapView != null) {
				// Only the first fix after start, or the first after the location button resets
				// the flag, recentres the map and sets the shown location. Later periodic fixes
				// change neither.
				if (isFirstLoc) {
					isFirstLoc = false;
					LatLng ll = new LatLng(poiLocation.getLatitude(),
							poiLocation.getLongitude());
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
					MyLocationData locData = new MyLocationData.Builder()
					.accuracy(poiLocation.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(poiLocation.getLatitude())
					.longitude(poiLocation.getLongitude()).build();
					mBaiduMap.setMyLocationData(locData);
				}
			}
		}
	}
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Set back to true by the iv_location click so that the next fix recentres the map.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	
	@Override
	public void initData() {

	}


	/**
	 * Exceptions thrown while issuing the request are printed and dropped. Results arrive only
	 * through routeInfoCallBack.
	 */
	public void loadRouteInfo(String r_id) {
		try {
			ServerDataAccessUtil.getNearbyRouteInfo(r_id, routeInfoCallBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the route id as the order key. Errors thrown while issuing the request are printed and
	 * dropped; results arrive through orderDetailCallback.
	 */
	public void loadOrderDetail(String r_id) {
		try {
			ServerDataAccessUtil.getDriverOrderDetail(r_id, orderDetailCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		// Forwards the lifecycle to the map and recounts unread messages on every resume, for
		// example after returning from ChatActivity.
		mMapView.onResume();
		setUnreadMsgStatus();
		super.onResume();
	}


	/**
	 * EM未读消息数量 设置消息按钮的红点
	 */
	private void setUnreadMsgStatus() {
		// has stays false when orderDetail is null, because the NullPointerException is caught, or
		// when the check throws. In that case the badge is left exactly as it was.
		boolean has = false;
		try {
			// 判断两个人是否有未读消息
			has = EMUtil.hasUnreadMessage(orderDetail.getU_phone());
		} catch (Exception e) {

		}
		if (has) {
			// 获取未读消息个数
			if (messageIv.getVisibility() == View.VISIBLE) {
				int unreadCount = 0;
				String u_phone = orderDetail.getU_phone();
				if (!TextUtils.isEmpty(u_phone)) {
					unreadCount = EMChatManager.getInstance().getConversation(orderDetail.getU_phone()).getUnreadMsgCount();
				}
				// A zero count hides the badge; for example, 3 unread messages show the text "3".
				if (unreadCount == 0) {
					badge.setVisibility(View.GONE);

				} else {
					badge.setText("" + unreadCount);
					badge.show();
					badge.setVisibility(View.VISIBLE);
				}
			}
		}
	}


	/**
	 * An empty URL or a detached fragment skips the load, so headIv keeps whatever image it
	 * already had.
	 */
	public void setHeadAvatar(String avatar_url) {
		Activity activity = getActivity();
		boolean isEmpty = TextUtils.isEmpty(avatar_url);
		if (!isEmpty && activity != null) {
			// 设置图片
			ImageLoaderUtil.setAvatarImageUnSex(avatar_url, headIv);
		}
	}



	/**
	 * 设置乘客相关信息 1 头像 2 姓名 3 性别 4 评分 5 拼车次数 6 消息与电话按钮
	 */
	public void setPassengerHeadInfo(OrderDetail orderDetail) {
		// avatar
		String u_avatar = orderDetail.getU_avatar();
		// name
		String u_nickname = orderDetail.getU_nickname();
		// 是否已投保
		String p_is_insurance = orderDetail.getP_is_insurance();
		// 默认为5星评价
		int defaultScore = 5;
		// The hard-coded 5 is used only if the default_evaluate_stars resource cannot be read.
		try{
			Resources resources = applicationContext.getResources();
			defaultScore = resources.getInteger(R.integer.default_evaluate_stars);
		}catch(Exception e){
			e.printStackTrace();
		}
		// 总评价分数 
		int u_p_evaluate_score =  defaultScore;
		// Integer.parseInt throws NumberFormatException for null, empty or non-numeric text, so
		// any of these keeps the default score.
		try{
			u_p_evaluate_score = Integer.parseInt(orderDetail.getU_p_evaluate_score());
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		// 评价总分数的总次数 为0 则使用默认分数
		int u_p_evaluate_sum = 0;
		// An unparsable count stays 0, which forces the default score below.
		try{
			u_p_evaluate_sum = Integer.parseInt(orderDetail.getU_p_evaluate_sum());
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		// 平均分数 
		int ave_p_evaluate_score = defaultScore;
		// 只有有评分的过的人 才计算均分
		if (u_p_evaluate_sum <= 0) {
			// 默认分数
			ave_p_evaluate_score = defaultScore;
		} 
		// 计算均分
		else {
			try {
				// Integer division truncates: a total of 23 over 5 ratings gives 4, not 4.6. The
				// divisor is always above 0 here.
				ave_p_evaluate_score = u_p_evaluate_score / u_p_evaluate_sum;
			} catch (Exception e) {
				ave_p_evaluate_score = defaultScore;
				e.printStackTrace();
			}
		}
		// 头像
		setHeadAvatar(u_avatar);
		// 姓名
		String u_sex = orderDetail.getU_sex();
		// "1" adds the 先生 suffix and "2" adds 女士. Any other value, including null, also gets 先生.
		if ("1".equals(u_sex)) {
			nameTv.setText(u_nickname + "先生");
		} else if ("2".equals(u_sex)) {
			nameTv.setText(u_nickname + "女士");
		} else {
			nameTv.setText(u_nickname + "先生");
		}
		// 是否已经投保
		if (TextUtils.equals(p_is_insurance, "1") && isAdded()) {
			// getResources needs an attached fragment, hence the isAdded check.
			// setCompoundDrawables draws nothing unless bounds are set, so the bounds come from
			// the drawable's minimum size.
			Drawable nav_up = getResources().getDrawable(R.drawable.insurance_icon);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			nameTv.setCompoundDrawables(null, null, nav_up, null);
		}
		// 星级
		ratingBar.setNumSelected(ave_p_evaluate_score);
		// 拼车次数
		pincheNum.setText("已拼" + orderDetail.getU_p_startoff_sum() + "次");
		// 发短信按钮 电话按钮
		setPhoneAndIMStatus(orderDetail);
	}

	/**
	 * 是否已经接单 设置聊天按钮和拨号按钮
	 * @param orderDetail
	 */
	public void setPhoneAndIMStatus(OrderDetail orderDetail) {
		// Fills the contact buttons from the order status and then recounts unread messages.
		String o_status_str = orderDetail.getO_status();
		// -100 stands for a missing or non-numeric status and falls to the default branch, which
		// hides the buttons.
		int o_status = -100;
		try{
			o_status = Integer.parseInt(o_status_str);
		}catch(Exception e){

		}
		// Only statuses 1 and 2 show the phone and message buttons.
		switch (o_status) {
		case 1:
		case 2:
			phoneAndIMView.setVisibility(View.VISIBLE);
			break;
		default:
			//不显示消息与电话按钮
			phoneAndIMView.setVisibility(View.GONE);
			break;
		}

		// 刷新未读消息显示
		setUnreadMsgStatus();
	}

	/**
	 * 乘客线路相关信息的回调
	 */
	public void setPassengerRouteInfo(OrderDetail orderDetail) {
		// The price shows as the price plus 元 unless either the static is_sfc or the order's own
		// is_sfc() is true, in which case it is blank.
		String p_r_start_off_time = orderDetail.getP_r_start_off_time();
		String p_r_price = orderDetail.getP_r_price();
		String p_r_start_place = orderDetail.getP_r_start_place();
		String p_r_end_place = orderDetail.getP_r_end_place();
		String p_r_remark = orderDetail.getP_r_remark();
		String p_person_num = orderDetail.getP_r_person_sum();

		timeTv.setText(DateUtil.getDateDescription(p_r_start_off_time));
		startTv.setText(p_r_start_place);
		endTv.setText(p_r_end_place);
		// 备注 
		StringBuffer remark = new StringBuffer();
		if (!TextUtils.isEmpty(p_person_num)) {
			remark.append("共"+p_person_num+"人。");
		}
		if (!TextUtils.isEmpty(p_r_remark)) {
			if(p_r_remark.contains("谢")){
				remark.append(p_r_remark);
			}else{
				remark.append(p_r_remark + " 谢谢！");
			}
		}else{
			if (!TextUtils.isEmpty(remark.toString().trim())) {
				remark.append("谢谢！");
			}
		}
		if (TextUtils.isEmpty(remark.toString().trim())) {
			remarkTv.setVisibility(View.GONE);
		} else {
			remarkTv.setText(remark.toString());
			remarkTv.setVisibility(View.VISIBLE);
		}
		// 接口返回 或由调用者指定
		boolean is_sfc_final =  is_sfc || orderDetail.is_sfc();
		// 价格
		priceTv.setText(is_sfc_final ? "" : (p_r_price + "元"));
	}

	private MapRoute mMapRoute;
	/**
	 * 地图相关
	 */
	public void setBaiduMap(OrderDetail orderDetail) {
		Context context = getActivity();
		// Returns early when the fragment is detached or after onDestroy has nulled the map.
		if (context == null || mMapView == null) {
			return;
		}
		// A new MapRoute is built on every call, and onDestroy destroys whichever one was built
		// last.
		mMapRoute = new MapRoute(context, mMapView);
		// LatLng takes latitude first, so the x fields are used as latitude and the y fields as
		// longitude. Empty values become 0.
		LatLng p_startLng = new LatLng(string2double(orderDetail.getP_r_start_x()), string2double(orderDetail.getP_r_start_y()));
		LatLng p_endLng = new LatLng(string2double(orderDetail.getP_r_end_x()), string2double(orderDetail.getP_r_end_y()));
		String p_r_start_place = orderDetail.getP_r_start_place();
		String p_r_end_place = orderDetail.getP_r_end_place();
		mMapRoute.setStartAndDestName(p_r_start_place, p_r_end_place);
		mMapRoute.setStartAndDestination(p_startLng, p_endLng);
	}

	/**
	 * Handles the full order: the host listener is told first, then the order is stored and the
	 * head, route and map views are filled from it.
	 */
	private final ServerCallBack orderDetailCallback = new ServerCallBack() {

		@Override
		public void onSuccess(String content) {
			try {
				OrderDetail orderDetail = ServerDataParseUtil.getOrderDetail(content);
				// A null parse result leaves the views and the stored order untouched.
				if (orderDetail != null) {
					// 通知活动
					if (onDriverOrderDetailChanged != null) {
						onDriverOrderDetailChanged.onOrderDetailChanged(orderDetail);
					}
					// 存储
					setOrderDetail(orderDetail);
					// 乘客的详细信息
					setPassengerHeadInfo(orderDetail);
					// 乘客的路线详细信息
					setPassengerRouteInfo(orderDetail);
					// 百度地图关于乘客的定位信息
					setBaiduMap(orderDetail);
				}

			} catch (JSONException e) {
				// JSON errors are only logged. Response and session errors show the server's
				// message as a toast.
				e.printStackTrace();
			} catch (ResponseException e) {
				e.printStackTrace();
				showToast(e.getErrorMessage());
			} catch (SessionInvalidException e) {
				showToast(e.getErrorMessage());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			Logger.d(TAG, content);
		}

		@Override
		public void onStart() {

		}

	};

	/**
	 * onStart shows the progress dialog, and both onSuccess and onFailure dismiss it before
	 * anything else.
	 */
	private final ServerCallBack routeInfoCallBack = new ServerCallBack() {

		@Override
		public void onSuccess(String content) {
			stopProgressDialog();
			try {
				// The route is stored because the avatar click reads its u_id.
				Route route = ServerDataParseUtil.getRouteInfo(content);
				if (route != null) {
					setRoute(route);
					if(onRouteInfoChanged != null){
						onRouteInfoChanged.OnRouteInfoChanged(route);
					}
					// convertRoute2Ordertail copies no order status, phone or user id. Filling the
					// head info from it therefore hides the contact buttons.
					OrderDetail orderDetail = convertRoute2Ordertail(route);
					if (orderDetail != null) {
						// 用户
						setPassengerHeadInfo(orderDetail);
						// If an order has already loaded, its status and phone are reapplied so
						// the contact buttons and badge reflect the real order.
						if (getOrderDetail() != null) {
							setPhoneAndIMStatus(getOrderDetail());
						}
						// 线路
						setPassengerRouteInfo(orderDetail);
						// 百度地图
						setBaiduMap(orderDetail);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ResponseException e) {
				e.printStackTrace();
				showToast(e.getErrorMessage());
			} catch (SessionInvalidException e) {
				e.printStackTrace();
				showToast(e.getErrorMessage());
			}
		}

		@Override
		public void onStart() {
			startProgressDialog(getActivity());
		}
		@Override
		public void onFailure(Throwable error, String content) {
			stopProgressDialog();
		}

	};

	public OrderDetail convertRoute2Ordertail(Route route) {
		OrderDetail orderDetail = new OrderDetail();
		orderDetail.setU_avatar(route.getU_avatar());
		orderDetail.setU_nickname(route.getU_nickname());
		orderDetail.setP_is_insurance(route.getIs_insurance());
		orderDetail.setU_p_evaluate_score(route.getU_p_evaluate_score());
		orderDetail.setU_p_evaluate_sum(route.getU_p_evaluate_sum());
		orderDetail.setP_r_person_sum(route.getR_person_sum());
		String u_sex = route.getU_sex();
		orderDetail.setU_sex(u_sex);
		orderDetail.setU_p_startoff_sum(route.getU_p_startoff_sum());
		orderDetail.setP_r_start_off_time(route.getR_start_off_time());
		orderDetail.setP_r_price(route.getR_price());
		orderDetail.setP_r_start_place(route.getR_start_place());
		orderDetail.setP_r_end_place(route.getR_end_place());
		orderDetail.setP_r_remark(route.getR_remark());
		orderDetail.setP_r_start_x(route.getR_start_x());
		orderDetail.setP_r_start_place(route.getR_start_place());
		orderDetail.setP_r_start_y(route.getR_start_y());
		orderDetail.setP_r_end_place(route.getR_end_place());
		orderDetail.setP_r_end_x(route.getR_end_x());
		orderDetail.setP_r_end_y(route.getR_end_y());
		return orderDetail;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_show_or_hide_arrow:
			if (passengerRoutInfoLayout.getVisibility() == View.VISIBLE) {
				iv_switch.setSelected(false);
				passengerRoutInfoLayout.setVisibility(View.GONE);
			}else{
				iv_switch.setSelected(true);
				passengerRoutInfoLayout.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.iv_phone:
			// Needs a loaded order with a non-empty phone. ACTION_CALL dials straight away and
			// needs the CALL_PHONE permission.
			if (orderDetail != null) {
				String u_phone = orderDetail.getU_phone();
				if (!TextUtils.isEmpty(u_phone)) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + u_phone));
					getActivity().startActivity(intent);
				}
			}
			break;

		case R.id.iv_message:
			if (orderDetail != null) {
				// 消除红点
				badge.setVisibility(View.GONE);
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				intent.putExtra("chatType", 1);
				// 聊天的对象phone
				intent.putExtra("userId", orderDetail.getU_phone());
				// 消息的类型
				intent.putExtra("PERSON_TYPE", "1");
				startActivity(intent);
			}

			break;
		case R.id.iv_location:
			// Resetting the flag makes the next fix recentre the map. A request is made only if
			// the client is already running.
			isFirstLoc = true;
			if (mLocClient != null && mLocClient.isStarted()) { // 只有开启了才请求定位
				mLocClient.requestLocation();
			}
			break;
		case R.id.iv_head:
			// Uses the route's u_id, while the header-layout click below uses the order's u_id and
			// so needs a loaded order instead.
			if (route != null) {
				Intent intent = new Intent(getActivity(), UserInfoActivity.class);
				intent.putExtra("u_id", route.getU_id());
				intent.putExtra("person_type", "1");
				getActivity().startActivity(intent);
			}
			break;
			// 查看乘客全部评价
		case R.id.include_passenger_head_info:
			if (orderDetail != null) {
				String u_id = orderDetail.getU_id();
				Intent allEvaluateIntent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("PERSON_TYPE", "2");
				bundle.putString("u_id", u_id);
				allEvaluateIntent.putExtras(bundle);
				allEvaluateIntent.setClass(getActivity(), AllEvaluateActivity.class);
				startActivity(allEvaluateIntent);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Null or empty text gives 0. For example, "31.2" parses to 31.2, but non-numeric text throws
	 * a NumberFormatException that this method does not catch.
	 */
	private double string2double(String str) {
		double value = 0d;
		if (!TextUtils.isEmpty(str)) {
			value = Double.parseDouble(str);
		}
		return value;
	}

	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Location updates stop before the map is destroyed. mMapView is then nulled so the
		// listener and setBaiduMap become no-ops.
		mLocClient.stop();		
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
		if (mMapRoute != null) {
			mMapRoute.onDestroy();
		}
	}

	public OrderDetail getOrderDetail() {
		return orderDetail;
	}

	public void setOrderDetail(OrderDetail orderDetail) {
		this.orderDetail = orderDetail;
	}

	protected static String getR_id() {
		return r_id;
	}

	protected static void setR_id(String r_id) {
		NearbyPassengerHeadAndRouteInfoFragment.r_id = r_id;
	}

	/**
	 * Prefers this instance's arguments and falls back to the shared static id only when there are
	 * no arguments or they lack r_id.
	 */
	private String getRouteId() {
		Bundle args = getArguments();
		return (args != null && args.containsKey("r_id")) ? args.getString("r_id") : getR_id();
	}

	public Context getApplicationContext() {
		return applicationContext;
	}

	/**
	 * May be null; orderDetailCallback checks for null before calling it.
	 */
	private OnDriverOrderDetailChanged onDriverOrderDetailChanged;


	public OnDriverOrderDetailChanged getOnDriverOrderDetailChanged() {
		return onDriverOrderDetailChanged;
	}

	public void setOnDriverOrderDetailChanged(
			OnDriverOrderDetailChanged onDriverOrderDetailChanged) {
		this.onDriverOrderDetailChanged = onDriverOrderDetailChanged;
	}

	/**
	 * Reloads the order for the r_id passed to newInstance. Success refills the head, route and map
	 * views.
	 */
	public void refreshOrderDetail() {
		loadOrderDetail(getRouteId());
	}

	private OnRouteInfoChanged onRouteInfoChanged;

	public OnRouteInfoChanged getOnRouteInfoChanged() {
		return onRouteInfoChanged;
	}

	public void setOnRouteInfoChanged(OnRouteInfoChanged onRouteInfoChanged) {
		this.onRouteInfoChanged = onRouteInfoChanged;
	}

	/**
	 * Called from orderDetailCallback with the parsed order, before this fragment stores it or
	 * fills any views.
	 */
	public interface OnDriverOrderDetailChanged{
		public void onOrderDetailChanged(OrderDetail orderDetail);
	}
	
	/**
	 * Called from routeInfoCallBack after the route is stored and before the views are filled.
	 */
	public interface OnRouteInfoChanged{
		public void OnRouteInfoChanged(Route route);
	}
	/**
	 * Null until route info loads; the avatar click does nothing until then.
	 */
	private Route route;
	public Route getRoute() {
		return route;
	}
	public void setRoute(Route route) {
		this.route = route;
	}




}
