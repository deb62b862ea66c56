/*
 * Shows the result of a passenger's request to cancel while the order waits for the driver: the
 * cancel status passed in the fragment arguments picks the message placed in one text view.
 */
package com.selvifen.passenger.pinche.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.fragment.BaseFragment;
import com.selvifen.model.OrderDetail;

/**乘客取消等待司机确认
 * 
 */
public class CancelWaittingForDriverConfirmFragment extends BaseFragment {
	private final String TAG = getClass().getSimpleName();
	private Bundle arguments;
	private View contentLayout;
	private String o_id ;
	private String r_id;
	private int cancelStatus;
	private OrderDetail orderDetail;
	private TextView cancleResult;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are looked up before initData runs, because initData writes into cancleResult.
		contentLayout = inflater.inflate(R.layout.fragment_cancel_wait_for_driver_confirm,
				null);
		initViews();
		initData();
		return contentLayout;
	}

	@Override
	public void initViews() {
		cancleResult = (TextView) contentLayout.findViewById(R.id.tv_cancel_result);
		
	}

	@Override
	public void initData() {
		// The fragment must have been created with arguments, since the bundle is read straight
		// away.
		arguments = getArguments();
		o_id = arguments.getString("o_id");
		r_id = arguments.getString("r_id");
		cancelStatus = arguments.getInt("KEY_CANCEL_STATUS");
		orderDetail = (OrderDetail)arguments.getSerializable("order_detail");
		// Only -10 and -11 change the text; any other status leaves the text that comes from the
		// layout.
		switch (cancelStatus) {
		case -10://待确认
			cancleResult.setText("取消待确认");
			break;
		case -11://车主已经同意取消
			cancleResult.setText("车主已经同意取消");
			break;
		default:
			break;
		}
		
		
	
	}

	
}
