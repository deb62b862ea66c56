// Stand-in for the Baidu navigation SDK (not served by any registry): ends of a navigation (no map app takes them here).
package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

public class NaviParaOption {
	public NaviParaOption startName(String name) {
		return this;
	}

	public NaviParaOption startPoint(LatLng point) {
		return this;
	}

	public NaviParaOption endName(String name) {
		return this;
	}

	public NaviParaOption endPoint(LatLng point) {
		return this;
	}
}
