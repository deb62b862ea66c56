/*
 * Shows why a shared ride failed and lets the passenger publish the route again. initData reads
 * the OrderDetail from the arguments, derives the failure text from its status, start-off time and
 * server time, and wires the retry button. A retry fetches the route by the order's r_id through
 * ServerDataAccessUtil. routeInfoCallBack shows a progress dialog on start and hides it on success
 * or failure. On success it parses the reply into a Route and hands that to
 * PassengerReleaseRouteActivity.
 */
package com.selvifen.passenger.pinche.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.fragment.BaseFragment;
import com.selvifen.model.OrderDetail;
import com.selvifen.model.Route;
import com.selvifen.model.status.PassengerStausModel;
import com.selvifen.route.activity.PassengerReleaseRouteActivity;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.MultiClipleckUtil;
import com.selvifen.util.OrderStatusUtil;

import java.text.ParseException;

import org.json.JSONException;

/**拼车失败提交界面
 * 
 */
public class PincheFailurePromtsFragment extends BaseFragment {
	private final String TAG = getClass().getSimpleName();
	private Bundle arguments;
	private View contentLayout;
	private Activity activity;
	private TextView reasonTv;//拼车失败原因
	private TextView tryAgainTv;//重新发布拼车
	private OrderDetail orderDetail;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentLayout = inflater.inflate(R.layout.fragment_pinche_failure_prompts,
				null);
		initViews();
		initData();
		return contentLayout;
	}

	@Override
	public void initViews() {
		reasonTv = (TextView) contentLayout.findViewById(R.id.tv_fail_reason);
		tryAgainTv = (TextView) contentLayout.findViewById(R.id.tv_pin_again);
	}

	@Override
	public void initData() {
		activity = getActivity();
		arguments = getArguments();
		orderDetail = (OrderDetail) arguments.getSerializable("order_detail");
		tryAgainTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Double taps are dropped, and without an order there is no r_id, so nothing is
				// requested.
				if(activity!=null && !MultiClipleckUtil.isMultipleClick()){
					if(orderDetail!=null){
						String r_id = orderDetail.getR_id();
						loadRouteInfo(r_id);
					}
				
					
				}
				
			}
		});
		// The arguments must carry an order_detail here; an empty status skips the reason text.
		String o_status = orderDetail.getO_status();
		if (!TextUtils.isEmpty(o_status)) {
			// A status that is not an integer, or a time that OrderStatusUtil cannot parse, is
			// only logged and leaves the reason text unset.
			try {
				PassengerStausModel statusModel = OrderStatusUtil.getPassengerOrderDetailStatusModel(orderDetail.getR_start_off_time(), Integer.parseInt(o_status) , orderDetail.getServer_time());
				reasonTv.setText(statusModel.getDescTip());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

	}
	/*********************************************
	 * Function：加载路线信息
	 **********************************************/
	public void loadRouteInfo(String r_id){
		// Any exception thrown while issuing the request is logged and swallowed, so the click
		// then shows nothing.
		try {
			ServerDataAccessUtil.getRouteInfo(r_id, routeInfoCallBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Created with the fragment instance, so its callbacks reach this fragment's dialogs and
	 * activity.
	 */
	private ServerCallBack routeInfoCallBack = new ServerCallBack() {

		@Override
		public void onSuccess(String content) {
			dismissProgressDialog();
			Route route;
			try {
				route = ServerDataParseUtil.getRouteInfo(content);
				// On success the release-route screen opens with this route, and the host activity
				// finishes so Back does not return to this failure page. A reply that comes after
				// the user left the page opens nothing.
				if (route != null && getActivity() != null) {
					Intent intent = new Intent(getActivity(),PassengerReleaseRouteActivity.class);
					intent.putExtra("route", route);
					startActivity(intent);
					getActivity().finish();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ResponseException e) {
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				e.printStackTrace();
				showToast(e.getErrorMessage());
			}

		}

		@Override
		public void onStart() {
			showPoressDialog("加载中...");
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// A network failure only hides the dialog; no message is shown.
			dismissProgressDialog();
		}
	};
}
