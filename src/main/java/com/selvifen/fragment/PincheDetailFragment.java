/*
 * Inflates the fragment_pinche_detail layout as a static view and adds no behaviour of its own.
 */
package com.selvifen.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.comotech.vv.R;

public class PincheDetailFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With attachToRoot set to false the view is only returned, and the framework adds it to
		// container itself.
		View contentLayout = inflater.inflate(
				R.layout.fragment_pinche_detail, container, false);
		return contentLayout;
	}
	
	
}
