/*
 * Shows the passenger's past orders in a pull-to-refresh list whose filter comes from the
 * Key_order_select_status preference. Each resume and each pull-down send the mapped status
 * through a shared callback that creates the adapter once and afterwards replaces its data;
 * pull-up, offered only once ten or more rows are shown, repeats the same request through its own
 * callback. Tapping a row opens its order details.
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
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.OrderP;
import com.selvifen.passenger.pinche.PassengerActivity;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.PreferencesService;

import java.util.List;

import org.json.JSONException;

public class PassengerJourneyFragment extends BaseFragment
{
	private View contentLayout;
	private PullToRefreshListView listView;
	public JourneyAdapter mAdapter;
	private View tvEmpty;
	private PreferencesService preferencesService;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentLayout = inflater.inflate(R.layout.fragment_passenger_journey,container, false);
		// Inflated without a parent and handed to the list as its empty view, shown while there
		// are no rows.
		tvEmpty = inflater.inflate(R.layout.layout_empty_data , null);
		initViews();
		return contentLayout;
	}
	
	@Override
	public void initViews() {
		listView = (PullToRefreshListView) contentLayout.findViewById(R.id.pull_refresh_list);
		// Starts with pull-down only; the success handler enables pull-up once ten or more rows
		// are shown.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setEmptyView(tvEmpty);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadPassengerCompletedList();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadMoreList();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows are identified by the OrderP the adapter tags under this key; every tapped
				// order opens the details screen with o_id, r_id and is_sfc.
				OrderP order = (OrderP) view.getTag(R.drawable.adv_normal);
				if (order != null) {
					//订单已完成，跳转到订单详情
					Bundle bundle = new Bundle();
					bundle.putString("o_id", "" + order.getO_id());
					bundle.putString("r_id", "" + order.getR_id());
					bundle.putBoolean("is_sfc", order.is_sfc());
					Intent intent = new Intent(getActivity(),PassengerActivity.class);
					intent.putExtras(bundle);
					getActivity().startActivity(intent);
				}
			}
		});
		preferencesService = PreferencesService.getInstance(getActivity());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloading on each resume lets a changed filter preference take effect when the screen
		// returns.
		initData();
	}
	
	@Override
	public void initData() {
		loadPassengerCompletedList();
	}
	
	private void loadPassengerCompletedList() {
		// Maps the saved filter to the request status: "1" stays "1", "0" becomes "2", and any
		// other value keeps the default "1".
		String order_complete_status = preferencesService.getString("Key_order_select_status");
		String status = "1";
		switch (order_complete_status) {
		case "1":
			status = "1";
			break;
		case "0":
			status = "2";
			break;
		default:
			break;
		}
		ServerDataAccessUtil.getHomePassengerOrderList(status, evaluateOrderListAsyncHttpResponseHandler);
	}
	
	private void loadMoreList() {
		// Same mapping as loadPassengerCompletedList, so a pull-up asks for the same list as a
		// pull-down.
		String order_complete_status = preferencesService.getString("Key_order_select_status");
		String status = "1";
		switch (order_complete_status) {
		case "1":
			status = "1";
			break;
		case "0":
			status = "2";
			break;
		default:
			break;
		}
		ServerDataAccessUtil.getHomePassengerOrderList(status, new ServerCallBack() {
			@Override
			public void onSuccess(String content) {
				listView.onRefreshComplete();
				List<OrderP> orderList;
				try {
					orderList = ServerDataParseUtil.getPassengerOrderList(content);
					// The request has no page, so its reply is the whole list again: it replaces
					// the adapter's list, then the list is notified.
					if (mAdapter.getOrderList() != null) {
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
			public void onStart() {}
			@Override
			public void onFailure(Throwable error, String content) {
				listView.onRefreshComplete();
			}
		});
	}
	
	private final ServerCallBack evaluateOrderListAsyncHttpResponseHandler = new ServerCallBack() {
		public void onStart() {};

		public void onSuccess(String content) {
			listView.onRefreshComplete();
			List<OrderP> orderList;
			try {
				orderList = ServerDataParseUtil.getPassengerOrderList(content);
				// A null or empty reply leaves the current rows and the pull mode untouched.
				if (orderList != null && orderList.size() > 0) {
					if (mAdapter == null) {
						mAdapter = new JourneyAdapter(getActivity(),
								orderList, 1);
						listView.setAdapter(mAdapter);
					} else {
						mAdapter.setListData(orderList);
						mAdapter.notifyDataSetChanged();
					}
					// Ten or more rows enable pull-up as well as pull-down; fewer keep pull-down
					// only, e.g. 9 rows give PULL_FROM_START.
					if (mAdapter.getCount() >= 10) {
						listView.setMode(PullToRefreshBase.Mode.BOTH);
					} else {
						listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
			} catch (JSONException e) {
			} catch (ResponseException e) {
			} catch (SessionInvalidException e) {
				// JSON and response errors are dropped silently; only an expired session is
				// reported, by toast.
				showToast(e.getErrorMessage());
			}
		};

		public void onFailure(Throwable error, String content) {
			// A failure only stops the spinner; the rows already shown remain.
			listView.onRefreshComplete();
		}
	};
}
