/*
 * Shows the price of an order awaiting payment with a payment countdown, and opens the payment
 * confirmation screen. onCreateView inflates the layout and binds the views, then initData reads
 * the order ids and OrderDetail from the arguments, starts the countdown from the order and server
 * times, and wires the pay button. When the countdown ends while the page is visible, the host
 * activity is asked to refresh the order, and onDestroy stops the countdown.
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
import com.selvifen.fragment.BaseFragment;
import com.selvifen.model.OrderDetail;
import com.selvifen.passenger.pinche.ConfirmPayActivity;
import com.selvifen.passenger.pinche.PassengerActivity;
import com.selvifen.util.Logger;
import com.selvifen.util.MultiClipleckUtil;
import com.selvifen.util.TimeUtil;
import com.selvifen.view.CountDownTimerTextView;

/**支付提交界面
 * 
 */
public class PayPromtsFragment extends BaseFragment{
	private String TAG = "PayPromtsFragment";
	private Bundle arguments;
	private View contentLayout;
	private Activity activity;
	private TextView priceTv;//价钱
	private OrderDetail orderDetail;
	private TextView payBtn;//立即支付
	private String o_id;
	private String r_id;
	private CountDownTimerTextView countDownTimerTextView;
	private String o_price;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentLayout = inflater.inflate(R.layout.fragment_pay_prompts, null);
		initViews();
		initData();
		return contentLayout;
	}
	@Override
	public void initViews() {
		priceTv = (TextView) contentLayout.findViewById(R.id.tv_money);
		payBtn = (TextView) contentLayout.findViewById(R.id.tv_go_pay);
		countDownTimerTextView = (CountDownTimerTextView)contentLayout.findViewById(R.id.tv_count_down);
		
	}

	@Override
	public void initData() {
		activity = getActivity();
		arguments = getArguments();
		o_id = arguments.getString("o_id");
		r_id = arguments.getString("r_id");
		
		orderDetail = (OrderDetail) arguments.getSerializable("order_detail");
		String o_order_time = orderDetail.getO_order_time();
		String server_time = orderDetail.getServer_time();
		setCountDown(countDownTimerTextView, o_order_time, server_time);
		o_price = orderDetail.getO_price();
		priceTv.setText(o_price+"元");
		// Repeated taps are filtered by MultiClipleckUtil; the order ids and price travel to
		// ConfirmPayActivity under the keys o_id, r_id and rout_price.
		payBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(activity!=null && !MultiClipleckUtil.isMultipleClick()){
					Intent intent = new Intent(activity, ConfirmPayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("o_id", o_id);
					bundle.putString("r_id", r_id);
					bundle.putString("rout_price", o_price);
					intent.putExtras(bundle);
					
					startActivity(intent);
				}
				
			}
		});
		
		
	}
	/*********************************************
	 * Function：显示支付倒计时（下单后15分钟内支付）
	 **********************************************/
	public void setCountDown(CountDownTimerTextView countDownTimerTextView, String o_order_time, String server_time) {
		// server_time must parse as a long; it is divided by 1000 below, and 900 seconds is the
		// fifteen-minute payment window. diff is the seconds left: order time plus 900 minus
		// server time. Example: an order placed 300 s before the server time gives diff = 600, so
		// the timer starts at 600 s.
		long currentTime = Long.parseLong(server_time);
		long diff = 0;
		// Only an order time of exactly 19 characters after trimming is parsed; otherwise diff
		// stays 0 and no countdown starts.
		if (!TextUtils.isEmpty(o_order_time) && o_order_time.trim().length() == 19) {
				diff = TimeUtil.formatDate(o_order_time) + 900L  - currentTime / 1000;
		}
		if (diff > 0) {
			countDownTimerTextView.startWithSecond(diff);
			countDownTimerTextView.setOnCountDownFinishListener(new CountDownTimerTextView.OnCountDownFinishListener() {
				
				@Override
				public void onCountDownFinish() {
					Activity activity = getActivity();
					
					// The refresh happens only when the fragment is marked visible and is still
					// attached; the host must be a PassengerActivity for the cast to succeed.
					if (getUserVisibleHint() && activity != null) {
						PassengerActivity passenerActivity = (PassengerActivity) activity;
						passenerActivity.refreshOrder();
						Logger.d(TAG, "refreshOrder: ");
					}
				}
			});
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Logger.d(TAG, "userVisibleHint: "+isVisibleToUser);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the running countdown when the fragment is destroyed; the view can be null if
		// onCreateView never ran.
		if(countDownTimerTextView!=null){
			countDownTimerTextView.cancelCountDown();
		}
	}

}
