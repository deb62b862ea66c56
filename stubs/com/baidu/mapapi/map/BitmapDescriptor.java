// Stand-in for the Baidu map SDK (not served by any registry): a marker icon, from a drawable or a view.
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {
	public final int resourceId;
	public final View view;

	BitmapDescriptor(int resourceId, View view) {
		this.resourceId = resourceId;
		this.view = view;
	}
}
