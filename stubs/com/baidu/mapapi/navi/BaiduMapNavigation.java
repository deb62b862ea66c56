// Stand-in for the Baidu navigation SDK (not served by any registry): hands the navigation to the installed Baidu map app
// (com.baidu.BaiduMap), an intent to its package whose data carries the start and end points and names; without the app
// it says that it is not installed and returns false (no caller catches an exception).
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapNavigation {
	private static final String MAP_APP = "com.baidu.BaiduMap";

	public static boolean openBaiduMapNavi(NaviParaOption para, Context context) {
		try {
			context.getPackageManager().getPackageInfo(MAP_APP, 0);
		} catch (PackageManager.NameNotFoundException e) {
			Toast.makeText(context, "未安装百度地图", Toast.LENGTH_SHORT).show();
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/navi").buildUpon()
				.appendQueryParameter("start", point(para.startPoint)).appendQueryParameter("startname", name(para.startName))
				.appendQueryParameter("end", point(para.endPoint)).appendQueryParameter("endname", name(para.endName)).build());
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setPackage(MAP_APP);
		context.startActivity(intent);
		return true;
	}

	private static String point(LatLng p) {
		return p == null ? "" : p.latitude + "," + p.longitude;
	}

	private static String name(String s) {
		return s == null ? "" : s;
	}
}
