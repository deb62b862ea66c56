/*
 * Shows a passenger's nearby route to a driver on a Baidu map and lets the driver accept it.
 * initBefore reads the order id, route id and the is_sfc flag from the hosting activity's intent.
 * createLoadedView binds the views and starts location tracking. initData then loads the route by
 * r_id. The load callback parses a Route, copies it into the orderDetail field, fills the
 * passenger header, the route text, the map route and a bottom bar chosen by route status. The
 * accept button asks for confirmation and posts to one of two endpoints; on success it opens the
 * driver progress screen and closes this activity.
 */
package com.selvifen.driver.pinche.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvifen.SelviFenApplication;
import com.selvifen.chat.activity.ChatActivity;
import com.selvifen.driver.pinche.AllEvaluateActivity;
import com.selvifen.driver.pinche.DriverProgressStatusActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.framework.LoadBaseFragment;
import com.selvifen.framework.LoadingPage;
import com.selvifen.map.MapRoute;
import com.selvifen.model.NearbyRoute;
import com.selvifen.model.OrderDetail;
import com.selvifen.model.Route;
import com.selvifen.model.User;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.user.activity.AddBaseInfoActivity;
import com.selvifen.user.activity.LoginActivity;
import com.selvifen.user.activity.PersonInfoActivity;
import com.selvifen.user.activity.UserInfoActivity;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.DateUtil;
import com.selvifen.util.EMUtil;
import com.selvifen.util.ImageLoaderUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.NetUtil;
import com.selvifen.util.StringUtil;
import com.selvifen.util.VVDialogUtil;
import com.selvifen.view.BadgeView;
import com.selvifen.view.CircleImageView;
import com.selvifen.view.CommonRatingBar;
import com.selvifen.view.SelviFenInfoDialog;
import com.selvifen.view.SelviFenTipsDialog;

import java.util.ArrayList;

import org.json.JSONException;

public class NearbyAcceptPincheProgressFragment extends LoadBaseFragment implements View.OnClickListener {
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private View contentLayout;
	private View passengerHeadInfoLayout, passengerRoutInfoLayout;
	private LoadingPage contentView;
	private RelativeLayout showOrHideIv;
	private LinearLayout allInfoLayout;
	private View phoneAndIMView;
	private CircleImageView headIv;
	private TextView priceTv, nameTv, pincheNum;
	private ImageView imgComponyLogo;
	private ImageView phoneTv, messageIv;
	private CommonRatingBar ratingBar;
	private TextView timeTv, startTv, endTv, remarkTv;
	private BadgeView badge;
	/**
	 * Both come from the intent extras. r_id keys the route request and the accept request, and
	 * both ids are passed on to the progress screen after a successful accept.
	 */
	private String o_id, r_id;
	private String r_status;
	/**
	 * Gates the location listener so the map is recentred only once. The locate button sets it
	 * back to true to recentre on the next fix.
	 */
	private boolean isFirstLoc = true;
	private ImageView iv_switch;
	private MapRoute mMapRoute;
	/**
	 * Built by convertRoute2Ordertail on each successful load. The click handlers and the
	 * unread-badge logic read it, so until a load succeeds their null checks leave them inert.
	 */
	private OrderDetail orderDetail;
	private NearbyRoute nearbyRoute;
	private int position;
	private boolean is_sfc;
	private IOrderDetailListener orderDetailListener;
	
	@Override
	public void initBefore() {
		super.initBefore();
		// The keys read here are the contract with whichever activity starts this screen. is_sfc
		// selects the accept endpoint and blanks the price text.
		Bundle extras = mActivity.getIntent().getExtras();
		o_id = extras.getString("o_id");
		r_id = extras.getString("r_id");
		r_status = extras.getString("key_route_status");
		is_sfc = extras.getBoolean("is_sfc");
		nearbyRoute = (NearbyRoute) extras.getSerializable("route");
		position = extras.getInt("list_position");
	}
	
