// Stand-in for the Baidu navigation SDK (not served by any registry): there is no Baidu map app to hand over to,
// so it says so and returns false (no caller catches an exception).
package com.baidu.mapapi.navi;

import android.content.Context;
import android.widget.Toast;

public class BaiduMapNavigation {
	public static boolean openBaiduMapNavi(NaviParaOption para, Context context) {
		Toast.makeText(context, "未安装百度地图", Toast.LENGTH_SHORT).show();
		return false;
	}
}
