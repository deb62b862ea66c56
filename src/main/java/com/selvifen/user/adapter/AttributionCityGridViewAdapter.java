/*
 * Supplies a grid of city cells, one per entry of Constant.city, in the same order. The
 * constructor builds a parallel list of AttributionCity objects with one per entry, so index i in
 * the list and Constant.city[i] describe the same cell. Callers change selection through
 * getAttributionCities() and then call notifyDataSetChanged(). getView then builds each cell from
 * scratch: it takes the text from the list item, uses a blue or white background depending on
 * whether that item is selected, and sizes the cell from the stored "screenSmall" flag.
 */
package com.selvifen.user.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.common.Constant;
import com.selvifen.model.AttributionCity;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.PreferencesService;

import java.util.ArrayList;
import java.util.List;

public class AttributionCityGridViewAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		return Constant.city.length;
	}

	@Override
	public Object getItem(int position) {
		return Constant.city[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	private TextView tv_attr;
	private AttributionCity attributionCity;
	/**
	 * A new TextView is created on every call, so background and size always reflect the current
	 * selection flags.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		tv_attr = new TextView(CommonUtil.getContext());
		
		attributionCity = attributionCities.get(position);
	
		tv_attr.setText(attributionCity.getCityName());
		
		if(attributionCity.isSelected()){
			tv_attr.setBackgroundResource(R.drawable.shape_cir_gridview_blue);
		}else{
			tv_attr.setBackgroundResource(R.drawable.shape_cir_gridview_white);
		}
		tv_attr.setTextColor(CommonUtil.getContext().getResources().getColor(R.color.black));
		boolean screenSmall = PreferencesService.getInstance(CommonUtil.getContext()).getBoolean("screenSmall", false);
		AbsListView.LayoutParams layoutParams;
		if(screenSmall){
			// AbsListView.LayoutParams takes pixels, so each cell is a 41×41 square when
			// "screenSmall" is true and 81×81 otherwise.
			layoutParams = new AbsListView.LayoutParams(41, 41); 
		}else{
			layoutParams = new AbsListView.LayoutParams(81, 81); 
		}
		tv_attr.setGravity(Gravity.CENTER);
		tv_attr.setLayoutParams(layoutParams);
		return tv_attr;
	}
	private List<AttributionCity> attributionCities;

	/**
	 * Builds a fresh list with every item unselected, so each new adapter starts with nothing
	 * selected.
	 */
	public AttributionCityGridViewAdapter() {
		if (attributionCities == null) {
			attributionCities = new ArrayList<AttributionCity>();
			for (int i = 0; i < Constant.city.length; i++) {
				attributionCities.add(new AttributionCity(Constant.city[i]));
			}
		}
	}

	public List<AttributionCity> getAttributionCities() {
		return attributionCities;
	}
}
