package com.selvifen.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.comotech.vv.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selvifen.SelviFenApplication;
import com.selvifen.activity.AlertSettingActivity;
import com.selvifen.activity.NearbyPassengerActivity;
import com.selvifen.activity.WebActivity;
import com.selvifen.adapter.CurrentDriverPincheAdapter;
import com.selvifen.banner.HomePictureHolder;
import com.selvifen.driver.pinche.DriverProgressStatusActivity;
import com.selvifen.driver.pinche.ManageDriverPincheActivity;
import com.selvifen.driver.pinche.ShunLuPincheActivity;
import com.selvifen.driver.pinche.setting.OrderReceivingSettingActivity;
import com.selvifen.event.NewPincheRedTipEvent;
import com.selvifen.event.PincheAlreadyTakenRedTipEvent;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.freeride.activity.FreeRideActivity;
import com.selvifen.friend.CarPoolFriendActivity;
import com.selvifen.intercitycarpool.ICDriverAcceptOrderActivity;
import com.selvifen.model.Banner;
import com.selvifen.model.OrderP;
import com.selvifen.model.User;
import com.selvifen.model.UserStatistics;
import com.selvifen.route.activity.DriverReleaseRouteActivity;
import com.selvifen.route.activity.InsuranceActivity;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.user.activity.AddBaseInfoActivity;
import com.selvifen.user.activity.LoginActivity;
import com.selvifen.user.activity.PersonInfoActivity;
import com.selvifen.user.model.ClearLoginStatus;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.DensityUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.PreferencesService;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 车主首页
 * 
 * @ClassName: OwnerHomeFragment
 */
public class OwnerHomeFragment extends BaseFragment implements View.OnClickListener {
	private static final String TAG = "OwnerHomeFragment";

	private View view;

	private Context context;

	private PullToRefreshScrollView mPullToRefreshScrollView;

	/**
	 * 认证车主View
	 */
	private RelativeLayout rl_authOwner;
	private TextView tv_authOwnerNotice;

	private LinearLayout ll_loginStatus, ll_unVisible, ll_unVisible_copy;

	// Banner
	private HomePictureHolder mHolder;
	private FrameLayout fl_banner;
	private List<Banner> netBannerList;

	private LinearLayout ll_four_button, ll_buttom_button;
	private TextView tv_unread_xinPinChe;
	private TextView tv_unread_yiJiePinChe;
	private TextView tv_unread_nearPinChe;
	private TextView tv_unread_mineCarPoolFriends;
	private TextView tv_unread_shunFengChe;
	private LinearLayout ll_carPoolFriends, ll_new_dan;
	private PreferencesService preferencesService;

	private LinearLayout ll_managerPath, rl_managerPath, rl_received;
	private ListView mListView;
	private List<OrderP> orderList;
	private CurrentDriverPincheAdapter mAdapter;

	private View emptyTv;

	private PreferencesService service;
	/**
	 * 是否认证车主
	 */
	private int isCurrentOwnerVerify;
	private int isDriverVerify;

	private TextView tv_pincheCount, tv_CountIncome, tv_passengerEvaluate;

