/*
 * Lists a user's coupons in gray rows showing expiry time, amount, source and a status word chosen
 * by the tab. When built with isAutoRefresh true, the first getView call hides its row's content
 * and clears the flag, so later binds show normal content. The list comes from a constructor or
 * from setListData and must be set before getCount is called.
 */
package com.selvifen.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.model.OnSale;

import java.util.List;

public class OnSaleUsedAdapter extends BaseAdapter {

	private List<OnSale> onSaleList;
	private final Activity activity;
	private boolean isAutoRefresh;
	private int tab;

	public OnSaleUsedAdapter(Activity activity) {
		super();
		this.activity = activity;
	}

	public OnSaleUsedAdapter(Activity activity, List<OnSale> onSaleList) {
		super();
		this.activity = activity;
		this.onSaleList = onSaleList;
	}

	public OnSaleUsedAdapter(Activity activity, List<OnSale> onSaleList, boolean isAutoRefres, int tab) {
		super();
		this.activity = activity;
		this.onSaleList = onSaleList;
		this.isAutoRefresh = isAutoRefres;
		this.tab = tab;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list view to
	 * pick up the new data.
	 */
	public void setListData(List<OnSale> onSaleList) {
		this.onSaleList = onSaleList;
	}

	@Override
	public int getCount() {
		return onSaleList.size();
	}

	@Override
	public Object getItem(int position) {
		return onSaleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OnSale onSale = onSaleList.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.activity_coupon_list_item_gray, null);
			holder = new ViewHolder();
			holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
			holder.activity_coupon_detail_time = (TextView) convertView.findViewById(R.id.activity_coupon_detail_time);
			holder.activity_coupon_detail_price = (TextView) convertView.findViewById(R.id.activity_coupon_detail_price);
			holder.activity_coupon_detail_from = (TextView) convertView.findViewById(R.id.activity_coupon_detail_from);
			holder.coupon_detail_status = (TextView) convertView.findViewById(R.id.coupon_detail_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Keys the coupon under a resource id, so the row view carries its data alongside the
		// ViewHolder tag.
		convertView.setTag(R.drawable.adv_normal, onSale);
		if (isAutoRefresh) {
			setHideItemInfo(holder, onSale);
		} else {
			setItemInfo(holder, onSale);
		}

		return convertView;
	}

	public void setItemInfo(ViewHolder holder, OnSale onSale) {
		// Visibility is restored here because a row hidden by setHideItemInfo may be recycled for
		// another coupon.
		holder.ll_content.setVisibility(View.VISIBLE);
		holder.activity_coupon_detail_time.setText(onSale.getC_dead_time() + " 过期");
		holder.activity_coupon_detail_price.setText(onSale.getC_money());
		holder.activity_coupon_detail_from.setText("来自" + onSale.getC_source());
		// Tab 0 always shows the used label, and tab 1 shows expired only when is_dead is "1"; any
		// other tab leaves the status text as the recycled row had it.
		if (tab == 0) {
			holder.coupon_detail_status.setText("已使用");
		}
		if (tab == 1) {
			if (TextUtils.equals("1", onSale.getIs_dead())) {
				holder.coupon_detail_status.setText("已过期");
			} else {
				holder.coupon_detail_status.setText("未过期");
			}
		}
	}

	public void setHideItemInfo(ViewHolder holder, OnSale onSale) {
		holder.ll_content.setVisibility(View.GONE);
		// Clearing the flag makes the hiding happen on one getView call only; after that, every
		// row goes through setItemInfo.
		isAutoRefresh = false;
	}

	static class ViewHolder {
		TextView activity_coupon_detail_time;
		TextView activity_coupon_detail_price;
		TextView activity_coupon_detail_from;
		TextView coupon_detail_status;
		LinearLayout ll_content;

	}

	static class ViewHolderEmpty {
		FrameLayout fl_empty;
	}

}
