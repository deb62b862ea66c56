// Stand-in for the Baidu search SDK (not served by any registry): plans a driving route through the given nodes
// (straight legs, length by haversine) and answers on the main Looper.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		List<LatLng> points = new ArrayList<>();
		points.add(option.from.getLocation());
		for (PlanNode node : option.passBy) {
			points.add(node.getLocation());
		}
		points.add(option.to.getLocation());
		final DrivingRouteResult result = new DrivingRouteResult(Collections.singletonList(new DrivingRouteLine(points)));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
