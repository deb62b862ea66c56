/*
 * Shows the server's paged list of carpool friends for the person type passed in through
 * newInstance, or an empty-state panel. onCreate reads the type and builds one adapter over
 * mFriendList. onResume and pull-down reset page to 1 and request; pull-up requests the current
 * page. The shared callback clears the list on page 1, appends results, advances page only on a
 * non-empty result, then picks between the list and a panel chosen by person type. The buttons
 * route to login, profile completion, route release or nearby passengers.
 */
package com.selvifen.friend.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.comotech.vv.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvifen.SelviFenApplication;
import com.selvifen.activity.NearbyPassengerActivity;
import com.selvifen.adapter.CarpoolFriendAdapter;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.fragment.BaseFragment;
import com.selvifen.friend.CarpoolFriendWarnActivity;
import com.selvifen.friend.NewCarpoolFriendActivity;
import com.selvifen.model.Friend;
import com.selvifen.model.User;
import com.selvifen.route.activity.PassengerReleaseRouteActivity;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.user.activity.AddBaseInfoActivity;
import com.selvifen.user.activity.LoginActivity;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.PreferencesService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CarpoolFriendFragment extends BaseFragment implements View.OnClickListener {
	private final static String TAG = "CarpoolFriendFragment";
	private View view;
	private LinearLayout ll_new_carpool_friend;
	private RelativeLayout rl_driver_no_friend;
	private RelativeLayout rl_passenger_no_friend;
	private Button btn_carpool;
	private Button btn_order_receiving;
	private PullToRefreshListView lv_friend;
	/**
	 * 1-based page sent with the next request; pull-down and initData reset it, and only a
	 * non-empty response advances it, so after two non-empty loads it is 3.
	 */
	private int page = 1;

	/**
	 * Must be numeric, because the callback passes it to Integer.parseInt; "1" selects the
	 * passenger empty panel and the warning screen.
	 */
	private String personType;
	/**
	 * The adapter is built on this list, and the callback clears and fills it in place, so the
	 * adapter and fragment share one list object.
	 */
	private List<Friend> mFriendList;

	private CarpoolFriendAdapter mAdapter;

	/**
	 * Stores the type in the arguments Bundle, which Android keeps when it recreates the fragment,
	 * instead of passing it to a constructor.
	 */
	public static CarpoolFriendFragment newInstance(String personType) {
		CarpoolFriendFragment carpoolFriendFragment = new CarpoolFriendFragment();
		Bundle bundle = new Bundle();
		bundle.putString("personType", personType);
		carpoolFriendFragment.setArguments(bundle);
		return carpoolFriendFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() returns null unless the fragment was built through newInstance, so this
		// line depends on that factory.
		personType = getArguments().getString("personType");
		mFriendList = new ArrayList<Friend>();
		mAdapter = new CarpoolFriendAdapter(getActivity(), mFriendList, true, personType);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_my_carpool_friend, container, false);

		initViews();
		// The first page is requested in onResume, which also shows the list's refreshing state.
		return view;
	}

	@Override
	public void initViews() {
		ll_new_carpool_friend = (LinearLayout) view.findViewById(R.id.ll_new_carpool_friend);
		rl_driver_no_friend = (RelativeLayout) view.findViewById(R.id.rl_driver_no_friend);
		rl_passenger_no_friend = (RelativeLayout) view.findViewById(R.id.rl_passenger_no_friend);

		btn_carpool = (Button) view.findViewById(R.id.btn_carpool);
		btn_order_receiving = (Button) view.findViewById(R.id.btn_order_receiving);
		btn_carpool.setOnClickListener(this);
		btn_order_receiving.setOnClickListener(this);
		ll_new_carpool_friend.setOnClickListener(this);

		lv_friend = (PullToRefreshListView) view.findViewById(R.id.lv_carpool_friend);
		// BOTH enables pull-down, which reloads from page 1, and pull-up, which asks for the next
		// page.
		lv_friend.setMode(PullToRefreshBase.Mode.BOTH);

		lv_friend.getLoadingLayoutProxy().setLastUpdatedLabel("");
		lv_friend.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
		lv_friend.getLoadingLayoutProxy().setRefreshingLabel("微微正在帮您刷新...");
		lv_friend.getLoadingLayoutProxy().setReleaseLabel("松开立即刷新...");
		lv_friend.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting before the request makes the callback clear the old rows instead of
				// appending to them.
				page = 1;
				loadFriendList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// No change to page here: the last non-empty response already advanced it to the
				// next unread page.
				loadFriendList();
			}

		});
		lv_friend.setAdapter(mAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		initData();
	}

	@Override
	public void initData() {
		// The request is skipped while the list view has not been created, since the callback
		// drives that view.
		if (null != lv_friend) {
			lv_friend.setRefreshing(true);
			page = 1;
			loadFriendList();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_new_carpool_friend:
			startActivity(new Intent(getActivity(),NewCarpoolFriendActivity.class));
			break;
		case R.id.btn_order_receiving:
			startActivity(new Intent(getActivity(), NearbyPassengerActivity.class));
			getActivity().finish();
			break;
		case R.id.btn_carpool:
			User user = null;
			// Three outcomes: not logged in opens login; logged in without a user, nickname or sex
			// opens the profile screen; otherwise route release opens and the host activity
			// finishes.
			boolean isLogin = PreferencesService.getInstance(getActivity()).getBoolean("isLogin", false);
			user = SelviFenApplication.getInstance().getUser_2();
			if (isLogin) {
				if (null != user && !TextUtils.isEmpty(user.getU_nickname()) && !TextUtils.isEmpty(user.getU_sex())) {
					startActivity(new Intent(getActivity(), PassengerReleaseRouteActivity.class));
					getActivity().finish();
				} else {
					Intent nextIntent = new Intent(getActivity(), AddBaseInfoActivity.class);
					nextIntent.putExtra("from_which", "PassengerHome");
					startActivity(nextIntent);
				}
			} else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}

			break;
		default:
			break;
		}
	}

	private void testAutoRefresh() {
		mFriendList = new ArrayList<Friend>();
		mFriendList.add(new Friend());
		mAdapter = new CarpoolFriendAdapter(getActivity(), mFriendList, true, personType);
		lv_friend.setAdapter(mAdapter);
	}

	private void loadFriendList() {
		ServerDataAccessUtil.getFriendList(personType, page + "", carpoolFriendListAsyncHttpResponseHandler);
	}

	/**
	 * One handler serves every load, so a response is applied using whatever page holds when it
	 * arrives.
	 */
	private final ServerCallBack carpoolFriendListAsyncHttpResponseHandler = new ServerCallBack() {

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(String content) {
			// Called before parsing, so the refreshing indicator stops even when parsing throws.
			lv_friend.onRefreshComplete();
			// Parse and response errors are caught by the inner try; the outer try catches only
			// SessionInvalidException and shows its message.
			try {
				try {
					List<Friend> list = ServerDataParseUtil.getFriendList(content);
					// Page 1 means a fresh load, so the old rows go before the new ones are added.
					if (page == 1) {
						mFriendList.clear();
					}

					if (null != list && list.size() > 0) {
						// An empty page leaves page unchanged: if page 2 comes back empty, a toast
						// appears and the next pull-up asks for page 2 again.
						page++;
					} else {
						CommonUtil.showToastShort("没数据了,稍后刷新");
					}
					mFriendList.addAll(list);

					// Empty state: type 1 shows the passenger panel, any other type the driver
					// panel, and the list is hidden either way.
					if (mFriendList == null || mFriendList.size() == 0) {
						if (Integer.parseInt(personType) == 1) {
							rl_passenger_no_friend.setVisibility(View.VISIBLE);
							lv_friend.setVisibility(View.GONE);
							rl_driver_no_friend.setVisibility(View.GONE);
						} else {
							rl_passenger_no_friend.setVisibility(View.GONE);
							lv_friend.setVisibility(View.GONE);
							rl_driver_no_friend.setVisibility(View.VISIBLE);
						}
					} else {
						lv_friend.setVisibility(View.VISIBLE);
						rl_driver_no_friend.setVisibility(View.GONE);
						rl_passenger_no_friend.setVisibility(View.GONE);
						Logger.d("CarpoolFriendFragment", "mFriendList.size()=" + mFriendList.size());

						mAdapter.setList(mFriendList);
						mAdapter.notifyDataSetChanged();
						// The warning screen opens on a non-empty load for type 1 while the
						// preference flag, defaulting to true when unset, stays true.
						if (Integer.parseInt(personType) == 1
								&& PreferencesService.getInstance(getActivity()).getBoolean("first_carpool_friend", true)) {
							Intent showIntent = new Intent(getActivity(), CarpoolFriendWarnActivity.class);
							showIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							startActivity(showIntent);
						}
					}
				} catch (JSONException e1) {
				} catch (ResponseException e1) {
				}
			} catch (SessionInvalidException e) {
				showToast(e.getErrorMessage());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// A failed request is logged and the refreshing state is ended.
			lv_friend.onRefreshComplete();
			Logger.d(TAG, content);
		}
	};
}
