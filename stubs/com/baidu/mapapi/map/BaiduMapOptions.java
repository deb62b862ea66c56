// Stand-in for the Baidu map SDK (not served by any registry): map view options (the plain view draws no controls).
package com.baidu.mapapi.map;

public class BaiduMapOptions {
	public BaiduMapOptions scaleControlEnabled(boolean enabled) {
		return this;
	}

	public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
		return this;
	}
}
