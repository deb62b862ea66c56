/*
 * Shows a fixed array of remark strings, one per row, with a divider line under every row except
 * the last.
 */
package com.selvifen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.comotech.vv.R;

public class RemarkListAdapter extends BaseAdapter {

	private Context context = null;
	private String[] remarks = null;

	public RemarkListAdapter(Context context, String[] remarks) {
		super();
		this.context = context;
		this.remarks = remarks;
	}

	@Override
	public int getCount() {
		// The count is the array length, so the remarks passed in must not be null.
		return remarks.length;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.route_remark_list_item, null);
		}
		// 添加备注
		TextView tvRemark = (TextView) convertView
				.findViewById(R.id.tv_route_remark);
		// 是否选择
		ImageView ivSelect = (ImageView) convertView
				.findViewById(R.id.iv_remark_select);
		/*** 最后一行没有线 ***/
		View line = convertView.findViewById(R.id.line);
		// Reset first because a recycled row may have been the last one, with its divider hidden.
		line.setVisibility(View.VISIBLE);
		if (pos == remarks.length - 1) {
			line.setVisibility(View.GONE);
		}
		String remark = remarks[pos];// 备注字段
		// Null or empty remarks set an empty text, so a recycled row does not keep the previous
		// remark.
		if (!TextUtils.isEmpty(remark)) {
			tvRemark.setText(remark);
		} else {
			tvRemark.setText("");
		}
		return convertView;
	}

}
