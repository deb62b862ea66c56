/*
 * Shows one TextView, built in code, that reads 无匹配路线 ("no matching route"). That TextView is the
 * fragment's whole screen. The initViews and initData hooks from BaseFragment are left empty.
 */
package com.selvifen.route.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.fragment.BaseFragment;

/**
 * 乘客找不到车失败
 */
public class FaildFindCarFragment extends BaseFragment{

	private Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taken in onCreate, when the fragment is already attached, so getActivity() returns the
		// host activity here.
		context = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		LayoutInflater.from(getActivity()).inflate(R.layout.activity_passenger_fail_to_find_car, null);
		
		// The view returned from onCreateView becomes the fragment's content, so this TextView is
		// all that is displayed.
		TextView textView = new TextView(getActivity());
		textView.setText("无匹配路线");
		return textView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void initViews() {
		
	}

	@Override
	public void initData() {
		
	}

}
