// Stand-in for the Baidu search SDK (not served by any registry): plans a driving route through the given nodes
// (straight legs, length by haversine) and answers on the main Looper; a node without a location (none, or the
// unset 0,0) gets no route (RESULT_NOT_FOUND).
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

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
		boolean located = true;
		for (LatLng p : points) {
			located &= p != null && (p.latitude != 0 || p.longitude != 0);
		}
		final DrivingRouteResult result;
		if (!located) {
			result = new DrivingRouteResult(Collections.<DrivingRouteLine>emptyList());
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result = new DrivingRouteResult(Collections.singletonList(new DrivingRouteLine(points)));
		}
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
