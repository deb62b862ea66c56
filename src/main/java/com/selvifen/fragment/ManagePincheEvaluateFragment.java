/*
 * Lists the passenger's orders of list type "2" in a pull-to-refresh list and opens
 * PassengerActivity for a tapped order. initViews installs an adapter over one blank OrderP before
 * any data arrives. Loading happens only by pulling down or through initData, which onResume calls
 * when the host's current pager page name equals "ManagePincheEvaluateFragment". Each load sends
 * "2" to getPassengerOrderList. Its callback ends the refresh, then either sorts and hands the
 * parsed list to the adapter or shows the empty text. Parse, response and session errors surface
 * as toasts.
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
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.OrderP;
import com.selvifen.passenger.pinche.PassengerActivity;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ManagePincheEvaluateFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	protected static final String TAG = ManagePincheEvaluateFragment.class.getName();
	private TextView tvEmpty;
	private PullToRefreshListView mEvaluateListView;
	private List<OrderP> mOrderList;
	private PassengerPincheListAdapter mAdapter;
	private View view;
	private int position;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Arguments are required; creating this fragment without a Bundle throws
		// NullPointerException here.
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
		mEvaluateListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);
		mEvaluateListView.setOnItemClickListener(this);
		// Only pull-down is enabled, which is why onPullUpToRefresh is left empty.
		mEvaluateListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mEvaluateListView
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
	 * Creates the adapter once with list type 2. Later loads swap its list through setOrderPList
	 * instead of building a new adapter, so onSuccess relies on this having run.
	 */
	private void testAutoRefresh() {
		mOrderList = new ArrayList<OrderP>();
		OrderP orderP = new OrderP();
		mOrderList.add(orderP);
		mAdapter = new PassengerPincheListAdapter(getActivity(),
				2, mOrderList, true);
		mEvaluateListView.setAdapter(mAdapter);
	}

	@Override
	public void initData() {
		if(mEvaluateListView != null){
			// setRefreshing(true) shows the refresh header; getPassengerOrders loads.
			// The null check covers calls made before onCreateView.
			mEvaluateListView.setRefreshing(true);// 自动刷新
			getPassengerOrders();
		}
	}

	private void getPassengerOrders() {
		ServerDataAccessUtil.getPassengerOrderList(
				"2",
				evaluateOrderListAsyncHttpResponseHandler);

	}

	/**
	 * Shared by pull-down and initData; each response reaches this one handler.
	 */
	private final ServerCallBack evaluateOrderListAsyncHttpResponseHandler = new ServerCallBack() {

		@Override
		public void onStart() {
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// The refresh header is closed before parsing, so it also closes when parsing throws.
			mEvaluateListView.onRefreshComplete();
			com.selvifen.util.Logger.d(TAG, content);
			
		}

		@Override
		public void onSuccess(String content) {
			mEvaluateListView.onRefreshComplete();
			try {
				mOrderList = ServerDataParseUtil
						.getPassengerOrderList(content);

				// A null or empty result hides the list and shows R.string.empty_complete; the
				// adapter keeps its previous rows.
				if (mOrderList != null && mOrderList.size() > 0) {
					tvEmpty.setVisibility(View.GONE);
					mEvaluateListView.setVisibility(View.VISIBLE);
					//排序
					OrderP.sortOrder(mOrderList);
					mAdapter.setOrderPList(mOrderList);
					mAdapter.notifyDataSetChanged(); 
				} else {
					tvEmpty.setVisibility(View.VISIBLE);
					tvEmpty.setText(R.string.empty_complete);
					mEvaluateListView.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				showToast(e.getMessage());
			} catch (ResponseException e) {
				showToast(e.getErrorMessage());
			}catch (SessionInvalidException e) {
				showToast(e.getErrorMessage());
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
		// The order is read from a view tag keyed by R.drawable.alipay_icon, which the adapter
		// must set on each row; rows without that tag do nothing.
		OrderP order = (OrderP) view.getTag(R.drawable.alipay_icon);

		if (order != null) {
			
			Bundle bundle = new Bundle();
			// Appending "" turns the IDs into strings, whatever their numeric type.
			bundle.putString("o_id", order.getO_id() + "");
			bundle.putString("r_id", order.getR_id() + "");
			Intent intent = new Intent(getActivity(), PassengerActivity.class);
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(onViewPagerCurrentItemListener != null){
			String onViewPagerCurrentItem = onViewPagerCurrentItemListener.onViewPagerCurrentItem();
			if(!TextUtils.isEmpty(onViewPagerCurrentItem)){
				// The match is on a literal class-name string, so renaming the class stops
				// automatic loading on resume.
				if("ManagePincheEvaluateFragment".equals(onViewPagerCurrentItem)){
					initData();
				}
			}
		}

	}

}
