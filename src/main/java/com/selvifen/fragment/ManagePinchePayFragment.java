/*
 * Lists the passenger's orders fetched with the literal "1" and sends a tapped order to a payment
 * or payment-failure screen by its status. A load runs on pull-down, each time the fragment
 * becomes visible, and at view creation only when the "position" argument is 1. Every load goes
 * through initData to getPassengerOrders, and the shared callback rebuilds the adapter from the
 * parsed list. Tapping a row reads the OrderP stored in the row view's tag and passes it to
 * 原来别人的代码, which picks the target screen from o_status.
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

import com.comotech.vv.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvifen.adapter.PassengerPincheListAdapter;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.OrderP;
import com.selvifen.passenger.pinche.PassengerPayActivity;
import com.selvifen.passenger.pinche.PayFailActivity;
import com.selvifen.route.activity.PassengerStatusListToActivity;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.Logger;

import java.util.List;

import org.json.JSONException;

public class ManagePinchePayFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	
	protected static final String TAG = ManagePinchePayFragment.class.getName();
	
	private PullToRefreshListView mPayListView;
	private PassengerPincheListAdapter mAdapter;
	/**
	 * Holds the most recent non-empty list from the server; a null or empty response leaves it
	 * unchanged.
	 */
	private List<OrderP> mOrderList;
	/**
	 * Page index from the arguments; only the value 1 triggers a load in onCreateView.
	 */
	private int position;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires an arguments bundle; when the key is absent getInt returns 0, so no load
		// happens at view creation.
		position = getArguments().getInt("position");
	}
	
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.fragment_manger_passenger_pinche, container, false);
    	mPayListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		mPayListView.setOnItemClickListener(this);
		// Only pulling from the top is enabled, and the pull-up handler below is empty.
		mPayListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPayListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				initData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}
		});
		// Position 1 loads at once; other pages load when setUserVisibleHint reports them visible.
		if(1 == position) {
			initData();
		}
		return view;
	}


	@Override
	public void initViews() {
		
	}


	@Override
	public void initData() {
		getPassengerOrders();
	}
	
	private void getPassengerOrders(){
		// Results of this request arrive in payOrderListAsyncHttpResponseHandler, which is shared
		// by every load.
		ServerDataAccessUtil.getPassengerOrderList("1", payOrderListAsyncHttpResponseHandler);
	}
	
	private ServerCallBack payOrderListAsyncHttpResponseHandler = new ServerCallBack() {
		
		@Override
		public void onSuccess(String content) {
			// The refresh indicator is stopped before parsing, so it ends even when parsing
			// throws.
			mPayListView.onRefreshComplete();
			try {
				List<OrderP> orderList = ServerDataParseUtil.getPassengerOrderList(content);
				// A null or empty list keeps the current adapter, so old rows stay shown; for
				// example, after a list of 3 orders, an empty response still shows those 3 rows.
				if(null != orderList && orderList.size() > 0) {
					mOrderList = orderList;
					// A new adapter is built on each non-empty load rather than the old one being
					// updated.
					mAdapter = new PassengerPincheListAdapter(getActivity(), 1,  orderList, false);
					mPayListView.setAdapter(mAdapter);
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
		
		@Override
		public void onStart() {
		}
		
		@Override
		public void onFailure(Throwable error, String content) {
			// Stops the refresh indicator and only logs the response body; the user sees no
			// message.
			mPayListView.onRefreshComplete();
			Logger.d(TAG, content);
		}
	};



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The order is read from the row view's tag under the R.drawable.alipay_icon key, so the
		// rows must carry it there; with no tag, order is null and the tap does nothing.
		OrderP order = (OrderP)view.getTag(R.drawable.alipay_icon);
		原来别人的代码(order);
	}


   private void 原来别人的代码(OrderP order){
		
		if (order != null) {
			String o_status = order.getO_status();
			// An empty status ends here; a non-empty one is parsed as an int for the switch.
			if (TextUtils.isEmpty(o_status)) {
				return;
			}
			Bundle bundle = new Bundle();
			int status = Integer.parseInt(o_status);
			// Statuses -4 and -3 both open PayFailActivity, with fail status 2 and 1 respectively;
			// status 1 opens PassengerPayActivity; all others do nothing. For example, o_status
			// "-3" yields fail status 1 with the order and ride ids as strings.
			switch (status) {
			case -4:
				bundle.putInt("key_passenger_pay_fail_status", 2);
				bundle.putString("o_id", order.getO_id() + "");
				bundle.putString("r_id", order.getR_id() + "");
				Intent intent = new Intent(getActivity(), PayFailActivity.class);
				intent.putExtra("from", "p_pinche_list_1");
				intent.putExtras(bundle);
				getActivity().startActivity(intent);

				break;
			case -3:
				bundle.putInt("key_passenger_pay_fail_status", 1);// 支付超时
				bundle.putString("o_id", order.getO_id() + "");
				bundle.putString("r_id", order.getR_id() + "");
				intent = new Intent(getActivity(), PayFailActivity.class);
				intent.putExtra("from", "p_pinche_list_1");
				intent.putExtras(bundle);
				getActivity().startActivity(intent);

				break;
			case 1:// 等待支付
				bundle.putString("o_id", order.getO_id() + "");
				bundle.putString("r_id", order.getR_id() + "");
				intent = new Intent(getActivity(), PassengerPayActivity.class);
				intent.putExtra("from", "p_pinche_list");
				intent.putExtras(bundle);
				getActivity().startActivity(intent);

				break;
			default:
				break;
			}
		}
	
	}

	public void setRoute(String routeId){
		Intent intent = new Intent(getActivity(), PassengerStatusListToActivity.class);
		intent.putExtra("routeId", routeId);
		startActivity(intent);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reloads every time the page becomes visible; with position 1 this comes on top of the
		// load in onCreateView.
		if(isVisibleToUser){
			  initData();
		}
	}
	
}