	private PopupWindow mPopupWindow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		preferencesService = PreferencesService.getInstance(context);
		// Starts before any view exists. The response handler writes into mHolder, which
		// initBanner creates in onActivityCreated.
		getBanner();
		// Registered here and unregistered in onDestroy. The event handlers touch views, so events
		// can only be handled once onCreateView has run.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_home_owner_content, null);
		initViews();

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	@Override
	public void initViews() {
		fl_banner = (FrameLayout) view.findViewById(R.id.fl_banner);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fl_banner.getLayoutParams();
		// The banner height is 3/8 of the screen width. For example, a 1080 px wide screen gives
		// 405 px.
		int height = (int) (DensityUtil.getWidthInPx(context) * 3 / 8f);
		lp.height = height;
		fl_banner.setLayoutParams(lp);

		rl_authOwner = (RelativeLayout) view.findViewById(R.id.rl_authOwner);
		rl_authOwner.setOnClickListener(this);

		tv_authOwnerNotice = (TextView) view.findViewById(R.id.tv_authOwnerNotice);

		service = PreferencesService.getInstance(context);
		// 是否登录
		User loginUser = SelviFenApplication.getInstance().getUser_2();
		String isOneVerify = loginUser == null ? null : loginUser.getU_is_driver_check();
		// Sets only the initial state. checkVerifyOwner in onResume decides the final visibility
		// and text.
		if (service.getBoolean("isLogin", false) == true && "0".equals(isOneVerify)) {
			rl_authOwner.setVisibility(View.VISIBLE);
		} else {
			rl_authOwner.setVisibility(View.GONE);
		}

		ll_loginStatus = (LinearLayout) view.findViewById(R.id.ll_loginStatus);

		view.findViewById(R.id.ll_sharingCarCount).setOnClickListener(this);
		view.findViewById(R.id.ll_totalIncome).setOnClickListener(this);
		view.findViewById(R.id.ll_passengerEvaluate).setOnClickListener(this);

		ll_managerPath = (LinearLayout) view.findViewById(R.id.ll_managerPath);
		ll_managerPath.setOnClickListener(this);
		view.findViewById(R.id.ll_managerPath_copy).setOnClickListener(this);

		view.findViewById(R.id.rl_newSubscribe).setOnClickListener(this);

		/**已接预约单点击事件*/
		rl_received = (LinearLayout) view.findViewById(R.id.rl_Received);
		rl_received.setOnClickListener(this);

		tv_unread_xinPinChe = (TextView) view.findViewById(R.id.tv_unread_xinPinChe);
		tv_unread_yiJiePinChe = (TextView) view.findViewById(R.id.tv_unread_yiJiePinChe);
		tv_unread_nearPinChe = (TextView) view.findViewById(R.id.tv_unread_nearPinChe);
		tv_unread_mineCarPoolFriends = (TextView) view.findViewById(R.id.tv_unread_mineCarPoolFriends);
		tv_unread_shunFengChe = (TextView) view.findViewById(R.id.tv_unread_shunFengChe);
		ll_four_button = (LinearLayout) view.findViewById(R.id.ll_four_button);
		ll_buttom_button = (LinearLayout) view.findViewById(R.id.ll_buttom_button);

		emptyTv = view.findViewById(R.id.empty_text);
		mListView = (ListView) view.findViewById(R.id.listView);
		mListView.setEmptyView(emptyTv);

		view.findViewById(R.id.ll_nearPinChe).setOnClickListener(this);
		ll_carPoolFriends = (LinearLayout) view.findViewById(R.id.ll_carPoolFriends);
		ll_carPoolFriends.setOnClickListener(this);
		ll_new_dan = (LinearLayout) view.findViewById(R.id.ll_new_dan);
		view.findViewById(R.id.ll_carPoolFriends_copy).setOnClickListener(this);
		view.findViewById(R.id.ll_shunFengChe).setOnClickListener(this);

		ll_unVisible = (LinearLayout) view.findViewById(R.id.ll_unVisible);
		ll_unVisible_copy = (LinearLayout) view.findViewById(R.id.ll_unVisible_copy);
		view.findViewById(R.id.ll_shunFengChe_new).setOnClickListener(this);
		view.findViewById(R.id.ll_pinche_in_city).setOnClickListener(this);
		view.findViewById(R.id.ll_city2city).setOnClickListener(this);
		view.findViewById(R.id.ll_alert).setOnClickListener(this);

		// The inflated root is itself the pull-to-refresh container, so this cast depends on the
		// layout's root element type.
		mPullToRefreshScrollView = (PullToRefreshScrollView) view;
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				loadAcceptedPincheList();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The adapter must tag each row view with its OrderP under this resource id. The
				// id is only used as a tag key.
				OrderP order = (OrderP) v.getTag(R.drawable.alipay_icon);
				int o_id = order.getO_id();
				int r_id = order.getR_id();
				Intent intent = new Intent(getActivity(), DriverProgressStatusActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("o_id", o_id + "");
				bundle.putString("r_id", r_id + "");
				bundle.putBoolean("is_sfc", order.is_sfc());
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
			}
		});

	}

	@Override
	public void initData() {
		initBanner();
		// Restores the red dots from the flags persisted by the show and hide methods, so they
		// survive the fragment being recreated.
		if (preferencesService.getBoolean("XinPinCheRed", false)) {
			tv_unread_xinPinChe.setVisibility(View.VISIBLE);
		}
		if (preferencesService.getBoolean("YiJiePinCheRed", false)) {
			tv_unread_yiJiePinChe.setVisibility(View.VISIBLE);
		}
		if (preferencesService.getBoolean("NearPinCheRed", false)) {
			tv_unread_nearPinChe.setVisibility(View.VISIBLE);
		}
		if (preferencesService.getBoolean("MineCarPoolFriendsRed", false)) {
			tv_unread_mineCarPoolFriends.setVisibility(View.VISIBLE);
		}
	}

	public void loadAcceptedPincheList() {
		ServerDataAccessUtil.getHomeDriverOrderList("0", new ServerCallBack() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String content) {
				// Ends the refresh spinner before parsing, so it stops even when the response
				// fails to parse.
				mPullToRefreshScrollView.onRefreshComplete();
				try {
					orderList = ServerDataParseUtil.getPassengerOrderList(content);
					// A null or empty result clears the rows so the empty view shows. Before the
					// first non-empty result there is no adapter, and the empty view is shown as
					// well.
					if (orderList != null && orderList.size() > 0) {
						// The adapter is created once. Later refreshes swap its list.
						if (mAdapter == null) {
							mAdapter = new CurrentDriverPincheAdapter(getActivity(), orderList);
							mListView.setAdapter(mAdapter);
						} else {
							mAdapter.setOrderPList(orderList);
							mAdapter.notifyDataSetChanged();
						}
					} else {
						if (mAdapter != null) {
							mAdapter.setOrderPList(new ArrayList<OrderP>());
							mAdapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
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
				mPullToRefreshScrollView.onRefreshComplete();
			}
		});
	}

	// 车主轮播地址
	private void initBanner() {
		if (mHolder == null) {
			mHolder = new HomePictureHolder();

			List<Integer> mLocalPicture = new ArrayList<Integer>();
			mLocalPicture.add(R.drawable.vv_banner_default);
			mHolder.setLocalData(mLocalPicture);
		} else if (mHolder.getRootView().getParent() instanceof ViewGroup) {
			((ViewGroup) mHolder.getRootView().getParent()).removeView(mHolder.getRootView());
		}
		fl_banner.addView(mHolder.getRootView());
	}

	@Override
	public void onResume() {
		super.onResume();
		visbleLoginStatus();
		checkVerifyOwner();
	}

	/** 登录状态切换 */
	public void visbleLoginStatus() {
		// When logged in, the accepted-order list is reloaded on every resume. When logged out,
		// the order and action areas are hidden. ll_four_button stays INVISIBLE so it keeps its
		// space.
		if (PreferencesService.getInstance(context).getBoolean("isLogin", false)) {// 已经登录
			ll_unVisible_copy.setVisibility(View.GONE);
			ll_four_button.setVisibility(View.VISIBLE);

			ll_new_dan.setVisibility(View.VISIBLE);

			loadAcceptedPincheList();
		} else {// 未登录
			ll_unVisible_copy.setVisibility(View.VISIBLE);
			ll_unVisible.setVisibility(View.GONE);
			rl_authOwner.setVisibility(View.GONE);
			ll_four_button.setVisibility(View.INVISIBLE);
			ll_buttom_button.setVisibility(View.GONE);

			rl_received.setVisibility(View.GONE);
			ll_new_dan.setVisibility(View.GONE);
		}
	}

	/** 验证车主 */
	private void checkVerifyOwner() {

		if (service.getBoolean("isLogin", false)) {
			service.getBoolean("isOneVerify", true);
			User user = SelviFenApplication.getInstance().getUser_2();
			String u_is_driver_check = user.getU_is_driver_check();
			Logger.i("u_is_driver_check::",
					TextUtils.isEmpty(u_is_driver_check) ? "空字符串" : u_is_driver_check);
			// An empty status leaves the card as it was. Codes 0, 1, 2 and 9 show the card with
			// matching text, and any other code hides it.
			if (!TextUtils.isEmpty(u_is_driver_check)) {
				rl_authOwner.setVisibility(View.VISIBLE);
				isDriverVerify = Integer.parseInt(u_is_driver_check);
				switch (isDriverVerify) {
				case 0:
					isCurrentOwnerVerify = 0;
					tv_authOwnerNotice.setText("快去认证车主吧，认证后才能接单哦~");
					break;

				case 1:
					// 待审核
					isCurrentOwnerVerify = 1;
					tv_authOwnerNotice.setText("正在认证中...");
					break;

				// Once verified, the card stays visible only while either insurance field is
				// empty.
				case 2:// 审核通过
					isCurrentOwnerVerify = 2;
					// 判断是否填了保险信息
					if (TextUtils.isEmpty(user.getU_id_number_ins())
							|| TextUtils.isEmpty(user.getU_real_name_ins())) {
						tv_authOwnerNotice.setText("赠送中国人寿30万元拼车意外伤害保险，快去填写吧~");
					} else {
						tv_authOwnerNotice.setText("恭喜您，成为微微认证车主");
						rl_authOwner.setVisibility(View.GONE);
					}

					break;

				case 9:
					isCurrentOwnerVerify = 9;
					tv_authOwnerNotice.setText("上传证件认证失败");
					break;

				default:
					isCurrentOwnerVerify = -1;
					rl_authOwner.setVisibility(View.GONE);
					tv_authOwnerNotice.setText("快去认证车主吧，认证后才能接单哦~");
					break;
				}
			}
		} else {
			rl_authOwner.setVisibility(View.GONE);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mHolder is created in initBanner, so this relies on onActivityCreated having run.
		mHolder.stopBanner();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View view) {
		User user = SelviFenApplication.getInstance().getUser_2();
		switch (view.getId()) {
		// 认证车主
		case R.id.rl_authOwner:
			// isDriverVerify is re-read only when the last check saw code 2. Otherwise it keeps
			// the value from the last checkVerifyOwner.
			switch (isCurrentOwnerVerify) {
			case 2:
				String u_is_driver_check = user.getU_is_driver_check();
				isDriverVerify = Integer.parseInt(u_is_driver_check);
				if (isDriverVerify == 2) {
					service.putBoolean("isOneVerify", false);
				}
				break;

			default:
				break;
			}

			// Verified owners with incomplete insurance go to InsuranceActivity. Everyone else
			// goes to the verification page.
			if (isDriverVerify == 2 && (TextUtils.isEmpty(user.getU_id_number_ins())
					|| TextUtils.isEmpty(user.getU_real_name_ins()))) {// 填写保险信息
				Intent intent = new Intent(context, InsuranceActivity.class);
				context.startActivity(intent);
			} else {// 认证车主
				Intent intentOwnerVerify = new Intent(context, PersonInfoActivity.class);
				intentOwnerVerify.putExtra("current_page", 1);
				context.startActivity(intentOwnerVerify);
			}
			break;

		case R.id.ll_alert:
			getActivity().startActivity(new Intent(getActivity(), AlertSettingActivity.class));
			break;
		/** 路线管理 */
		case R.id.ll_managerPath_copy:
		case R.id.ll_managerPath:
			String session_id = preferencesService.getString("session_id");
			// A non-empty session id counts as logged in here. Route and carpool-friend entries
			// both send users with no nickname or sex to fill in base info first.
			if (!TextUtils.isEmpty(session_id)) {
				if (user == null || TextUtils.isEmpty(user.getU_nickname()) || TextUtils.isEmpty(user.getU_sex())) {
					Intent personInfoIntent = new Intent(context, AddBaseInfoActivity.class);
					personInfoIntent.putExtra("from_which", "OwnerHome");
					context.startActivity(personInfoIntent);
				} else {
					// The first tap stores 1 and opens route release. Any stored value above 0
					// opens the order-receiving settings instead.
					int firstEnter = preferencesService.getInt("first_enter_ownerhome");
					if (firstEnter > 0) {// 第二次进入车主主页，预约拼车设置
						context.startActivity(new Intent(context, OrderReceivingSettingActivity.class));
					} else {// 第一次进入车主主页，路线设置
						preferencesService.putInt("first_enter_ownerhome", 1);
						context.startActivity(new Intent(context, DriverReleaseRouteActivity.class));
					}
				}
			} else {
				context.startActivity(new Intent(context, LoginActivity.class));
			}
			break;

		/** 车友帖 */
		case R.id.ll_carPoolFriends_copy:
		case R.id.ll_carPoolFriends:
			// The red dot is cleared before the login check, so it is cleared even when the user
			// is sent to log in.
			hideMineCarPoolFriends();
			boolean isLogin = PreferencesService.getInstance(getActivity()).getBoolean("isLogin", false);
			if (isLogin) {
				if (user == null || TextUtils.isEmpty(user.getU_nickname()) || TextUtils.isEmpty(user.getU_sex())) {
					Intent personInfoIntent = new Intent(context, AddBaseInfoActivity.class);
					personInfoIntent.putExtra("from_which", "OwnerHome");
					context.startActivity(personInfoIntent);
				} else {
					/**
					 * 跳拼友
					 */
					Intent intent = new Intent(getActivity(), CarPoolFriendActivity.class);
					intent.putExtra("PERSON_TYPE", "2");
					startActivity(intent);
				}
			} else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}

			break;

		/**
		 * 顺风车
		 */
		case R.id.ll_shunFengChe:
		case R.id.ll_shunFengChe_new:
			hideShuFengChe();
			context.startActivity(new Intent(context, FreeRideActivity.class));
			break;
		/** 新增预约单：车主接收到新预约拼车单后，可点击查看，跳转到待接预约单列表 */
		case R.id.rl_newSubscribe:
			// Opening a section clears its red dot and its persisted flag together.
			hideXinPinChe();

			Intent newAppointmentIntent = new Intent(context, ManageDriverPincheActivity.class);
			Bundle bundleNew = new Bundle();
			// appointment_status 0 opens the new-appointment list, and 1 opens the accepted list.
			bundleNew.putInt("appointment_status", 0);
			newAppointmentIntent.putExtras(bundleNew);
			context.startActivity(newAppointmentIntent);
			break;

		// 附近拼车
		case R.id.ll_nearPinChe:
			hideNearPinChe();
			context.startActivity(new Intent(context, NearbyPassengerActivity.class));
			break;

		/** 已接预约单：车主查看已接预约拼车单 */
		case R.id.rl_Received:
			hideYiJiePinChe();

			Intent havaAcceptedAppointmentIntent = new Intent(context, ManageDriverPincheActivity.class);
			Bundle bundleHaveAccepted = new Bundle();
			bundleHaveAccepted.putInt("appointment_status", 1);
			havaAcceptedAppointmentIntent.putExtras(bundleHaveAccepted);
			context.startActivity(havaAcceptedAppointmentIntent);
			break;

		/** 市内拼车 */
		case R.id.ll_pinche_in_city:
			showPincheSelectPopup();
			break;

		/** 城际拼车 */
		case R.id.ll_city2city:
			// 确认接受普通城际拼车订单
			getActivity().startActivity(new Intent(getActivity(), ICDriverAcceptOrderActivity.class));
			break;
		default:
			break;
		}

	}

	private void showPincheSelectPopup() {

		View electLayout = View.inflate(mActivity, R.layout.layout_pinche_select, null);
		TextView cameraTv = (TextView) electLayout.findViewById(R.id.tv_camera);
		TextView photosTv = (TextView) electLayout.findViewById(R.id.tv_photos);
		TextView routeSettingTv = (TextView) electLayout.findViewById(R.id.tv_my_route_setting);

		cameraTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent newAppointmentIntent = new Intent(context, ShunLuPincheActivity.class);
				Bundle bundleNew = new Bundle();
				bundleNew.putInt("appointment_status", 0);
				newAppointmentIntent.putExtras(bundleNew);
				context.startActivity(newAppointmentIntent);
				dismissMenu();
			}
		});
		photosTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, NearbyPassengerActivity.class));
				dismissMenu();
			}
		});
		routeSettingTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reuses the route-management click path, so the login, profile and first-entry
				// checks stay in one place. The root view must still contain ll_managerPath_copy.
				view.findViewById(R.id.ll_managerPath_copy).performClick();
				dismissMenu();
			}
		});
		electLayout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		// A new popup is built on every call, and mPopupWindow always holds the latest one.
		mPopupWindow = new PopupWindow(electLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The popup gets a background drawable so that outside touches and the back key can
		// dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.AnimBottom);

		// Anchors to R.id.main in the host activity's layout, so every host activity needs a view
		// with that id.
		View mainLayout = getActivity().findViewById(R.id.main);
		mPopupWindow.showAtLocation(mainLayout, Gravity.BOTTOM, 0, 0);
		mPopupWindow.update();

	}


	private void dismissMenu() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}


	/** 设置拼车数格式 */
	public void setPincheInfo(UserStatistics statistics) {
		TextView pincheNum = (TextView) view.findViewById(R.id.tv_total_pinche_num);
		TextView resumeNum = (TextView) view.findViewById(R.id.tv_resume_num);
		TextView carbonEmission = (TextView) view.findViewById(R.id.tv_carbonEmission);
		pincheNum.setText(statistics.getU_d_startoff_sum());
		resumeNum.setText(statistics.getU_money_total());
		carbonEmission.setText(statistics.getU_carbonEmission());
	}

	public void startBanner() {
		mHolder.startBanner();
	}

	public void stopBanner() {
		mHolder.stopBanner();
	}

	public void getBanner() {
		ServerDataAccessUtil.getBannerByType(2, asyncHttpResponseHandler);
	}

	/**
	 * 显示车主账户信息
	 */
	public void showOwnerNum() {
		User user = SelviFenApplication.getInstance().getUser_2();
		int o1,	o2;
		try {
			// A missing or non-numeric count shows as 0.
			o1 = Integer.parseInt(user.getU_d_startoff_sum());
		} catch (NumberFormatException e) {
			o1 = 0;
			e.printStackTrace();
		}
		try {
			o2 = Integer.parseInt(user.getU_money_total());
		} catch (NumberFormatException e) {
			o2 = 0;
			e.printStackTrace();
		}
		// 没有评分时使用默认值
		int defaultScore = getResources().getInteger(R.integer.default_evaluate_score);
		String scores = user.getU_d_evaluate_score();
		String sum = user.getU_d_evaluate_sum();
		double s = 0d, j = 0d, avarage= 0d;
		if (!TextUtils.isEmpty(scores)) {
			s = Double.parseDouble(scores);
		}
		if (!TextUtils.isEmpty(sum)) {
			j = Double.parseDouble(sum);
		}
		// Divides only when the rating count is nonzero, so an unrated owner keeps an average of 0
		// rather than NaN.
		if (0d != j) {
			avarage = s/j;
		}
		int o3 = 0;
		try {
			// Rounds the average half-up to a whole score. For example, score total 47 over 10
			// ratings gives 4.7, which becomes 5, and 4.5 also becomes 5. If rounding throws, o3
			// stays 0.
			o3 = Integer.parseInt(new BigDecimal(String.valueOf(avarage)).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An average below 0.5, no ratings at all (sum 0 or empty), or a failed rounding all end
		// at 0, which is then shown as the resource default score.
		if (o3 ==0 ) {
			o3 = defaultScore;
		}
		tv_pincheCount.setText(o1+"");
		tv_CountIncome.setText(o2+"");
		tv_passengerEvaluate.setText(o3+"");

		checkVerifyOwner();
	}

	ServerCallBack asyncHttpResponseHandler = new ServerCallBack() {

		@Override
		public void onSuccess(String content) {
			Logger.i("网址成功", content);
			// 轮播图
			try {

				netBannerList = ServerDataParseUtil.getBannerByType(content);
				Logger.i("yancey车主", netBannerList.toString());

				if (netBannerList != null && netBannerList.size() > 0) {
					mHolder.setData(netBannerList);
					mHolder.setBannerClickListener(new HomePictureHolder.BannerClickListener() {
						@Override
						public void onBannerClick(int position) {
							Logger.i("点击", "网络,第几张图片:" + position % netBannerList.size());

							// The holder can report positions past the list end, so the index
							// wraps. For example, position 7 with 3 banners opens banner 1.
							int pos = position % netBannerList.size();
							Banner banner = netBannerList.get(pos);

							// A banner without a url is not clickable through to WebActivity.
							if (!TextUtils.isEmpty(banner.getUrl())) {

								Intent intent = new Intent(context, WebActivity.class);
								intent.putExtra("url", banner.getUrl());
								intent.putExtra("title", banner.getB_title());
								context.startActivity(intent);
							}

						}
					});
				}

				// 从乘客端进入时停止banner轮播
				if (netBannerList != null) {
					String from = preferencesService.getString("from");
					if ("passenger".equals(from) && netBannerList.size() > 1) {
						mHolder.stopBanner();
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ResponseException e1) {
				e1.printStackTrace();
			} catch (SessionInvalidException e2) {
				CommonUtil.showToastLong(e2.getErrorMessage());
			}

		}

		@Override
		public void onStart() {
		}

		@Override
		public void onFailure(final Throwable error, final String strMsg) {
			Logger.i("网址失败", strMsg);
		}
	};

	/**
	 * ClearLoginStatus
	 */
	public void onEventMainThread(ClearLoginStatus clearLoginStatus) {
		visbleLoginStatus();
	}

	/**
	 * 订单状态发生变化，车主首页接单按钮变红
	 */
	public void onEventMainThread(PincheAlreadyTakenRedTipEvent event) {
		showYiJiePinChe();
	}

	/** 有新预约单 */
	public void onEventMainThread(NewPincheRedTipEvent event) {
		showXinPinChe();
	}
	
	/**
	 * Each show/hide pair updates the dot view and its persisted flag together. Hiding uses
	 * INVISIBLE so the layout does not shift.
	 */
	public void showXinPinChe(){
		tv_unread_xinPinChe.setVisibility(View.VISIBLE);
		preferencesService.putBoolean("XinPinCheRed", true);
	}
	
	public void showYiJiePinChe(){
		tv_unread_yiJiePinChe.setVisibility(View.VISIBLE);
		preferencesService.putBoolean("YiJiePinCheRed", true);
	}
	
	public void showNearPinChe(){
		tv_unread_nearPinChe.setVisibility(View.VISIBLE);
		preferencesService.putBoolean("NearPinCheRed", true);

	}
	
	public void showMineCarPoolFriends(){
		tv_unread_mineCarPoolFriends.setVisibility(View.VISIBLE);
		preferencesService.putBoolean("MineCarPoolFriendsRed", true);
	}

	public void showShuFengChe() {
		tv_unread_shunFengChe.setVisibility(View.VISIBLE);
		preferencesService.putBoolean("ShunFengCheRed", true);
	}

	public void hideXinPinChe() {
		tv_unread_xinPinChe.setVisibility(View.INVISIBLE);
		preferencesService.putBoolean("XinPinCheRed", false);
	}
	
	public void hideYiJiePinChe() {
		tv_unread_yiJiePinChe.setVisibility(View.INVISIBLE);
		preferencesService.putBoolean("YiJiePinCheRed", false);
	}
	
	public void hideNearPinChe() {
		tv_unread_nearPinChe.setVisibility(View.INVISIBLE);
		preferencesService.putBoolean("NearPinCheRed", false);
	}
	
	public void hideMineCarPoolFriends() {
		tv_unread_mineCarPoolFriends.setVisibility(View.INVISIBLE);
		preferencesService.putBoolean("MineCarPoolFriendsRed", false);
	}
	
	public void hideShuFengChe() {
		tv_unread_shunFengChe.setVisibility(View.INVISIBLE);
		preferencesService.putBoolean("ShunFengCheRed", false);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clears the support Fragment's private child-manager field after detach, so a later
		// attach does not reuse a manager tied to the old host. If the library has no field by
		// this name, the lookup fails and detach crashes with a RuntimeException.
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
