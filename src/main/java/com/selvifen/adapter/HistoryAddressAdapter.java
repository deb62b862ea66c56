/*
 * Lists stored addresses, showing the address text above its city. The adapter keeps its own list,
 * which addAddrs only appends to.
 */
package com.selvifen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.model.Address;

import java.util.ArrayList;
import java.util.List;

/** Lists the addresses the user picked before: place name, then city. */
public class HistoryAddressAdapter extends BaseAdapter {
	private final Context context;
	private final List<Address> addrs = new ArrayList<>();

	public HistoryAddressAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Appending does not refresh the list, so the caller must call notifyDataSetChanged
	 * afterwards. Duplicates are kept, and nothing ever empties the list.
	 */
	public void addAddrs(List<Address> addrs) {
		this.addrs.addAll(addrs);
	}

	@Override
	public int getCount() {
		return addrs.size();
	}

	@Override
	public Object getItem(int pos) {
		return addrs.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.route_input_addr_item, null);
		}
		// The address text goes in the name field and the city goes in the detail field.
		Address addr = addrs.get(pos);
		((TextView) convertView.findViewById(R.id.intput_addr_name)).setText(addr.getAddress());
		((TextView) convertView.findViewById(R.id.input_addr_detail)).setText(addr.getCity());
		return convertView;
	}
}
