/*
 * Builds its whole view in code as one centered TextView with no layout resource; initViews and
 * initData are left empty.
 */
package com.selvifen.route.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvifen.fragment.BaseFragment;

/**
 * 乘客已找到车主
 */
public class DriverFoundFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView textView = new TextView(getActivity());
		textView.setGravity(Gravity.CENTER);
		textView.setText("已为您找到车主");
		return textView;
	}

	@Override
	public void initViews() {
	}

	@Override
	public void initData() {
	}
}
