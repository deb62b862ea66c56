/*
 * Inflates the 15-minute panel, then in onActivityCreated reads the order_detail argument and
 * starts a countdown of the payment time left, which TimeUtil.getRestTime15 derives from the order
 * time and the server time. When the countdown ends, it calls initData on the activity handed in
 * through setActivity, if there is one. The view-finished listener is told only after the views
 * exist and the countdown runs, so the host sets text and colour from that callback. The countdown
 * is cancelled when the view is torn down.
 */
package com.selvifen.driver.pinche.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.fragment.BaseFragment;
import com.selvifen.model.OrderDetail;
import com.selvifen.util.TimeUtil;
import com.selvifen.view.CountDownTimerTextView;

/**
 * Bottom panel of a taken order the passenger has not paid yet ("order_detail" argument): the 15
 * minutes left to pay count down, and at the end the host activity reloads the order.
 */
public class DriveStatusNoPayFragment extends BaseFragment {
	private View view;
	private View rl_prompt_info_bg;
	private TextView tv_prompt_info;
	private CountDownTimerTextView cdt_countDown;
	private BaseActivity activity;
	private OnViewNoPayFinishListener onViewNoPayFinishListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_drive_status_15minutes, container, false);
		initViews();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	@Override
	public void initViews() {
		rl_prompt_info_bg = view.findViewById(R.id.rl_prompt_info_bg);
		tv_prompt_info = (TextView) view.findViewById(R.id.tv_prompt_info);
		cdt_countDown = (CountDownTimerTextView) view.findViewById(R.id.cdt_countDown);
	}

	@Override
	public void initData() {
		// The order_detail argument must be set before the fragment is added, or this line fails
		// with a NullPointerException.
		OrderDetail orderDetail = (OrderDetail) getArguments().getSerializable("order_detail");
		cdt_countDown.startWithMillisecond(TimeUtil.getRestTime15(orderDetail.getO_order_time(), orderDetail.getServer_time()), "%02d : %02d");
		cdt_countDown.setOnCountDownFinishListener(new CountDownTimerTextView.OnCountDownFinishListener() {
			@Override
			public void onCountDownFinish() {
				// activity stays null unless setActivity was called, and in that case the finished
				// countdown does nothing.
				if (activity != null) {
					activity.initData();
				}
			}
		});
		if (onViewNoPayFinishListener != null) {
			onViewNoPayFinishListener.onViewFinishNoPayFragment();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A later view gets a new countdown from initData, so the old one is stopped here.
		cdt_countDown.cancelCountDown();
	}

	/**
	 * tv_prompt_info is only set in initViews, so this works only after onCreateView, which the
	 * view-finished callback marks.
	 */
	public void setBottomText(String info) {
		tv_prompt_info.setText(info);
	}

	/** color: a Color.parseColor string such as "#BF9D9D9D". */
	public void setBottomText(String info, String color) {
		tv_prompt_info.setText(info);
		rl_prompt_info_bg.setBackgroundColor(Color.parseColor(color));
	}

	public void setActivity(BaseActivity activity) {
		this.activity = activity;
	}

	public void setOnViewFinishListener(OnViewNoPayFinishListener onViewNoPayFinishListener) {
		this.onViewNoPayFinishListener = onViewNoPayFinishListener;
	}

	public interface OnViewNoPayFinishListener {
		void onViewFinishNoPayFragment();
	}
}
