/*
 * Uses the same layout as the failure page but hides the reload button, so only the loading view
 * and message show while status loads.
 */
package com.selvifen.sfc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.comotech.vv.R;
import com.selvifen.fragment.BaseFragment;

/** Shown while the free-ride route status loads. */
public class SFC_LoadUnknownFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.vv_sfc_load, container, false);
		setCommonTitle(view, "顺风车");
		view.findViewById(R.id.bt_reload).setVisibility(View.GONE);
		return view;
	}

	@Override
	public void initViews() {
	}

	@Override
	public void initData() {
	}
}
