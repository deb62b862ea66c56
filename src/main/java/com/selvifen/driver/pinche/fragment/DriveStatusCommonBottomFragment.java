package com.selvifen.driver.pinche.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.fragment.BaseFragment;

/**
 * Bottom panel of an order that has ended without a ride (cancelled, timed out, payment failed):
 * one line of status text the host fills in once the view is ready.
 */
public class DriveStatusCommonBottomFragment extends BaseFragment {
	private TextView tv_prompt_info_common;
	private OnViewCommonBottomListener onViewCommonBottomListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		tv_prompt_info_common = new TextView(mActivity);
		tv_prompt_info_common.setGravity(Gravity.CENTER);
		tv_prompt_info_common.setPadding(0, 30, 0, 30);
		tv_prompt_info_common.setBackgroundColor(getResources().getColor(R.color.lightBlueBG));
		return tv_prompt_info_common;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	@Override
	public void initViews() {
	}

	@Override
	public void initData() {
		if (onViewCommonBottomListener != null) {
			onViewCommonBottomListener.onViewCommonBottomFragment();
		}
	}

	public void setBottomText(String info) {
		tv_prompt_info_common.setText(info);
	}

	/** color: a Color.parseColor string such as "#BF9D9D9D". */
	public void setBottomBg(String color) {
		tv_prompt_info_common.setBackgroundColor(Color.parseColor(color));
	}

	public void setOnViewFinishListener(OnViewCommonBottomListener onViewCommonBottomListener) {
		this.onViewCommonBottomListener = onViewCommonBottomListener;
	}

	public interface OnViewCommonBottomListener {
		void onViewCommonBottomFragment();
	}
}
