/*
 * Supplies a grid of letter cells, one per entry of Constant.ziMu. The constructor keeps one
 * AttributionZiMu per entry, in the same order, to hold the selection flags. Each cell's text
 * comes straight from Constant.ziMu[position], while its blue or white background comes from
 * attributionZiMus.get(position). Both are valid only because the list is built from that same
 * array. Callers toggle flags through getAttributionZiMus() and call notifyDataSetChanged(), and
 * getView then rebuilds every cell, sized 41 or 81 pixels square by the "screenSmall" preference.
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
import com.selvifen.model.AttributionZiMu;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.PreferencesService;

import java.util.ArrayList;
import java.util.List;

public class ZiMuGridViewAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		return Constant.ziMu.length;
	}

	@Override
	public Object getItem(int position) {
		return Constant.ziMu[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private TextView tv_attr;
	private AttributionZiMu attributionZiMu;
	/**
	 * Every call returns a new TextView, so no state is carried over between cells.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		tv_attr = new TextView(CommonUtil.getContext());
		 tv_attr.setText(Constant.ziMu[position]);
	
		 tv_attr.setTextColor(CommonUtil.getContext().getResources().getColor(R.color.black));
		 
		 attributionZiMu = attributionZiMus.get(position);
		 if(attributionZiMu.isSelected()){
				tv_attr.setBackgroundResource(R.drawable.shape_cir_gridview_blue);
			}else{
				tv_attr.setBackgroundResource(R.drawable.shape_cir_gridview_white);
			}
			boolean screenSmall = PreferencesService.getInstance(CommonUtil.getContext()).getBoolean("screenSmall", false);
			AbsListView.LayoutParams layoutParams;
			if(screenSmall){
				layoutParams = new AbsListView.LayoutParams(41, 41); 
			}else{
				layoutParams = new AbsListView.LayoutParams(81, 81); 
			}
			tv_attr.setGravity(Gravity.CENTER);
			tv_attr.setLayoutParams(layoutParams);

		return tv_attr;
	}
	
	private List<AttributionZiMu> attributionZiMus;

	/**
	 * Every entry begins unselected, so a new adapter shows no highlighted letter until a caller
	 * sets one.
	 */
	public ZiMuGridViewAdapter() {
		if (attributionZiMus == null) {
			attributionZiMus = new ArrayList<AttributionZiMu>();
			for (int i = 0; i < Constant.ziMu.length; i++) {
				attributionZiMus.add(new AttributionZiMu(Constant.ziMu[i]));
			}
		}
	}

	public List<AttributionZiMu> getAttributionZiMus() {
		return attributionZiMus;
	}
}
