/*
 * Shows one TextView, built in code, that reads 超时失败 ("timed out, failed") as the fragment's whole
 * screen. Its lifecycle methods match the no-match fragment's, and the BaseFragment hooks do
 * nothing.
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

public class TimeOutFindCarFragment extends BaseFragment{

	private Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate, when the fragment is attached, so getActivity() already gives the host
		// activity.
		context = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		LayoutInflater.from(getActivity()).inflate(R.layout.activity_passenger_fail_to_find_car, null);
		
		// Only this returned TextView becomes the fragment's visible content.
		TextView textView = new TextView(getActivity());
		textView.setText("超时失败");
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
