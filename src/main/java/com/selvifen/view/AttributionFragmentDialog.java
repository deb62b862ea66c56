/*
 * Lets the user pick a vehicle registration prefix, a city character and a letter, from two grids,
 * and returns the pair through a listener when OK is pressed. The previous city and letter arrive
 * as fragment arguments and preselect matching cells. Each grid tracks its single selected cell by
 * index, so a tap can clear the old cell, mark the new one and refresh the adapter. OK fills in a
 * default for whichever half is still empty before calling back, and the dialog sits at the bottom
 * of the screen.
 */
package com.selvifen.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.comotech.vv.R;
import com.selvifen.common.Constant;
import com.selvifen.model.AttributionCity;
import com.selvifen.model.AttributionZiMu;
import com.selvifen.user.adapter.AttributionCityGridViewAdapter;
import com.selvifen.user.adapter.ZiMuGridViewAdapter;

/**
 * 选择车籍的dialog
 */
public class AttributionFragmentDialog extends DialogFragment implements View.OnClickListener{

	private View preView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Arguments are required here, since getString is called on the bundle without a null
		// check; city and ziMu start equal to the incoming values, so OK without any tap returns
		// them unchanged.
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		cityPre = bundle.getString("city");
		zimuPre = bundle.getString("zimu");
		city = cityPre;
		ziMu = zimuPre;
	}

	private String cityPre,zimuPre;
	private String city,ziMu;
	private GridView gv,gv_zimu;
	private AttributionCityGridViewAdapter attributionCityGridViewAdapter;
	private ZiMuGridViewAdapter ziMuGridViewAdapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 设置背景透明
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_attribution, null);
		gv = (GridView) view.findViewById(R.id.gv);
		gv_zimu = (GridView) view.findViewById(R.id.gv_zimu);
		attributionCityGridViewAdapter = new AttributionCityGridViewAdapter();
		// 设置默认的城市
		for (int i = 0; i < Constant.city.length; i++) {
			if (TextUtils.equals(cityPre, Constant.city[i])) {
				((AttributionCity) attributionCityGridViewAdapter.getAttributionCities().get(i)).setIsSelected(true);
				preIndexCity = i;
			}
		}
		gv.setAdapter(attributionCityGridViewAdapter);
		gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// For example, with preIndexCity 1 and a tap on position 3, cell 1 is cleared,
				// cell 3 is marked, city becomes Constant.city[3] and preIndexCity becomes 3.
				if (preIndexCity != -1) {
					((AttributionCity) attributionCityGridViewAdapter.getAttributionCities().get(preIndexCity)).setIsSelected(false);
				}
				((AttributionCity) attributionCityGridViewAdapter.getAttributionCities().get(position)).setIsSelected(true);
				city = Constant.city[position];
				attributionCityGridViewAdapter.notifyDataSetChanged();
				preIndexCity = position;
			}
		});
		
		
		ziMuGridViewAdapter = new ZiMuGridViewAdapter();
		// Same preselection as the city grid, matched against Constant.ziMu by index.
		for (int i = 0; i < Constant.ziMu.length; i++) {
			if (TextUtils.equals(zimuPre, Constant.ziMu[i])) {
				((AttributionZiMu) ziMuGridViewAdapter.getAttributionZiMus().get(i)).setIsSelected(true);
				preIndexZiMu = i;
			}
		}
		gv_zimu.setAdapter(ziMuGridViewAdapter);
		gv_zimu.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (preIndexZiMu != -1) {
					((AttributionZiMu) ziMuGridViewAdapter.getAttributionZiMus().get(preIndexZiMu)).setIsSelected(false);
				}
				((AttributionZiMu) ziMuGridViewAdapter.getAttributionZiMus().get(position)).setIsSelected(true);
				ziMu = Constant.ziMu[position];
				ziMuGridViewAdapter.notifyDataSetChanged();
				preIndexZiMu = position;
			}
		});
		
		view.findViewById(R.id.tv_ok).setOnClickListener(this);
		view.findViewById(R.id.tv_cancel).setOnClickListener(this);
		return view;
	}
	/**
	 * Index of the currently marked cell in each grid, -1 while none is marked.
	 */
	int preIndexCity = -1;
	int preIndexZiMu = -1;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			dismiss();
			break;
		case R.id.tv_ok:
			// If both values are empty no callback is made and the dialog only closes; otherwise
			// the listener is called without a null check, so one must be set beforehand.
			if (TextUtils.isEmpty(city) && !TextUtils.isEmpty(ziMu)) { // 只选择了字母
				onSelectAttributionListener.onSelectAttribution("京", ziMu);
			} else if(!TextUtils.isEmpty(city) && TextUtils.isEmpty(ziMu)){  // 只选择了城市
				onSelectAttributionListener.onSelectAttribution(city, "A");
			} else if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(ziMu)){ // 两个都选择了
				onSelectAttributionListener.onSelectAttribution(city, ziMu);
			}
			dismiss();
			break;
		default:
			break;
		}

	}

	public interface OnSelectAttributionListener {
		public void onSelectAttribution(String args1, String args2);
	}

	public void setOnSelectAgeBrancketListener(
			OnSelectAttributionListener onSelectAgeBrancketListener) {
		this.onSelectAttributionListener = onSelectAgeBrancketListener;
	}

	public OnSelectAttributionListener onSelectAttributionListener;

	@Override
	public void onResume() {
		super.onResume();
		final Window window = getDialog().getWindow();
		// Only gravity is changed here, so the window keeps its default size but is anchored to
		// the bottom edge.
		window.setGravity(Gravity.BOTTOM);
	}

}
