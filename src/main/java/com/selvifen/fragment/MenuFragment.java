/*
 * Side menu fragment that shows the logged-in user's masked phone, car and greeting, and has rows
 * that each open another screen or call back into the host. All clicks go through one onClick
 * switch. Profile fields are filled only when an EventBus MenuInfo event triggers refreshData,
 * which also caches the User that the car-pool row checks. New-coupon events persist a "CouponRed"
 * flag and notify an OnCouponListener, while the index row calls an OnToIndexListener, so the host
 * supplies both listeners. EventBus registration in onCreate is paired with unregistration in
 * onDestroy.
 */
package com.selvifen.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.SelviFenApplication;
import com.selvifen.activity.EvaluateMineActivity;
import com.selvifen.activity.InvitePersonActivity;
import com.selvifen.activity.MainActivity;
import com.selvifen.activity.MyJourneyActivity;
import com.selvifen.activity.SystemMsgActivity;
import com.selvifen.friend.CarPoolFriendActivity;
import com.selvifen.model.User;
import com.selvifen.model.UserStatistics;
import com.selvifen.onsale.activity.OnSaleActivity;
import com.selvifen.push.event.ReceiveNewCouponEvent;
import com.selvifen.setting.activity.SettingActivity;
import com.selvifen.user.activity.AddBaseInfoActivity;
import com.selvifen.user.activity.LoginActivity;
import com.selvifen.user.activity.PersonInfoActivity;
import com.selvifen.user.model.MenuInfo;
import com.selvifen.util.ImageLoaderUtil;
import com.selvifen.util.PreferencesService;
import com.selvifen.view.CircleImageView;
import com.selvifen.wallet.new_version.WalletActivity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

