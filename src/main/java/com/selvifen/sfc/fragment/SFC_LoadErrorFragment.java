/*
 * Reuses the free-ride loading layout as a failure page: it hides the loading view, shows a
 * network failure message, and passes a tap on the reload button to the listener the host set.
 */
package com.selvifen.sfc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.fragment.BaseFragment;

/** The free-ride data could not be loaded: its button asks the host to load again. */
public class SFC_LoadErrorFragment extends BaseFragment {

	public interface OnErrorPagerReloadListener {
		void onErrorPagerReload();
	}

	/**
	 * Must be set before the button can be tapped, because the click calls it without a null
	 * check.
	 */
	private OnErrorPagerReloadListener onErrorPagerReloadListener;

	public void setOnErrorPagerReloadListener(OnErrorPagerReloadListener onErrorPagerReloadListener) {
		this.onErrorPagerReloadListener = onErrorPagerReloadListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.vv_sfc_load, container, false);
		setCommonTitle(view, "顺风车");
		// The layout is shared with the loading page, so the spinner is hidden here and only the
		// message and button stay.
		view.findViewById(R.id.loading_view).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.tv_loading_msg)).setText("加载失败，请检查网络");
		view.findViewById(R.id.bt_reload).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onErrorPagerReloadListener.onErrorPagerReload();
			}
		});
		return view;
	}

	@Override
	public void initViews() {
	}

	@Override
	public void initData() {
	}
}
