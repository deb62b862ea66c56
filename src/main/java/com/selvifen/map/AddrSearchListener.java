package com.selvifen.map;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.selvifen.model.Address;

import java.util.List;

/**
 * Passes map search answers to a Handler: a POI search as message 20 with the places as an
 * Address[] under "addrs" (empty when nothing was found), a driving plan as message 40 with the
 * route length in km (the unit of r_distance) as a Double in obj (0 when no route was found).
 */
public class AddrSearchListener implements OnGetPoiSearchResultListener, OnGetRoutePlanResultListener {
	public static final int MSG_POI = 20;
	public static final int MSG_DISTANCE = 40;
	private final Handler handler;

	public AddrSearchListener(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		Address[] addrs = new Address[0];
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			List<PoiInfo> pois = result.getAllPoi();
			addrs = new Address[pois.size()];
			for (int i = 0; i < addrs.length; i++) {
				PoiInfo poi = pois.get(i);
				addrs[i] = new Address(poi.name);
				addrs[i].setAddrString(poi.address);
				addrs[i].setCity(poi.city);
				addrs[i].setLatitude(poi.location.latitude);
				addrs[i].setLongitude(poi.location.longitude);
			}
		}
		Message msg = handler.obtainMessage(MSG_POI);
		Bundle data = new Bundle();
		data.putSerializable("addrs", addrs);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		double distance = 0;
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && !result.getRouteLines().isEmpty()) {
			distance = result.getRouteLines().get(0).getDistance() / 1000.0;
		}
		handler.obtainMessage(MSG_DISTANCE, Double.valueOf(distance)).sendToTarget();
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
	}
}
