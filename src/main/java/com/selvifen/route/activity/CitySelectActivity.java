/*
 * The cities list is filled once in initData and backs both the adapter and the click handler, so
 * a tapped position indexes it directly. initViews must run before initData, which sets the
 * adapter on the listView that initViews looks up.
 */
package com.selvifen.route.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * City list with the located city (extra "city") first; the picked city goes back as extra
 * "city" with RESULT_OK.
 */
public class CitySelectActivity extends BaseActivity {
	private static final String[] CITIES = {"北京市", "上海市", "广州市", "深圳市", "天津市", "重庆市", "杭州市", "南京市",
			"武汉市", "成都市", "西安市"};
	private ListView listView;
	/**
	 * Only ever appended to, in initData; its order is the order shown on screen.
	 */
	private final List<String> cities = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vv_city_select);
		setCommonTitle(new OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		}, "选择城市", null, null);
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RESULT_OK, new Intent().putExtra("city", cities.get(position)));
				finish();
			}
		});
	}

	@Override
	public void initData() {
		String located = getIntent().getStringExtra("city");
		// A missing or empty extra adds nothing, leaving just the eleven fixed cities.
		if (!TextUtils.isEmpty(located)) {
			cities.add(located);
		}
		for (String city : CITIES) {
			// Skips the located city if it is also in the fixed list, so it shows once: located
			// "上海市" gives 上海市, 北京市, 广州市 and so on.
			if (!city.equals(located)) {
				cities.add(city);
			}
		}
		listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, cities));
	}
}
