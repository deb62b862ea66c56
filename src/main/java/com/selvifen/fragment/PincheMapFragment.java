/*
 * Builds a MapView in code and moves it once, when the view is created, to the position held in
 * LocationService's static fields; later changes to those fields do not move it. The fragment
 * forwards resume, pause and view destruction to the MapView so the map follows the fragment's
 * lifecycle.
 */
package com.selvifen.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.selvifen.map.location.LocationService;

/**
 * Map page of the carpool screen, centred on the last located position.
 */
public class PincheMapFragment extends Fragment {
	private MapView mapView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mapView = new MapView(getActivity());
		mapView.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLng(
				new LatLng(LocationService.currentLatitude, LocationService.currentLongtitude)));
		return mapView;
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The map is destroyed with the view, matching its creation in onCreateView.
		mapView.onDestroy();
	}
}
