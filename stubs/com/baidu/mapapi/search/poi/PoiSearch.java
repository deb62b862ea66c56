// Stand-in for the Baidu search SDK (not served by any registry): searches a small built-in place list by keyword
// and city ("全国" for all) and answers on the main Looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Baidu's SDK, which sends the search to Baidu's online service, this stub only matches the
 * keyword against the names and addresses in PLACES, so places not listed there are never found.
 */
public class PoiSearch {
	private static final String[][] PLACES = {
			{"北京", "天安门", "北京市东城区东长安街", "39.915119", "116.403963"},
			{"北京", "北京西站", "北京市丰台区莲花池东路118号", "39.900520", "116.327733"},
			{"北京", "北京南站", "北京市丰台区永外大街车站路12号", "39.871242", "116.385286"},
			{"北京", "首都国际机场", "北京市顺义区首都机场路", "40.085528", "116.610372"},
			{"北京", "中关村", "北京市海淀区中关村大街", "39.989614", "116.316528"},
			{"北京", "国贸大厦", "北京市朝阳区建国门外大街1号", "39.915221", "116.467089"},
			{"上海", "上海虹桥站", "上海市闵行区申贵路1500号", "31.200377", "121.326262"},
			{"上海", "外滩", "上海市黄浦区中山东一路", "31.245718", "121.496617"},
			{"上海", "人民广场", "上海市黄浦区人民大道", "31.238214", "121.480250"},
			{"上海", "陆家嘴", "上海市浦东新区陆家嘴环路", "31.245338", "121.512819"},
			{"上海", "上海火车站", "上海市静安区秣陵路303号", "31.255613", "121.462103"},
			{"广州", "广州南站", "广州市番禺区石壁街道南站北路", "22.994700", "113.275900"},
			{"广州", "广州塔", "广州市海珠区阅江西路222号", "23.112800", "113.331000"},
	};
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		String city = option.city == null ? "" : option.city.replace("市", "");
		List<PoiInfo> found = new ArrayList<>();
		for (String[] p : PLACES) {
			if ((city.equals("全国") || p[0].equals(city)) && option.keyword != null && !option.keyword.isEmpty()
					&& (p[1].contains(option.keyword) || p[2].contains(option.keyword))) {
				PoiInfo info = new PoiInfo();
				info.city = p[0] + "市";
				info.name = p[1];
				info.address = p[2];
				info.location = new LatLng(Double.parseDouble(p[3]), Double.parseDouble(p[4]));
				found.add(info);
			}
		}
		final PoiResult result = new PoiResult(found);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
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
