// Stand-in for the Baidu map SDK's overlay helpers (not served by any registry): draws a driving route as a line
// with start and terminal markers.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay extends OverlayManager {
	private DrivingRouteLine route;

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(DrivingRouteLine route) {
		this.route = route;
	}

	public BitmapDescriptor getStartMarker() {
		return null;
	}

	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<>();
		if (route == null) {
			return options;
		}
		List<LatLng> points = route.getWayPoints();
		options.add(new PolylineOptions().points(points));
		options.add(new MarkerOptions().position(points.get(0)).icon(getStartMarker()));
		options.add(new MarkerOptions().position(points.get(points.size() - 1)).icon(getTerminalMarker()));
		return options;
	}
}
