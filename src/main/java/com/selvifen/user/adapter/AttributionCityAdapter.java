/*
 * Shows each AttributionCity as a centred TextView whose background is blue when it is selected
 * and white otherwise.
 */
package com.selvifen.user.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.model.AttributionCity;

import java.util.List;

/**
 * Plate province prefixes, the selected one highlighted.
 */
public class AttributionCityAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The caller's list itself; after changing it or a selection, the caller must call
	 * notifyDataSetChanged to redraw.
	 */
	private List<AttributionCity> mCities;

	public AttributionCityAdapter(Context context, List<AttributionCity> cities) {
		mContext = context;
		mCities = cities;
	}

	@Override
	public int getCount() {
		return mCities.size();
	}

	@Override
	public Object getItem(int position) {
		return mCities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds, because every view this adapter creates is a TextView.
		TextView tv = convertView == null ? new TextView(mContext) : (TextView) convertView;
		AttributionCity city = mCities.get(position);
		tv.setText(city.getCityName());
		tv.setGravity(Gravity.CENTER);
		// Set on every bind, so a recycled view never keeps the previous city's highlight.
		tv.setBackgroundResource(city.isSelected() ? R.drawable.shape_cir_gridview_blue : R.drawable.shape_cir_gridview_white);
		return tv;
	}
}