public class MenuFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Number handed to the dialer by callService after a "tel:" prefix.
	 */
	private final static String Telphone = "400-000-0000";
	private Context context;
	private MenuInfo menuInfo;
	private View fragmentView;
	private CircleImageView img_avatar;
	private TextView tv_nickName, tv_unReadIndex, tv_myBag, tv_coupon;
	/**
	 * Set by the host through setOnToIndexListener and used only when the index row is tapped.
	 */
	private OnToIndexListener onToIndexListener;
	private PreferencesService preferencesService;
	/**
	 * Set through setCouponListener; showIndexMenu and hideIndexMenu forward to it.
	 */
	private OnCouponListener couponListener;
	/** 余额 */
	private String money_balance;
	/** 优惠劵 */
	private String coupon_sum;

	private View layoutIndex;
	private View layoutMyWallet;
	private View layoutOnSale;
	private View layoutSysMsg;
	private View layoutSettings;
	private View layoutJourney;
	private TextView phoneTv;
	/**
	 * Cached by refreshData and null until the first MenuInfo event arrives; the car-pool click
	 * branches on it.
	 */
	private User user;
	private TextView carInfoTv;
	private View layoutEvaluateMine;
	private ImageView sysDot;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		preferencesService = PreferencesService.getInstance(context);
		// Registered here and unregistered in onDestroy, so the two event handlers receive events
		// for the fragment's whole created lifetime.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.view_menu_layout_new, container, false);
		initViews();
		return fragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	/**
	 * Looks up every view once and routes all clickable rows to this fragment's onClick; it needs
	 * fragmentView, so onCreateView inflates before calling it.
	 */
	@Override
	public void initViews() {
		layoutIndex = fragmentView.findViewById(R.id.layout_index);
		layoutMyWallet = fragmentView.findViewById(R.id.layout_mywallet);
		layoutOnSale = fragmentView.findViewById(R.id.layout_onsale);
		layoutSysMsg = fragmentView.findViewById(R.id.layout_sys_message);
		layoutSettings = fragmentView.findViewById(R.id.layout_settings);
		layoutJourney = fragmentView.findViewById(R.id.layout_myJourney);

		phoneTv = (TextView) fragmentView.findViewById(R.id.tv_phone);
		carInfoTv = (TextView) fragmentView.findViewById(R.id.tv_car_info);

		layoutEvaluateMine = fragmentView.findViewById(R.id.layout_evaluate_mine);

		sysDot = (ImageView) fragmentView.findViewById(R.id.iv_msg_dot);
		img_avatar = (CircleImageView) fragmentView.findViewById(R.id.img_avatar);
		tv_nickName = (TextView) fragmentView.findViewById(R.id.tv_nickName);
		tv_unReadIndex = (TextView) fragmentView.findViewById(R.id.tv_unReadIndex);
		tv_myBag = (TextView) fragmentView.findViewById(R.id.tv_myBag);
		tv_coupon = (TextView) fragmentView.findViewById(R.id.tv_coupon);

		img_avatar.setOnClickListener(this);
		layoutIndex.setOnClickListener(this);
		layoutMyWallet.setOnClickListener(this);
		layoutOnSale.setOnClickListener(this);
		layoutSysMsg.setOnClickListener(this);
		layoutSettings.setOnClickListener(this);
		layoutJourney.setOnClickListener(this);
		layoutEvaluateMine.setOnClickListener(this);
		fragmentView.findViewById(R.id.ll_carPoolFriends_copy).setOnClickListener(this);
		fragmentView.findViewById(R.id.layout_inviteBonus).setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_avatar:
			startActivity(new Intent(getActivity(), PersonInfoActivity.class));
			break;
		case R.id.ll_carPoolFriends_copy:
			// Login state comes from the "isLogin" preference and counts as false when it was
			// never written.
			boolean isLogin = PreferencesService.getInstance(getActivity()).getBoolean("isLogin", false);
			if (isLogin) {
				// A logged-in user whose cached record is null or lacks a nickname or sex is sent
				// to fill in basic info first. Because user is only set by refreshData, this
				// branch is also taken before any MenuInfo event has arrived.
				if (user == null || TextUtils.isEmpty(user.getU_nickname())
						|| TextUtils.isEmpty(user.getU_sex())) {
					Intent intent = new Intent(context, AddBaseInfoActivity.class);
					intent.putExtra("from_which", "OwnerHome");
					context.startActivity(intent);
				} else {
					Intent it = new Intent(getActivity(), CarPoolFriendActivity.class);
					it.putExtra("PERSON_TYPE", "2");
					startActivity(it);
				}
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.layout_index:
			onToIndexListener.onToIndex();
			break;
		case R.id.layout_myJourney:
			startActivity(new Intent(getActivity(), MyJourneyActivity.class));
			break;
		case R.id.layout_mywallet:
			Intent intent = new Intent(getActivity(), WalletActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_onsale:
			// Clearing the flag before leaving both stores CouponRed=false and tells the coupon
			// listener to hide its marker.
			hideCouponRedPoint();
			startActivity(new Intent(getActivity(), OnSaleActivity.class));
			break;
		case R.id.layout_sys_message:
			startActivity(new Intent(getActivity(), SystemMsgActivity.class));
			sysDot.setVisibility(View.GONE);
			break;
		case R.id.layout_inviteBonus:
			// The host is cast to MainActivity. When its userStatistics is null, the invite screen
			// opens without the inviter name and phone extras.
			MainActivity activity = (MainActivity) getActivity();
			UserStatistics userStatistics = activity.userStatistics;
			Intent intentInvite = new Intent(getActivity(), InvitePersonActivity.class);
			if (userStatistics != null) {
				Bundle bundle = new Bundle();
				bundle.putString("invite_name", userStatistics.getInvite_name());
				bundle.putString("invite_phone", userStatistics.getInvite_phone());
				intentInvite.putExtras(bundle);
			}
			startActivity(intentInvite);
			break;
		case R.id.layout_settings:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		// ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
		case R.id.tv_call:
			callService();
			break;
		case R.id.layout_evaluate_mine:
			startActivity(new Intent(getActivity(), EvaluateMineActivity.class));
			break;
		}
	}

	public void setSystemRedDot(boolean isVisible){
		sysDot.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	private void callService() {
		Uri uri = Uri.parse("tel:" + Telphone);
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		startActivity(intent);
	}

	/**
	 * The onEvent name makes EventBus call this on the posting thread. The MenuInfo payload is
	 * ignored and only triggers a reload from the application's user.
	 */
	public void onEvent(MenuInfo menuInfo) {
		refreshData();
	}

	/**
	 * Reloads the User from the application singleton and rewrites the avatar, masked phone, car
	 * line and greeting from it.
	 */
	private void refreshData() {
		user = SelviFenApplication.getInstance().getUser_2();
		ImageLoaderUtil.setAvatarImage(user, img_avatar);
		// Masking keeps the first three characters and everything from index 7, so "12345678901"
		// becomes "123****8901". Requiring more than 7 characters keeps substring(7) in range;
		// shorter values leave the previous phone text in place.
		if (!TextUtils.isEmpty(user.getPhone()) && user.getPhone().length() > 7) {
			phoneTv.setText(user.getPhone().substring(0, 3) + "****"
					+ user.getPhone().substring(7));
		}
		String car_num = "";
		String u_car_num = user.getU_car_num();
		// Masking keeps the first character and everything from index 4, so "ABCDEFG" becomes
		// "【A***EFG】". Plates of five characters or fewer add nothing, and the line then shows
		// only the model.
		if (!TextUtils.isEmpty(u_car_num) && u_car_num.length() > 5) {
			car_num = "【" + u_car_num.substring(0, 1) + "***" + u_car_num.substring(4) + "】";
		}
		carInfoTv.setText(user.getU_car_model() + car_num);

		if (!TextUtils.isEmpty(user.getU_nickname())) {
			// Sex "1" gets the male honorific and "2" the female one. Any other value leaves the
			// previous greeting text unchanged.
			if ("1".equals(user.getU_sex())) {
				tv_nickName.setText(user.getU_nickname() + "先生，您好");
			} else if ("2".equals(user.getU_sex())) {
				tv_nickName.setText(user.getU_nickname() + "女士，您好");
			}
		} else {
			tv_nickName.setText("");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void setOnToIndexListener(OnToIndexListener onToIndexListener) {
		this.onToIndexListener = onToIndexListener;
	}

	// 显示首页未读消息提醒
	public void showIndexRedPoint() {
		tv_unReadIndex.setVisibility(View.VISIBLE);
	}

	// 关闭首页未读消息提醒
	public void hideIndexRedPoint() {
		tv_unReadIndex.setVisibility(View.GONE);
	}

	// 显示代金券点点提醒
	public void showCouponRedPoint() {
		// The flag is stored under "CouponRed" in preferences before the coupon listener is told
		// to show its marker.
		preferencesService.putBoolean("CouponRed", true);
		showIndexMenu();
	}

	// 关闭代金券点点提醒
	public void hideCouponRedPoint() {
		preferencesService.putBoolean("CouponRed", false);
		hideIndexMenu();
	}

	public static interface OnToIndexListener {
		public void onToIndex();
	}

	public void setCouponListener(OnCouponListener couponListener) {
		this.couponListener = couponListener;
	}

	/**
	 * Because of the onEventMainThread name, EventBus delivers new-coupon events on the main
	 * thread, which lets the listener update views.
	 */
	public void onEventMainThread(ReceiveNewCouponEvent event) {
		showCouponRedPoint();
	}

	/**
	 * Relies on a listener having been set through setCouponListener.
	 */
	public void showIndexMenu() {
		couponListener.onCouponShow();
	}

	public void hideIndexMenu() {
		couponListener.onCouponHide();
	}

	public static interface OnCouponListener {
		public void onCouponShow();

		public void onCouponHide();
	}

	/**
	 * After detaching, clears the support Fragment's private mChildFragmentManager field by
	 * reflection, so the fragment no longer holds the child manager from this attachment. A
	 * missing field or refused access is rethrown as a RuntimeException.
	 */
	@Override
	public void onDetach() {
		super.onDetach();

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
