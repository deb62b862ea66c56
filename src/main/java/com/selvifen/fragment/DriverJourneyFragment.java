/*
 * Lists the driver's orders in a pull-to-refresh list, filtered by a status saved in preferences
 * under Key_order_select_status. Each resume and each pull-down fetch the list with
 * getHomeDriverOrderList. The first non-empty reply creates the adapter, and later replies replace
 * its data; ten or more rows enable pull-up. Pull-up sends the same unpaged request and also swaps
 * in the reply. Tapping a row opens DriverProgressStatusActivity with the order's o_id, r_id and
 * is_sfc, taken from the row's view tag.
 */
package com.selvifen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.comotech.vv.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvifen.adapter.JourneyAdapter;
import com.selvifen.driver.pinche.DriverProgressStatusActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.OrderP;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.PreferencesService;

import java.util.List;

import org.json.JSONException;

public class DriverJourneyFragment extends BaseFragment {
	private View contentLayout;
	public JourneyAdapter mAdapter;

	private PullToRefreshListView listView;
	private View tvEmpty;
	private List<OrderP> orderList;
	private PreferencesService preferencesService;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentLayout = inflater.inflate(R.layout.fragment_driver_journey, container, false);
		// Inflated without a parent and handed to the list as its empty view.
		tvEmpty = inflater.inflate(R.layout.layout_empty_data, null);
		initViews();

		return contentLayout;
	}

	@Override
	public void initViews() {
		listView = (PullToRefreshListView) contentLayout.findViewById(R.id.pull_refresh_list);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setEmptyView(tvEmpty);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadCompletedPincheList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMoreList();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The order is taken from the row view's tag stored under the key
				// R.drawable.adv_normal, not looked up by position.
				OrderP orderP = (OrderP) v.getTag(R.drawable.adv_normal);
				Intent intent = new Intent(getActivity(), DriverProgressStatusActivity.class);
				Bundle bundle = new Bundle();
				int o_id = orderP.getO_id();
				int r_id = orderP.getR_id();
				// Both ids are passed to the next screen as strings.
				bundle.putString("o_id", o_id + "");
				bundle.putString("r_id", r_id + "");
				bundle.putBoolean("is_sfc", orderP.is_sfc());
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
			}

		});
		// Set in onCreateView, which runs before onResume calls initData, so both load methods can
		// read the saved filter.
		preferencesService = PreferencesService.getInstance(getActivity());

	}

	@Override
	public void onResume() {
		super.onResume();
		initData();
	}

	@Override
	public void initData() {
		loadCompletedPincheList();
	}

	private void loadMoreList() {
		String order_complete_status = preferencesService.getString("Key_order_select_status");
		String status = "1";
		// A saved "1" maps to server status "1" and a saved "0" maps to "2"; any other saved value
		// keeps the default "1".
		switch (order_complete_status) {
		case "1":
			status = "1";
			break;
		case "0":
			status = "2";
			break;

		}
		ServerDataAccessUtil.getHomeDriverOrderList(status, new ServerCallBack() {
			
			@Override
			public void onSuccess(String content) {
				listView.onRefreshComplete();
				try {
					List<OrderP> orderList = ServerDataParseUtil.getPassengerOrderList(content);
					// The request has no page, so its reply is the whole list again: it replaces
					// the adapter's list, which must be non-null, instead of being appended.
					if(mAdapter.getOrderList() != null){
						mAdapter.setListData(orderList);
						mAdapter.notifyDataSetChanged();
						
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
			public void onFailure(Throwable error, String content) {
				listView.onRefreshComplete();
			}
			
			@Override
			public void onStart() {
				
			}
		});
	}
	
	public void loadCompletedPincheList() {
		// 将保存的订单筛选状态转换为服务器的状态码
		String order_complete_status = preferencesService.getString("Key_order_select_status");
		String status = "1";
		// Uses the same mapping as loadMoreList.
		switch (order_complete_status) {
		case "1":
			status = "1";
			break;
		case "0":
			status = "2";
			break;

		}

		ServerDataAccessUtil.getHomeDriverOrderList(status, new ServerCallBack() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String content) {
				listView.onRefreshComplete();
				try {
					orderList = ServerDataParseUtil.getPassengerOrderList(content);

					// An empty reply leaves the previous rows and mode in place. If no adapter has
					// been created yet, none is created.
					if (orderList != null && orderList.size() > 0) {
						if (mAdapter == null) {
							mAdapter = new JourneyAdapter(getActivity(), orderList, 0);
							listView.setAdapter(mAdapter);
						} else {
							mAdapter.setListData(orderList);
							mAdapter.notifyDataSetChanged();
						}

						// Pull-up is allowed from 10 rows up: 12 rows give BOTH, and 4 rows give
						// PULL_FROM_START.
						if (mAdapter.getCount() >= 10) {
							listView.setMode(PullToRefreshBase.Mode.BOTH);
						} else {
							listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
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
				listView.onRefreshComplete();
			}
		});
	}
}
