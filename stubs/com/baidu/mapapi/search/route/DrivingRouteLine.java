// Stand-in for the Baidu search SDK (not served by any registry): a driving route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.List;

public class DrivingRouteLine extends RouteLine {
	public DrivingRouteLine(List<LatLng> points) {
		super(points);
	}
}