	@Override
	public View createLoadedView() {
		contentLayout = LayoutInflater.from(mActivity).inflate(R.layout.fragment_passenger_head_and_route_info, null);
		passengerHeadInfoLayout = contentLayout.findViewById(R.id.include_passenger_head_info);
		passengerRoutInfoLayout = contentLayout.findViewById(R.id.include_passenger_route_info);
		
		mMapView = (MapView) contentLayout.findViewById(R.id.mv_mapView);
		showOrHideIv = (RelativeLayout) contentLayout.findViewById(R.id.iv_show_or_hide_arrow);
		allInfoLayout = (LinearLayout) contentLayout.findViewById(R.id.ll_all_info);
		phoneAndIMView = contentLayout.findViewById(R.id.fl_msg_or_phone);
		headIv = (CircleImageView) contentLayout.findViewById(R.id.iv_head);
		priceTv = (TextView) contentLayout.findViewById(R.id.tv_price);
		nameTv = (TextView) contentLayout.findViewById(R.id.tv_name);
		imgComponyLogo = (ImageView) contentLayout.findViewById(R.id.img_company_logo);
		pincheNum = (TextView) contentLayout.findViewById(R.id.tv_pin_num);
		phoneTv = (ImageView) contentLayout.findViewById(R.id.iv_phone);
		messageIv = (ImageView) contentLayout.findViewById(R.id.iv_message);
		ratingBar = (CommonRatingBar) contentLayout.findViewById(R.id.rating_bar);
		timeTv = (TextView) contentLayout.findViewById(R.id.tv_time);
		startTv = (TextView) contentLayout.findViewById(R.id.tv_start);
		endTv = (TextView) contentLayout.findViewById(R.id.tv_end);
		remarkTv = (TextView) contentLayout.findViewById(R.id.tv_remark);
		FrameLayout flMessageLayout = (FrameLayout) contentLayout.findViewById(R.id.fl_message_layout);
		badge = new BadgeView(mActivity, flMessageLayout);
		badge.setBadgePosition(2);
		badge.setTextSize(12);
		badge.setVisibility(View.GONE);
		
		contentLayout.findViewById(R.id.iv_location).setOnClickListener(this);
		phoneAndIMView.setVisibility(View.GONE);
		showOrHideIv.setOnClickListener(this);
		phoneTv.setOnClickListener(this);
		messageIv.setOnClickListener(this);
		headIv.setOnClickListener(this);
		passengerHeadInfoLayout.setOnClickListener(this);
		iv_switch = (ImageView) contentLayout.findViewById(R.id.iv_switch);
		iv_switch.setSelected(true);
		passengerRoutInfoLayout.setVisibility(View.VISIBLE);
		// Returns true, consuming the event, only when the touch lies outside the head, phone,
		// message and switch views. Touches on those four return false.
		allInfoLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				return (!CommonUtil.isTouchInView(ev, headIv) && !CommonUtil.isTouchInView(ev, phoneTv) && !CommonUtil
						.isTouchInView(ev, messageIv) && !CommonUtil.isTouchInView(ev, iv_switch));
			}
		});
		
		rlBottomContent = (RelativeLayout) contentLayout.findViewById(R.id.rlBottomContent);
		
		// 初始化百度地图并定位
		initBaiduMap();
		
		return contentLayout;
	}
	
	@Override
	public void initData() {
		// The loading page is fetched once and reused, so reload and later loads drive the same
		// status view.
		if (contentView == null) {
			contentView = getContentView();
		}
		// With no network the request is never sent and the page goes straight to ERROR. Reload
		// calls back here to retry.
		if (!NetUtil.checkNet(SelviFenApplication.getInstance())) {
			contentView.setLoadStatus(LoadingPage.LoadResult.ERROR);
		} else {
			loadRouteInfo(r_id);
		}
	}
	
	private void initBaiduMap() {
		// 初始化百度地图信息
		mBaiduMap = mMapView.getMap();
		mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
		// The location layer follows the user and uses the vv_local_icon marker, which is set by
		// the second configuration call.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
		mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.vv_local_icon);
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
		mBaiduMap.setMyLocationEnabled(true);
		// 初始化位置信息
		mLocClient = new LocationClient(mActivity);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// The location client reads this in milliseconds, so 1800000 is a periodic fix every 30
		// minutes. The locate button requests extra fixes in between.
		option.setScanSpan(1800000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	
	@Override
	public void reload() {
		initData();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Hides the badge and opens the chat, using the passenger's phone number as the chat user
		// id.
		case R.id.iv_message:
			if (orderDetail != null) {
				badge.setVisibility(View.GONE);
				Intent intent = new Intent(mActivity, ChatActivity.class);
				intent.putExtra("chatType", 1);
				intent.putExtra("userId", orderDetail.getU_phone());
				intent.putExtra("PERSON_TYPE", "1");
				startActivity(intent);
			}
			break;
		case R.id.iv_head:
			if (route != null) {
				Intent userInfoIntent = new Intent(mActivity, UserInfoActivity.class);
				userInfoIntent.putExtra("u_id", route.getU_id());
				userInfoIntent.putExtra("person_type", "1");
				startActivity(userInfoIntent);
			}
			break;
		case R.id.include_passenger_head_info:
			if (orderDetail != null) {
				String u_id = orderDetail.getU_id();
				Bundle mBundle = new Bundle();
				mBundle.putString("PERSON_TYPE", "2");
				mBundle.putString("u_id", u_id);
				Intent mAllEvaluateIntent = new Intent(mActivity, AllEvaluateActivity.class);
				mAllEvaluateIntent.putExtras(mBundle);
				startActivity(mAllEvaluateIntent);
			}
			break;
		// Toggles the route panel, and the switch icon's selected state mirrors it. The panel
		// starts visible and selected in createLoadedView.
		case R.id.iv_show_or_hide_arrow:
			if (passengerRoutInfoLayout.getVisibility() == View.VISIBLE) {
				iv_switch.setSelected(false);
				passengerRoutInfoLayout.setVisibility(View.GONE);
			} else {
				iv_switch.setSelected(true);
				passengerRoutInfoLayout.setVisibility(View.VISIBLE);
			}
			break;
		// Re-arms the first-fix flag before requesting, so the listener animates the map to the
		// new position. It does nothing if the client has not started.
		case R.id.iv_location:// 定位
			isFirstLoc = true;
			if (mLocClient != null && mLocClient.isStarted()) {
				mLocClient.requestLocation();
			}
			break;
		case R.id.iv_phone:
			if (orderDetail != null) {
				String u_phone = orderDetail.getU_phone();
				if (!TextUtils.isEmpty(u_phone)) {
					Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + u_phone));
					startActivity(phoneIntent);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Raw route from the last successful load. The head click reads its u_id, and
	 * refreshButtomLayout reads its status, so it must be assigned before either runs.
	 */
	private Route route;
	
	public void loadRouteInfo(String r_id) {
		// Only exceptions thrown while starting the request are caught and printed. The loading
		// status is otherwise set by the callback.
		try {
			ServerDataAccessUtil.getNearbyRouteInfo(r_id, routeInfoCallBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
	};
	
	/** 获取路单详情 */
	private final ServerCallBack routeInfoCallBack = new ServerCallBack() {
		@Override
		public void onSuccess(String content) {
			// SUCCEED is set before parsing. A null route or any parse exception then overrides it
			// with EMPTY or ERROR.
			contentView.setLoadStatus(LoadingPage.LoadResult.SUCCEED);
			try {
				route = ServerDataParseUtil.getRouteInfo(content);
				if (route != null) {
					// Conversion must come first: it assigns the orderDetail field, which is the
					// object handed to the listener below, and the same instance as orderInfo.
					OrderDetail orderInfo = convertRoute2Ordertail(route);
					if (orderDetailListener != null) {
						orderDetailListener.onOrderDetail(orderDetail);
					}
					setPassengerHeadInfo(orderInfo);
					setPassengerRouteInfo(orderInfo);
					setBaiduMap(orderInfo);
					// Runs last because it reads the route field just assigned.
					refreshButtomLayout();
				} else {
					contentView.setLoadStatus(LoadingPage.LoadResult.EMPTY);
				}
			} catch (JSONException e) {
				contentView.setLoadStatus(LoadingPage.LoadResult.ERROR);
				e.printStackTrace();
			} catch (ResponseException e) {
				contentView.setLoadStatus(LoadingPage.LoadResult.ERROR);
				CommonUtil.showToastShort(e.getErrorMessage());
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				contentView.setLoadStatus(LoadingPage.LoadResult.ERROR);
				e.printStackTrace();
			} catch (Exception e) {
				contentView.setLoadStatus(LoadingPage.LoadResult.ERROR);
				e.printStackTrace();
			}
		}
		
		@Override
		public void onStart() {
			contentView.setLoadStatus(LoadingPage.LoadResult.LOADING);
		}
		
		@Override
		public void onFailure(Throwable error, String content) {
			contentView.setLoadStatus(LoadingPage.LoadResult.ERROR);
		}
	};
	
	/** 是否预约显示文字*/
	private void refreshButtomLayout() {
		// Route status picks the bottom bar. "0" shows the accept button and "1" shows the taken
		// view. Any other or non-numeric value falls back to -999, which matches no case, so the
		// bottom area keeps whatever it held.
		String robbedCount = route.getR_status();
		int robb;
		try {
			robb = Integer.parseInt(robbedCount);
		} catch (NumberFormatException e) {
			robb = -999;
			e.printStackTrace();
		}
		switch (robb) {
		case 0:
			createSubscribeReq();
			break;
		case 1:
			robbedSingle();
			break;
		default:
			break;
		}
	}
	
	/** 预约请求布局 */
	private TextView tv_accept_pinche;
	/**
	 * Container for the bottom bar. Both builders clear it before adding, so repeated loads
	 * replace the bar rather than stacking bars.
	 */
	private RelativeLayout rlBottomContent;
	
	private void createSubscribeReq() {
		View subscribeView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_drive_status_subscribe, null);
		tv_accept_pinche = (TextView) subscribeView.findViewById(R.id.tv_accept_pinche);
		tv_accept_pinche.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No user leads to login, and a user without a nickname or sex is sent to fill in
				// basic info. Otherwise a confirmation dialog lists the time, start, end and fee
				// (free when is_sfc), and only its confirm button sends the accept request.
				User user = SelviFenApplication.getInstance().getUser_2();
				if (user != null) {
					// 缺少昵称或性别时先补充基本信息
					if (TextUtils.isEmpty(user.getU_nickname()) || TextUtils.isEmpty(user.getU_sex())) {
						Intent addBaseInfoIntent = new Intent(mActivity, AddBaseInfoActivity.class);
						startActivity(addBaseInfoIntent);
					} else {
						ArrayList<String> tipsList = new ArrayList<String>();
						tipsList.add("时间：" + DateUtil.getDateDescription(orderDetail.getP_r_start_off_time()));
						tipsList.add("起点：" + orderDetail.getP_r_start_place());
						tipsList.add("终点：" + orderDetail.getP_r_end_place());
						if (is_sfc) {
							tipsList.add("分摊费用：免费");
						} else {
							tipsList.add("分摊费用：" + orderDetail.getP_r_price() + "元");
						}
						VVDialogUtil.showListInfoExample(mActivity, "请确认信息", tipsList, "确认", "取消",
								new SelviFenInfoDialog.DialogListener() {
							@Override
							public void onSure() {
								driverAcceptPinche();
							}
						});
					}
				} else {
					// 未登录
					Intent intent = new Intent(mActivity, LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		if (rlBottomContent.getChildCount() > 0) {
			rlBottomContent.removeAllViews();
		}
		rlBottomContent.addView(subscribeView);
	}
	
	/**
	 * 驾车者主动接单
	 */
	public void driverAcceptPinche() {
		// Both endpoints report to the same callback, so success and error handling are identical
		// for either kind of route.
		if (is_sfc) {
			ServerDataAccessUtil.nearbySFCAddOrder(r_id, nearbyAddCallback);
		} else {
			ServerDataAccessUtil.nearbyAddOrder(r_id, nearbyAddCallback);
		}
	}
	
	private ServerCallBack nearbyAddCallback = new ServerCallBack() {
		
		@Override
		public void onStart() {
			startProgressDialog(mActivity, "加载中...");
		}
		
		@Override
		public void onSuccess(String content) {
			stopProgressDialog();
			try {
				// On a true result the progress screen opens with the same o_id and r_id and this
				// activity finishes. On false only a failure toast is shown and the button is left
				// as it was.
				boolean isResponse = ServerDataParseUtil.getAddOrderResult(content);
				if (isResponse) {
					// 成功
					Intent intent = new Intent(mActivity, DriverProgressStatusActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("o_id", o_id);
					bundle.putString("r_id", r_id);
					intent.putExtras(bundle);
					startActivity(intent);
					showToastShort("接受拼车成功");
					mActivity.finish();
				} else {
					showToastShort("接受拼车失败");
				}
			} catch (JSONException e) {
				showToastShort("接受拼车失败");
				e.printStackTrace();
			} catch (ResponseException e1) {
				// A non-numeric error code becomes -123456, which takes the final branch and
				// restores the normal clickable button. 100001 greys out and disables the button
				// with an "already taken" label. 100002 shows the verification tip dialog. Every
				// branch then also toasts the server's message.
				int errorCode = 0;
				try {
					errorCode = Integer.parseInt(e1.getErrorCode());
				} catch (NumberFormatException e) {
					errorCode = -123456;
					e.printStackTrace();
				}
				if (errorCode == 100001) {
					tv_accept_pinche.setClickable(false);
					tv_accept_pinche.setText("已被人抢单");
					tv_accept_pinche.setBackgroundResource(R.drawable.corner_view_gray);
				} else if (errorCode == 100002) {
					showToastShort("只有认证通过的车主才能接单");
					showNoVerifyDialog();
				} else {
					tv_accept_pinche.setClickable(true);
					tv_accept_pinche.setBackgroundResource(R.drawable.selector_common_button);
				}
				showToastShort(e1.getErrorMessage());
			} catch (SessionInvalidException e) {
				showToastShort(e.getErrorMessage());
			}
		}
		
		@Override
		public void onFailure(Throwable error, String content) {
			// Only the progress dialog is closed, so the button stays usable for another attempt.
			stopProgressDialog();
		}
	};
	
	/** 抢单后视图 */
	private void robbedSingle() {
		// Reuses the accept layout but disables its button with a taken label and the disabled
		// background, so no accept request can start from it.
		View robbedView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_drive_status_subscribe, null);
		tv_accept_pinche = (TextView) robbedView.findViewById(R.id.tv_accept_pinche);
		tv_accept_pinche.setText("已被抢单");
		tv_accept_pinche.setClickable(false);
		tv_accept_pinche.setBackgroundResource(R.drawable.text_btn_click_disable);
		if (rlBottomContent.getChildCount() > 0) {
			rlBottomContent.removeAllViews();
		}
		rlBottomContent.addView(robbedView);
	}
	
	/**
	 * 设置乘客头像昵称信息
	 */
	public void setPassengerHeadInfo(OrderDetail orderDetail) {
		String u_avatar = orderDetail.getU_avatar();
		String u_nickname = orderDetail.getU_nickname();
		String p_is_insurance = orderDetail.getP_is_insurance();
		int defaultStars;
		int stars;
		int times;
		try {
			// Falls back to 5 stars if the integer resource cannot be read. The default is also
			// used when the score is not numeric.
			defaultStars = mActivity.getResources().getInteger(R.integer.default_evaluate_stars);
		} catch (Exception e1) {
			defaultStars = 5;
			e1.printStackTrace();
		}
		
		try {
			stars = Integer.parseInt(orderDetail.getU_p_evaluate_score());
		} catch (NumberFormatException e) {
			stars = defaultStars;
			e.printStackTrace();
		}
		try {
			times = Integer.parseInt(orderDetail.getU_p_evaluate_sum());
		} catch (NumberFormatException e1) {
			times = 0;
			e1.printStackTrace();
		}
		// The shown rating is the score total divided by the evaluation count, in integer
		// division. For example, a score of "23" over "5" evaluations gives 4. A count of zero, or
		// a non-numeric count, shows the default instead.
		if (times <= 0) {
			stars = defaultStars;
		} else {
			try {
				stars = stars / times;
			} catch (Exception e) {
				stars = defaultStars;
				e.printStackTrace();
			}
		}
		// 头像
		setHeadAvatar(u_avatar);
		// 姓名
		String u_sex = orderDetail.getU_sex();
		// "2" gets the 女士 suffix, while "1" and any other or missing value get 先生.
		if ("1".equals(u_sex)) {// 1代表男
			nameTv.setText(u_nickname + "先生");
		} else if ("2".equals(u_sex)) {// 2代表女
			nameTv.setText(u_nickname + "女士");
		} else {
			nameTv.setText(u_nickname + "先生");
		}
		// isAdded guards getResources, which needs the fragment to be attached. The icon is only
		// set here and is never cleared.
		if (TextUtils.equals(p_is_insurance, "1") && isAdded()) {
			Drawable drawable = getResources().getDrawable(R.drawable.insurance_icon);
			/// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			nameTv.setCompoundDrawables(null, null, drawable, null);
		}
		// 评价星星数
		ratingBar.setNumSelected(stars);
		// 拼车数次
		pincheNum.setText("已拼" + orderDetail.getU_p_startoff_sum() + "次");
		// 是否认证企业
		String companyLogo = orderDetail.getCompany_logo();
		// The company logo is shown only when its URL is non-empty, and hidden otherwise.
		if (!TextUtils.isEmpty(companyLogo)) {
			ImageLoader.getInstance().displayImage(companyLogo, imgComponyLogo);
			imgComponyLogo.setVisibility(View.VISIBLE);
		} else {
			imgComponyLogo.setVisibility(View.GONE);
		}
		// 设置聊天图标和电话图标显示状态
		setPhoneAndIMStatus(orderDetail);
	}
	
	/**
	 * 路单信息封装为订单信息
	 * 
	 * @param route
	 * @return
	 */
	public OrderDetail convertRoute2Ordertail(Route route) {
		// Writes into the field as well as returning it, so later clicks, the accept dialog and
		// the badge logic all see this latest conversion.
		orderDetail = new OrderDetail();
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
		orderDetail.setCompany_logo(route.getCompany_logo());
		return orderDetail;
	}
	
	public void setHeadAvatar(String url) {
		// An empty URL leaves whatever image the head view already shows.
		if (!TextUtils.isEmpty(url)) {
			ImageLoaderUtil.setAvatarImageUnSex(url, headIv);
		}
	}
	
	/**
	 * 设置打电话和发消息图标显示状态
	 * 
	 * @param orderDetail
	 */
	public void setPhoneAndIMStatus(OrderDetail orderDetail) {
		String o_status = orderDetail.getO_status();
		// A status of 1 or 2 shows the phone and chat controls. A null or non-numeric status stays
		// at -100 and hides them, as does any other value.
		int Statuscode = -100;
		try {
			Statuscode = Integer.parseInt(o_status);
		} catch (Exception e) {
		}
		switch (Statuscode) {
		case 1:
		case 2:
			phoneAndIMView.setVisibility(View.VISIBLE);
			break;
		default:
			phoneAndIMView.setVisibility(View.GONE);
		}
		// 设置未读消息数量
		setUnreadMsgStatus();
	}
	
	private void setUnreadMsgStatus() {
		// Any error from the lookup is swallowed and treated as no unread messages.
		boolean hasUnreadMessage = false;
		
		try {
			hasUnreadMessage = EMUtil.hasUnreadMessage(orderDetail.getU_phone());
		} catch (Exception e) {
		}
		
		// The badge is only touched when there are unread messages and the message icon itself is
		// visible. In every other case it keeps its current state.
		if (hasUnreadMessage && messageIv.getVisibility() == View.VISIBLE) {
			int msgCount = 0;
			if (!TextUtils.isEmpty(orderDetail.getU_phone())) {
				msgCount = EMChatManager.getInstance().getConversation(orderDetail.getU_phone()).getUnreadMsgCount();
			}
			if (msgCount == 0) {
				badge.setVisibility(View.GONE);
			} else {
				badge.setText("" + msgCount);
				badge.show();
				badge.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 设置乘客路线数据
	 */
	public void setPassengerRouteInfo(OrderDetail orderDetail) {
		String p_r_start_off_time = orderDetail.getP_r_start_off_time();
		String p_r_price = orderDetail.getP_r_price();
		String p_r_start_place = orderDetail.getP_r_start_place();
		String p_r_end_place = orderDetail.getP_r_end_place();
		String p_r_remark = orderDetail.getP_r_remark();
		String p_person_num = orderDetail.getP_r_person_sum();
		// 出发时间
		timeTv.setText(DateUtil.getDateDescription(p_r_start_off_time));
		// 起点
		startTv.setText(p_r_start_place);
		// 终点
		endTv.setText(p_r_end_place);
		StringBuffer sb = new StringBuffer();
		// 拼车人数
		if (!TextUtils.isEmpty(p_person_num)) {
			sb.append("共" + p_person_num + "人。");
		}
		// 备注
		if (!TextUtils.isEmpty(p_r_remark)) {
			if (p_r_remark.contains("谢")) {
				sb.append(p_r_remark);
			} else {
				sb.append(p_r_remark + " 谢谢！");
			}
		} else {
			if (!TextUtils.isEmpty(sb.toString().trim())) {
				sb.append("谢谢！");
			}
		}
		if (TextUtils.isEmpty(sb.toString().trim())) {
			remarkTv.setVisibility(View.GONE);
		} else {
			remarkTv.setText(sb.toString());
			remarkTv.setVisibility(View.VISIBLE);
		}
		// True if either the intent flag or the order's own flag is set. In that case the price
		// text is left blank instead of showing "<price>元".
		boolean is_sfc_final = is_sfc ? is_sfc : orderDetail.is_sfc() ? true : false;
		priceTv.setText(is_sfc_final ? "" : (p_r_price + "元"));
	}
	
	/**
	 * 设置百度地图信息
	 */
	public void setBaiduMap(OrderDetail orderDetail) {
		if (mActivity != null && mMapView != null) {
			// A new MapRoute is built on every load. The x coordinate goes in as latitude and y as
			// longitude, and non-numeric strings are parsed by StringUtil.string2double.
			mMapRoute = new MapRoute(mActivity, mMapView);
			LatLng p_startLng = new LatLng(StringUtil.string2double(orderDetail.getP_r_start_x()),
					StringUtil.string2double(orderDetail.getP_r_start_y()));
			LatLng p_endLng = new LatLng(StringUtil.string2double(orderDetail.getP_r_end_x()),
					StringUtil.string2double(orderDetail.getP_r_end_y()));
			String p_r_start_place = orderDetail.getP_r_start_place();
			String p_r_end_place = orderDetail.getP_r_end_place();
			mMapRoute.setStartAndDestName(p_r_start_place, p_r_end_place);
			mMapRoute.setStartAndDestination(p_startLng, p_endLng);
		}
	}
	
	// //////百度地图相关///////////////////
	
	private LocationClient mLocClient;
	private BitmapDescriptor mCurrentMarker;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	public MyLocationListenner myListener = new MyLocationListenner();
	
	@Override
	public void onResume() {
		// contentLayout is null until createLoadedView runs, so these lifecycle calls skip the map
		// until the views exist.
		if (contentLayout != null) {
			mMapView.onResume();
			// 设置未读消息数量
			setUnreadMsgStatus();
		}
		super.onResume();
	}
	
	@Override
	public void onPause() {
		if (contentLayout != null) {
			mMapView.onPause();
		}
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		if (contentLayout != null) {
			// 退出时销毁定位
			mLocClient.stop();
			// 关闭定位图层
			mBaiduMap.setMyLocationEnabled(false);
			mMapView.onDestroy();
			// Clearing the map view makes the location listener return early for any fix that
			// arrives after destruction.
			mMapView = null;
		}
		super.onDestroy();
		if (mMapRoute != null) {
			mMapRoute.onDestroy();
		}
	}
	
	/**
	 * 定位监听，首次定位时将地图移动到当前位置
	 */
	public class MyLocationListenner implements BDLocationListener {
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			Logger.d("TAG", "--------------------------------------地图回调-----------------------------------");
			Log.i("TAG", "执行地图定位回调方法 ：onReceivePoi()");
			// Skips fixes once the first one has been handled, until the locate button re-arms the
			// flag. After recentring, it sets the location dot with the fix's radius as accuracy
			// and a fixed direction of 100.
			if (location == null || mMapView == null || !isFirstLoc) {
				return;
			}
			isFirstLoc = false;
			LatLng mylocation = new LatLng(location.getLatitude(), location.getLongitude());
			MapStatusUpdate myMapStatusUpdate = MapStatusUpdateFactory.newLatLng(mylocation);
			mBaiduMap.animateMapStatus(myMapStatusUpdate);
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
		}
	}
	
	private void showNoVerifyDialog() {
		// Confirming opens the personal info screen at page 1 and finishes the hosting activity.
		VVDialogUtil.showTipsExample(mActivity, "亲，车主认证通过后，才能接单哦~", "知道了", "立即去认证",
				new SelviFenTipsDialog.DialogListener() {
			
			@Override
			public void onSure() {
				Intent intent = new Intent(mActivity, PersonInfoActivity.class);
				intent.putExtra("current_page", 1);
				startActivity(intent);
				mActivity.finish();
			}
		});
	}
	
	@SuppressWarnings("unused")
	private void showVerifyingDialog() {
		VVDialogUtil.showTipsExample(mActivity, "亲，车主认证审核中，审核通过后才能接单哦~", null, "好吧再等等",
				new SelviFenTipsDialog.DialogListener() {
			
			@Override
			public void onSure() {
			}
		});
	}
	
	@SuppressWarnings("unused")
	private void showFailedVerifyDialog() {
		VVDialogUtil.showTipsExample(mActivity, "亲，车主认证未通过，改一下重新提交审核，通过后再来接单哦~", "知道了",
				"修改认证信息", new SelviFenTipsDialog.DialogListener() {
					
					@Override
					public void onSure() {
						Intent intent = new Intent(mActivity, PersonInfoActivity.class);
						intent.putExtra("current_page", 1);
						startActivity(intent);
						mActivity.finish();
					}
				});
	}
	
	public void setOrderDetailListener(IOrderDetailListener orderDetailListener) {
		this.orderDetailListener = orderDetailListener;
	}
	
	/**
	 * Receives the OrderDetail built from each successful route load. setOrderDetailListener must
	 * be called before the load completes for the listener to be notified.
	 */
	public interface IOrderDetailListener {
		public void onOrderDetail(OrderDetail orderDetail);
	}
}
