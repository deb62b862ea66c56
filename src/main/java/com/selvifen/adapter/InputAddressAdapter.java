/*
 * Shows an array of Address values as rows with a name line and an optional detail line. The array
 * comes from addAddrs and is read by index in getView.
 */
package com.selvifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.model.Address;

public class InputAddressAdapter extends BaseAdapter {
	private Context context = null;
	/**
	 * Null until addAddrs runs, so the array must be set before the adapter is attached, because
	 * getCount reads its length directly.
	 */
	private Address [] addrs = null;
	
	public InputAddressAdapter(Context context){
		this.context = context;
	}
	
	public void addAddrs(Address [] addrs){
		this.addrs = addrs;
	}
	
	@Override
	public int getCount() {
		return addrs.length;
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
	public View getView(int pos, View convertView, ViewGroup parent) {
		View addrView = null;
		// No holder is kept, so both TextViews are looked up on every bind, whether the row is new
		// or recycled.
		if (convertView == null) {
			addrView = LayoutInflater.from(context).inflate(
					R.layout.route_input_addr_item, null);
		} else {
			addrView = convertView;
		}
		TextView addrName = (TextView)addrView.findViewById(R.id.intput_addr_name);
		TextView addrDetail = (TextView)addrView.findViewById(R.id.input_addr_detail);
		Address addr = addrs[pos];
		Address.toString(addr);
		if(addr != null){
			addrName.setText(addr.getAddress());
			String detail = addr.getAddrString();
			
			// A null or empty detail hides the second line instead of leaving a blank gap.
			if(detail == null || detail.equals("")){
				addrDetail.setVisibility(View.GONE);
			}else{
				addrDetail.setText(detail);
				// a recycled row may have hidden the detail view
				addrDetail.setVisibility(View.VISIBLE);
			}
		}
		return addrView;
	}
}
