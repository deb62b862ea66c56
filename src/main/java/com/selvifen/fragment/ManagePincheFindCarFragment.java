/*
 * Lists the passenger's orders of list type "0" and sends a tapped order to a screen chosen by its
 * r_status and r_type. The list lifecycle matches the other order tabs. initViews installs a
 * one-item adapter with type 0, and pull-down or initData (from onResume, when the current page
 * name matches) requests "0" from getPassengerOrderList. onSuccess sorts the parsed orders into
 * the adapter or shows the empty text. onCreate registers the host activity with the default
 * EventBus, and onDestroy unregisters it. onEvent reloads the list when called with a
 * PassengerManageRefreshEvent. setRoute opens DriverProgressStatusActivity for a route id.
 */
package com.selvifen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.comotech.vv.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvifen.adapter.PassengerPincheListAdapter;
import com.selvifen.driver.pinche.DriverProgressStatusActivity;
import com.selvifen.event.PassengerManageRefreshEvent;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.OrderP;
import com.selvifen.passenger.pinche.DriverFoundActivity;
import com.selvifen.passenger.pinche.FaildFindCarActivity;
import com.selvifen.passenger.pinche.OneKeyCarpoolActivity;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ManagePincheFindCarFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	protected static final String TAG = ManagePincheFindCarFragment.class.getName();
	private TextView tvEmpty;
	private PullToRefreshListView mFindCarListView;
	private List<OrderP> orderList;
	private PassengerPincheListAdapter mAdapter;
	private View view;
	private int position;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity object registered here is the same one unregistered in onDestroy; the two
		// calls must change together.
		EventBus.getDefault().register(getActivity());
		Bundle bundle = getArguments();
		// Arguments are required; a missing Bundle throws NullPointerException here.
		position = bundle.getInt("position");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_manger_passenger_pinche,
				container, false);
		initViews();

		return view;
	}

	@Override
	public void initViews() {
		tvEmpty = (TextView) view.findViewById(R.id.tv_empty_data);
		mFindCarListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);

		mFindCarListView.setOnItemClickListener(this);
		// Only pull-down is enabled; the pull-up callback is left empty.
		mFindCarListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mFindCarListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getPassengerOrders();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}
				});

		testAutoRefresh();

	}
	
	/**
	 * 接收到刷新事件刷新乘客订单列表
	 */
	public void onEvent(PassengerManageRefreshEvent event){
		Logger.d(TAG, "passenger list --------乘客订单列表刷新---------");
		getPassengerOrders();
	}

	/**
	 * Builds the adapter once with list type 0 over a single blank OrderP; onSuccess later swaps
	 * the list in through setOrderPList.
	 */
	private void testAutoRefresh() {
		orderList = new ArrayList<OrderP>();
		OrderP orderP = new OrderP();
		orderList.add(orderP);
		mAdapter = new PassengerPincheListAdapter(getActivity(),
				0, orderList, true);
		mFindCarListView.setAdapter(mAdapter);
	}

	@Override
	public void initData() {
		if(mFindCarListView != null){
			// Shows the refresh header and loads (the header alone fires no listener). The null check covers
			// calls made before onCreateView.
			mFindCarListView.setRefreshing(true);// 自动刷新
			getPassengerOrders();
		}
	}

	private void getPassengerOrders() {
		ServerDataAccessUtil.getPassengerOrderList(
				"0",
				findCarOrderListAsyncHttpResponseHandler);

	}

	private final ServerCallBack findCarOrderListAsyncHttpResponseHandler = new ServerCallBack() {

		@Override
		public void onStart() {
		}

		// The header is closed and the response text logged; the list keeps its current rows.
		@Override
		public void onFailure(Throwable error, String content) {
			mFindCarListView.onRefreshComplete();
			com.selvifen.util.Logger.d(TAG, content);
			
		}

		@Override
		public void onSuccess(String content) {
			// The header is closed first, so it also closes when parsing throws.
			mFindCarListView.onRefreshComplete();
			try {
				orderList = ServerDataParseUtil
						.getPassengerOrderList(content);
				// A null or empty result hides the list and shows R.string.empty_findcar.
				if (orderList != null && orderList.size() > 0) {
					tvEmpty.setVisibility(View.GONE);
					mFindCarListView.setVisibility(View.VISIBLE);
					//排序
					OrderP.sortOrder(orderList);
					mAdapter.setOrderPList(orderList);
					mAdapter.notifyDataSetChanged();
				} else {
					tvEmpty.setVisibility(View.VISIBLE);
					tvEmpty.setText(R.string.empty_findcar);
					mFindCarListView.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showToast(e.getMessage());
			} catch (ResponseException e) {
				e.printStackTrace();
				showToast(e.getErrorMessage());
			} catch (SessionInvalidException e) {
				showToast(e.getErrorMessage());
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
		// Rows without an OrderP tagged under R.drawable.alipay_icon give null, which the method
		// below ignores.
		OrderP order = (OrderP) view.getTag(R.drawable.alipay_icon);
		原来别人的代码(order);
	}

	/**
	 * Picks the target from r_status. "0" opens OneKeyCarpoolActivity for r_type "5" and
	 * DriverFoundActivity otherwise. "-1", "-2", "-4" and "-7" open FaildFindCarActivity with a
	 * reason string. A null status or any other value starts nothing. For example, r_status "-2"
	 * with r_type "3" opens the failure screen with r_id attached, while r_type "5" omits r_id.
	 */
	private void 原来别人的代码(OrderP order) {
		if (order != null) {
			Intent intent = null;
			String r_status = order.getR_status();
			if (r_status != null) {
				if ("0".equals(r_status)) {
					if ("5".equals(order.getR_type())) {
						intent = new Intent(getActivity(),
								OneKeyCarpoolActivity.class);// 乘客找车中
						intent.putExtra("r_id", order.getR_id() + "");
						getActivity().startActivity(intent);
					} else {
						intent = new Intent(getActivity(),
								DriverFoundActivity.class);
						// The whole OrderP goes in as an extra, so it must be Serializable or
						// Parcelable for putExtra to accept it.
						intent.putExtra("order_id", order);
						intent.putExtra("isPushed", 1);// 找到车了
						getActivity().startActivity(intent);
					}
				} else if ("-1".equals(r_status)) {
					intent = new Intent(getActivity(),
							FaildFindCarActivity.class);// 乘客找车失败
					intent.putExtra("findcar_reason", "无匹配路线");// 失败原因
					// Orders of r_type "5" reach the failure screen without an r_id; every other
					// type carries it as a string.
					if (!"5".equals(order.getR_type())) {
						intent.putExtra("r_id", order.getR_id() + "");
					}
					getActivity().startActivity(intent);
				}
				// 找车超时,取消接单等
				else if ("-2".equals(r_status)) {
					intent = new Intent(getActivity(),
							FaildFindCarActivity.class);// 找车超时,取消接单
					intent.putExtra("findcar_reason", "拼车超时取消 ");// 失败原因
					if (!"5".equals(order.getR_type())) {
						intent.putExtra("r_id", order.getR_id() + "");
					}
					getActivity().startActivity(intent);
				} else if ("-4".equals(r_status) || "-7".equals(r_status)) {
					intent = new Intent(getActivity(),
							FaildFindCarActivity.class);// 乘客取消接单
					intent.putExtra("findcar_reason", "您已取消拼车 ");// 失败原因
					if (!"5".equals(order.getR_type())) {
						intent.putExtra("r_id", order.getR_id() + "");
					}
					getActivity().startActivity(intent);
				}
			}
		}
	}

	// 得到routeId,启动司机行程进度状态activity
	public void setRoute(String routeId) {
		Intent intent = new Intent(getActivity(),
				DriverProgressStatusActivity.class);
		intent.putExtra("routeId", routeId);
		this.startActivity(intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(onViewPagerCurrentItemListener != null){
			String onViewPagerCurrentItem = onViewPagerCurrentItemListener.onViewPagerCurrentItem();
			if(!TextUtils.isEmpty(onViewPagerCurrentItem)){
				// Loading on resume happens only when the host reports this class's literal name
				// as the current page.
				if("ManagePincheFindCarFragment".equals(onViewPagerCurrentItem)){
					initData();
				}
			}
		}

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(getActivity());
	}
}
