// Stand-in for the Baidu map SDK (not served by any registry): start-up call, nothing to set up here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
