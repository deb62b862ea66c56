/*
 * Dialog holding one NumberProgressBar row per upload key; addProgressView appends a row to the
 * layout built in onCreateView, so it must run after that.
 */
package com.selvifen.MyBeautifulPhotos;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.comotech.vv.R;
import com.selvifen.view.NumberProgressBar;

import java.util.Map;
import java.util.TreeMap;

public class UploadProgressFragment extends DialogFragment {

	private LinearLayout mContentLayout;

	/**
	 * Sorted by key; reusing a key replaces the mapped bar, while the earlier row stays in the
	 * layout.
	 */
	public Map<String, NumberProgressBar> mProgressBars = new TreeMap<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentLayout = (LinearLayout) inflater.inflate(R.layout.fragment_upload_progress, container, false);
		return mContentLayout;
	}

	public void addProgressView(String key) {
		View view = View.inflate(getActivity(), R.layout.layout_progress, null);
		NumberProgressBar npb = (NumberProgressBar) view.findViewById(R.id.npb);
		mContentLayout.addView(view);
		mProgressBars.put(key, npb);
	}
}
