// Stand-in for the Baidu map SDK (not served by any registry): keeps overlays, status, my-location data and the
// shown info window (as a child of the MapView); status changes are reported on the main Looper.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private final MapView view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Overlay> overlays = new ArrayList<>();
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
	private MyLocationData locationData;
	private boolean myLocationEnabled;
	private View infoWindow;
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;
	private OnMapStatusChangeListener statusListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlay.map = this;
		overlays.add(overlay);
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
	}

	/** Stand-in only: the overlays on the map, in the order added. */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void clear() {
		overlays.clear();
		hideInfoWindow();
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window.view;
		view.addView(infoWindow, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			view.removeView(infoWindow);
			infoWindow = null;
		}
	}

	public void animateMapStatus(MapStatusUpdate update) {
		status = update.apply(status);
		final MapStatus s = status;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (statusListener != null) {
					statusListener.onMapStatusChangeStart(s);
					statusListener.onMapStatusChange(s);
					statusListener.onMapStatusChangeFinish(s);
				}
			}
		});
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	/** Stand-in only: what a tap on the marker does (the plain view draws nothing to touch). */
	public boolean tapMarker(Marker marker) {
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}

	/** Stand-in only: what a tap on an empty point of the map does. */
	public void tapMap(LatLng point) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(point);
		}
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}
}
