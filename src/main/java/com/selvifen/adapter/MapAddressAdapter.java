/*
 * Presents Poi entries as rows with checkboxes, where each click leaves at most one row selected.
 * The selection state lives in the isSelected map and the chosen Poi in beSelectedData. The caller
 * passes both in and they are changed in place here, so the caller sees the choice through its own
 * references. curPoi records the last position that was selected.
 */
package com.selvifen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.model.Poi;

import java.util.HashMap;
import java.util.List;

public class MapAddressAdapter extends BaseAdapter {
	private Context context = null;
	private List<Poi> addrs = null;
	private int curPoi = 0;
	/**
	 * Must hold an entry for every position, because getView and the click handler unbox each
	 * value to a boolean.
	 */
	private HashMap<Integer, Boolean> isSelected;
    private LayoutInflater inflater;
    private List beSelectedData;
	
	public void setCurPoi(int curPoi) {
		this.curPoi = curPoi;
	}
	
	public int getCurPoi() {
		return curPoi;
	}
	
	public MapAddressAdapter(Context context, List<Poi> addrs, HashMap<Integer, Boolean> isSelected,List beSelectedData){
		this.context = context;
		this.isSelected = isSelected;
		this.addrs = addrs;
		this.beSelectedData = beSelectedData;
		inflater = LayoutInflater.from(context);
	}
	
	public void addAddrs(List<Poi> addrs){
		this.addrs = addrs ;
	}
	
	@Override
	public int getCount() {
		return addrs.size();
	}

	@Override
	public Object getItem(int pos) {
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
        if (convertView == null) {
        	 convertView = inflater.inflate(R.layout.route_selected_addr_layout, null);
             holder = new ViewHolder();
             holder.cbSelect = (CheckBox) convertView.findViewById(R.id.cb_select_icon);
             holder.addrName = (TextView) convertView.findViewById(R.id.tv_addr_nearby_name);
     		 holder.addrDetail = (TextView) convertView.findViewById(R.id.tv_addr_nearby_detail);
     		 holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.layout_route_select_addr);
             convertView.setTag(holder);
        } else {
             holder = (ViewHolder) convertView.getTag();
        }
		Poi addr = addrs.get(pos);
		final int position = pos;
		if(addr != null){
			// A row without a name blanks both lines, even when an address string exists.
			if (!TextUtils.isEmpty(addr.name)) {
				holder.addrName.setText(addr.name);
				holder.addrDetail.setText(addr.addr);

			} else {
				holder.addrName.setText("");
				holder.addrDetail.setText("");
			}
			// A new listener is set on every bind because the row may now show another position. A
			// click toggles this row, sets every other entry to false, then refreshes. For
			// example, with row 1 selected, clicking row 2 leaves only row 2 true, puts its Poi in
			// beSelectedData and sets curPoi to 2. Clicking row 2 again leaves every entry false
			// and beSelectedData empty, while curPoi stays 2.
			holder.itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean cu = isSelected.get(position);
					if (cu == false) {
						cu = true;
					} else if (cu == true) {
						cu = false;
					}
					for (Integer p : isSelected.keySet()) {  
						isSelected.put(p, false);  
					}
					isSelected.put(position, cu);
					MapAddressAdapter.this.notifyDataSetChanged();
					beSelectedData.clear();
					if (cu == true) {
						beSelectedData.add(addrs.get(position));
						curPoi = position;
					}
				}
			});
			holder.cbSelect.setChecked(isSelected.get(position));
			
		}
		return convertView;
	}
	class ViewHolder {
		TextView addrName;
		TextView addrDetail;
		RelativeLayout itemLayout;
		CheckBox cbSelect;
	}
}
