// Stand-in for the Baidu search SDK (not served by any registry): a planned route, its points and length.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteLine {
	private final List<LatLng> points;
	private final int distance;

	public RouteLine(List<LatLng> points) {
		this.points = points;
		double d = 0;
		for (int i = 1; i < points.size(); i++) {
			d += haversine(points.get(i - 1), points.get(i));
		}
		distance = (int) Math.round(d);
	}

	/** Length in meters. */
	public int getDistance() {
		return distance;
	}

	/** Start, pass-by points and end, in order. */
	public List<LatLng> getWayPoints() {
		return points;
	}

	private static double haversine(LatLng a, LatLng b) {
		double p1 = Math.toRadians(a.latitude), p2 = Math.toRadians(b.latitude);
		double dp = p2 - p1, dl = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
