/*
 * Builds the passenger home screen: a banner strip sized to the screen width, login-dependent
 * panels, a pull-to-refresh list of current orders, and a red dot for carpool friends. onCreate
 * requests banners and joins the EventBus, onCreateView inflates and wires the views, and
 * onActivityCreated attaches the banner holder, which the banner reply then fills. Every onResume
 * and every ClearLoginStatus event re-checks the isLogin preference and, when logged in, reloads
 * orders through one callback that creates the adapter once and afterwards swaps its list. Tapped
 * rows are routed to different screens by their type and status.
 */
package com.selvifen.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.comotech.vv.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selvifen.SelviFenApplication;
import com.selvifen.activity.WebActivity;
import com.selvifen.adapter.CurrentPassengerPincheAdapter;
import com.selvifen.banner.HomePictureHolder;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.Banner;
import com.selvifen.model.OrderP;
import com.selvifen.model.User;
import com.selvifen.model.UserStatistics;
import com.selvifen.passenger.pinche.DriverFoundActivity;
import com.selvifen.passenger.pinche.OneKeyCarpoolActivity;
import com.selvifen.passenger.pinche.PassengerActivity;
import com.selvifen.route.activity.InsuranceActivity;
import com.selvifen.route.activity.PassengerReleaseRouteActivity;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.user.activity.AddBaseInfoActivity;
import com.selvifen.user.activity.LoginActivity;
import com.selvifen.user.model.ClearLoginStatus;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.DensityUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.PreferencesService;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PassengerHomeFragment extends BaseFragment implements View.OnClickListener {

	protected static final String TAG = "PassengerHomeFragment";
	private View view;
	private Context context;
	private TextView tv_findCar,tv_noOnCar,tv_noEvaluate;
	private HomePictureHolder mHolder;
	private FrameLayout fl_banner;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	private ListView mListView;
	private View emptyTv;
	/**
	 * Created on the first non-empty order reply and reused afterwards, so later refreshes replace
	 * its list instead of setting a new adapter on the ListView.
	 */
	private CurrentPassengerPincheAdapter mAdapter;
	private List<OrderP> orderList;
	private PreferencesService preferencesService;
	private LinearLayout ll_loginVisible_passenger;
	private TextView tv_unread_mineCarPoolFriends;
	private RelativeLayout rlFillInsurance;
	private TextView tvFillInsurance;
	/**
	 * Latest banners from the server; the click listener reads this field at click time, so a
	 * later reply changes what each slide opens.
	 */
	private List<Banner> netBannerList;

	public PassengerHomeFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		preferencesService = PreferencesService.getInstance(context);
		// The banner request starts here, before any view exists; its reply fills mHolder, which
		// initBanner creates in onActivityCreated.
		getBanner();
		// Registration lets onEventMainThread receive ClearLoginStatus; onDestroy undoes it.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent; the root of this layout is the PullToRefreshScrollView that
		// initViews casts it to.
		view = LayoutInflater.from(context).inflate(
				R.layout.fragment_home_passenger_content, null);
		initViews();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so fl_banner and the red-dot view already exist when initData
		// uses them.
		initData();
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initViews() {
		fl_banner = (FrameLayout) view.findViewById(R.id.fl_banner);
		// The cast requires fl_banner's parent in the layout to be a RelativeLayout.
		RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) fl_banner
				.getLayoutParams();
		// Banner height is 3/8 of the screen width: a 1080 px wide screen gives 1080 × 3 / 8 = 405
		// px.
		lp.height = (int) (DensityUtil.getWidthInPx(getActivity()) * 3.0f / 8.0f);
		fl_banner.setLayoutParams(lp);
		
		view.findViewById(R.id.ll_noPay).setOnClickListener(this);
		ll_loginVisible_passenger = (LinearLayout) view
				.findViewById(R.id.ll_loginVisible_passenger);

		tvFillInsurance = (TextView) view.findViewById(R.id.tv_authOwnerNotice);
		rlFillInsurance = (RelativeLayout) view
				.findViewById(R.id.rl_authOwner);
		mListView = (ListView) view.findViewById(R.id.listView);
		emptyTv = view.findViewById(R.id.empty_text);
		mListView = (ListView) view.findViewById(R.id.listView);
		mListView.setEmptyView(emptyTv);
		// The insurance prompt shows only when logged in, the cached user exists, and either the
		// insurance real name or the ID number is empty; in every other case it is hidden. This is
		// decided when the view is built, not on resume.
		boolean isLogin = PreferencesService.getInstance(getActivity()).getBoolean(
				"isLogin", false);
		User user = SelviFenApplication.getInstance().getUser_2();
		if (isLogin) {
			if (user != null && (TextUtils.isEmpty(user.getU_real_name_ins()) || TextUtils.isEmpty(user.getU_id_number_ins()))) {
				rlFillInsurance.setVisibility(View.VISIBLE);
				tvFillInsurance.setText("赠送中国人寿30万元拼车意外伤害保险，快去填写吧~");
				rlFillInsurance.setOnClickListener(this);
			}else {
				rlFillInsurance.setVisibility(View.GONE);
			}
		}else {
			rlFillInsurance.setVisibility(View.GONE);
		}

		view.findViewById(R.id.rl_workReqCarSharing).setOnClickListener(this);
		view.findViewById(R.id.ll_sharingCarCount).setOnClickListener(this);
		view.findViewById(R.id.ll_totalIncome).setOnClickListener(this);
        //拼车小伙伴小红点
        tv_unread_mineCarPoolFriends = (TextView) view.findViewById(R.id.tv_unread_mineCarPoolFriends);

		//拼单列表
		mPullToRefreshScrollView = (PullToRefreshScrollView) view;
		// The inflated root is itself the pull-to-refresh container; pulling it reloads the
		// current order list.
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getPassengerOrders();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter must store each row's OrderP as a tag under this same key; rows
				// without it do nothing when tapped.
				OrderP order = (OrderP) view.getTag(R.drawable.alipay_icon);
				if (order != null) {
					// Routing: type "5" with status "0" opens the one-key carpool screen with r_id
					// and the type; any other status "0" opens the driver-found screen with the
					// whole order; every other status opens the order details keyed by o_id, r_id
					// and is_sfc.
					String r_status = order.getR_status();
					String r_type = order.getR_type();
					//type为5时，是一键拼单
					if (TextUtils.equals("5",r_type) && TextUtils.equals("0", r_status)) {
						//一键拼单app端发布，需要跳转到约车界面
						Intent intent = new Intent(getActivity(),OneKeyCarpoolActivity.class);
						intent.putExtra("r_id","" +order.getR_id());
						intent.putExtra("r_type", r_type);
						getActivity().startActivity(intent);
					} else {
						if (TextUtils.equals("0", r_status)) {
							//订单待出发
							Intent intent = new Intent(getActivity(),DriverFoundActivity.class);
							intent.putExtra("order_id", order);
							intent.putExtra("isPushed", 1);
							getActivity().startActivity(intent);
						} else {
							//跳到订单详情
							Bundle bundle = new Bundle();
							bundle.putString("o_id", "" + order.getO_id());
							bundle.putString("r_id", "" + order.getR_id());
							bundle.putBoolean("is_sfc", order.is_sfc());
							Intent intent = new Intent(getActivity(),PassengerActivity.class);
							intent.putExtras(bundle);
							getActivity().startActivity(intent);
						}
					}
				}
			}
		});
	}

	@Override
	public void initData() {
		initBanner();

		// The flag saved by showMineCarPoolFriends restores the dot after the view is rebuilt;
		// when it is false the dot keeps its layout visibility.
		if (preferencesService.getBoolean("MineCarPoolFriendsRed", false)) {
			tv_unread_mineCarPoolFriends.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Views are looked up on each call, so this needs onCreateView to have run; each statistic is
	 * shown as the string the model returns.
	 */
	public void setPincheInfo(UserStatistics userStatistics) {
        TextView tv_total_pinche_num = (TextView) view.findViewById(R.id.tv_total_pinche_num);
		TextView tv_resume_num = (TextView) view.findViewById(R.id.tv_resume_num);
		TextView tv_total_distance = (TextView) view.findViewById(R.id.tv_total_distance);
        TextView tv_carbonEmission = (TextView) view.findViewById(R.id.tv_carbonEmission);
        tv_total_pinche_num.setText(userStatistics.getU_p_startoff_sum());
	    tv_resume_num.setText(userStatistics.getU_consume());
	    tv_total_distance.setText(userStatistics.getU_distance());
        tv_carbonEmission.setText(userStatistics.getU_carbonEmission());
	}

	private void initBanner() {
		// The first call builds the holder with one local default picture; later calls, after the
		// view is rebuilt, reuse it and first detach its root from the old parent, because addView
		// rejects a view that already has a parent.
		if (mHolder == null) {
			mHolder = new HomePictureHolder();
			/** 本地图片 **/
			List<Integer> mLocalPicture = new ArrayList<Integer>();
			mLocalPicture.add(R.drawable.vv_banner_default);// 这里要注意加载的顺序
			mHolder.setLocalData(mLocalPicture);
		} else if (mHolder.getRootView().getParent() instanceof ViewGroup) {
			((ViewGroup) mHolder.getRootView().getParent()).removeView(mHolder.getRootView());
		}
      	fl_banner.addView(mHolder.getRootView());
	}

	private void getPassengerOrders() {
		// Status "0" asks for the current orders; the journey screen sends "1" or "2" through the
		// same call.
		ServerDataAccessUtil.getHomePassengerOrderList("0",
				getonOrderListAsyncHttpResponseHandler);
	}

	private final ServerCallBack getonOrderListAsyncHttpResponseHandler = new ServerCallBack() {
		public void onStart() {
		}

		;

		public void onSuccess(String content) {
			// The spinner is stopped before parsing, so a parse error can't leave it running.
			mPullToRefreshScrollView.onRefreshComplete();
			try {
				orderList = ServerDataParseUtil.getPassengerOrderList(content);
				// A null or empty reply clears an existing adapter so the list's empty view shows;
				// if no adapter exists yet, nothing changes.
				if (orderList != null && orderList.size() > 0) {
					if (mAdapter == null) {
						mAdapter = new CurrentPassengerPincheAdapter(
								getActivity(), orderList);
						mListView.setAdapter(mAdapter);
					} else {
						mAdapter.setOrderPList(orderList);
						mAdapter.notifyDataSetChanged();
					}
				}else {
                    if (mAdapter != null) {
                        mAdapter.setOrderPList(new ArrayList<OrderP>());
                        mAdapter.notifyDataSetChanged();
                    }
                }
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ResponseException e) {
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				// An expired session is only reported by toast; the list keeps its previous rows
				// because orderList is not reassigned.
				showToast(e.getErrorMessage());
			}
		}

		;

		public void onFailure(Throwable error, String content) {
			mPullToRefreshScrollView.onRefreshComplete();
			Logger.d(TAG, content);
		}
	};

	/**
	 * Each count is parsed from the cached user; a null or non-numeric value makes parseInt throw
	 * NumberFormatException, so that count shows as 0.
	 */
	public void showOrderNum() {
		User user = SelviFenApplication.getInstance().getUser_2();
		//找车中的订单数
		int n1 = 0;
		try {
			n1= Integer.parseInt(user.getU_p_status1());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		//未开始的订单数
		int n2 = 0;
		try {
			n2= Integer.parseInt(user.getU_p_status2());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		//已发起评价的订单数
		int n3 = 0;
		try {
			n3= Integer.parseInt(user.getU_p_status3());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		//已完成所有订单
		int n4 = 0;
		try {
			n4 =Integer.parseInt(user.getU_p_status4());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		tv_findCar.setText("" + n1);
		tv_noOnCar.setText("" + n2);
		tv_noEvaluate.setText("" + n3);

	}
	
	@Override
	public void onResume() {
		super.onResume();
		visbleLoginStatus();
	}
	
	/**
	 * 可视化是否登录状态
	 */
	public void visbleLoginStatus(){
		// Runs on every resume and on logout events: logged in shows the panel and reloads orders;
		// logged out hides the panel while keeping its space (INVISIBLE) and removes the list from
		// layout (GONE).
		if (PreferencesService.getInstance(context).getBoolean("isLogin", false)) {
			ll_loginVisible_passenger.setVisibility(View.VISIBLE);
			getPassengerOrders();
		}else{
			ll_loginVisible_passenger.setVisibility(View.INVISIBLE);
			mListView.setVisibility(View.GONE);
			}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops rotation and unregisters from the bus, pairing with the registration in onCreate
		// so the bus no longer holds this fragment.
		mHolder.stopBanner();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_authOwner:
			//赠送保险
			Intent intent0 = new Intent(getActivity(), InsuranceActivity.class);
			intent0.putExtra("noSkip",true);
			startActivity(intent0);
			break;
		case R.id.rl_workReqCarSharing:
			//我要发布拼车
			boolean isLogin = PreferencesService.getInstance(getActivity()).getBoolean(
					"isLogin", false);
			User user = SelviFenApplication.getInstance().getUser_2();
			// Publishing needs a login and a user with both nickname and sex; a logged-in user
			// missing either goes to the base-info screen with from_which set to PassengerHome,
			// and a logged-out user goes to login.
			if (isLogin) {
				if (user != null
						&& !TextUtils.isEmpty(user.getU_nickname())
						&& !TextUtils.isEmpty(user.getU_sex())) {
					Intent intent2 = new Intent(getActivity(),PassengerReleaseRouteActivity.class);
					startActivity(intent2);
				} else {
					Intent intent2 = new Intent(getActivity(),AddBaseInfoActivity.class);
					intent2.putExtra("from_which", "PassengerHome");
					startActivity(intent2);
				}
			} else {
				Intent intent3 = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent3);
			}
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 开始轮播
	 */
	public void startBanner() {
		// Both banner controls delegate to the holder, so they need initBanner to have run.
		mHolder.startBanner();
	}
	
	/**
	 * 停止轮播
	 */
	public void stopBanner(){
		mHolder.stopBanner();
	}

	/***********************************获取Banner图片接口************************************************/
	public void getBanner() {
		ServerDataAccessUtil.getBannerByType(1, asyncHttpResponseHandler);
	}

	ServerCallBack asyncHttpResponseHandler = new ServerCallBack() {
		public void onStart() {
		}

		;

		public void onSuccess(String content) {
			Logger.i("网址成功", content);
			try {
				netBannerList = ServerDataParseUtil
						.getBannerByType(content);
				Logger.i("alex乘客",netBannerList.toString());
				if (netBannerList != null && netBannerList.size() > 0) {
					// Server banners replace the holder's data only when at least one arrives;
					// otherwise the local default picture stays.
					mHolder.setData(netBannerList);
					mHolder.setBannerClickListener(new HomePictureHolder.BannerClickListener() {
						@Override
						public void onBannerClick(int position) {
							Logger.i("点击", "网络,第几张图片:" + position
									% netBannerList.size());
							// Positions can run past the list for looping, and the modulo wraps
							// them: position 7 with 3 banners gives index 1. Banners without a URL
							// do nothing on click.
							int pos = position % netBannerList.size();
							Banner banner = netBannerList.get(pos);
							if (!TextUtils.isEmpty(banner.getUrl())) {
								Intent intent = new Intent(context, WebActivity.class);
								intent.putExtra("url", banner.getUrl());
								intent.putExtra("title",banner.getB_title());
								context.startActivity(intent);
							}

						}
					});
				}
				
				// When the stored "from" preference is "owner" and more than one banner arrived,
				// rotation is stopped right after the data is set.
				if (netBannerList != null && "owner".equals(preferencesService.getString("from"))&&netBannerList.size()>1) {
					mHolder.stopBanner();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ResponseException e) {
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				CommonUtil.showToastLong(e.getErrorMessage());
			}
		}

		;

		public void onFailure(Throwable error, String content) {
			Logger.i("网址失败", content);
		}
	};
	
	//注销登录，清空页面数据
	public void onEventMainThread(ClearLoginStatus clearLoginStatus){
		// Logout events re-run the login check on the main thread, hiding the passenger panel and
		// the list.
		visbleLoginStatus();
	}

	public void showMineCarPoolFriends() {
		tv_unread_mineCarPoolFriends.setVisibility(View.VISIBLE);
		// The dot and the saved flag are kept in step by both methods, so initData can restore the
		// dot later.
		preferencesService.putBoolean("MineCarPoolFriendsRed",true);
	}

	public void hideMineCarPoolFriends() {
		tv_unread_mineCarPoolFriends.setVisibility(View.INVISIBLE);
		preferencesService.putBoolean("MineCarPoolFriendsRed",false);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Reflection clears the support Fragment's private child fragment manager after
			// detach; a missing field or denied access is rethrown unchecked, so detaching then
			// crashes.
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
