package com.selvifen.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.comotech.vv.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvifen.model.OrderP;
import com.selvifen.util.DateUtil;
import com.selvifen.util.OrderStatusUtil;
import com.selvifen.view.CircleImageView;

import java.util.List;

/**
 * Rows of the driver's order tabs. tab 1 (completed) shows whether the driver has rated the
 * passenger; other tabs show the order's status text. showHead shows the passenger's avatar.
 * Each row carries its OrderP under the tag R.drawable.adv_normal.
 */
public class AppointmentStatusAdapter extends BaseAdapter {
	private final Activity activity;
	private List<OrderP> orders;
	private final boolean showHead;
	private final int tab;

	public AppointmentStatusAdapter(Activity activity, List<OrderP> orders, boolean showHead, int tab) {
		this.activity = activity;
		this.orders = orders;
		this.showHead = showHead;
		this.tab = tab;
	}

	public void setListData(List<OrderP> orders) {
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.appointment_item, null);
		}
		OrderP order = orders.get(position);
		((TextView) convertView.findViewById(R.id.tv_time)).setText(DateUtil.getDateDescription(order.getR_start_off_time()));
		((TextView) convertView.findViewById(R.id.tv_price)).setText(order.getR_price() == null ? "" : order.getR_price() + "元");
		((TextView) convertView.findViewById(R.id.tv_start)).setText(order.getR_start_place());
		((TextView) convertView.findViewById(R.id.tv_end)).setText(order.getR_end_place());
		((TextView) convertView.findViewById(R.id.tv_desp)).setText(describe(order));
		CircleImageView head = (CircleImageView) convertView.findViewById(R.id.iv_head);
		head.setVisibility(showHead ? View.VISIBLE : View.GONE);
		if (TextUtils.isEmpty(order.getU_avatar())) {
			ImageLoader.getInstance().cancelDisplayTask(head);
			head.setImageResource(R.drawable.vv_face_man);
		} else {
			ImageLoader.getInstance().displayImage(order.getU_avatar(), head);
		}
		convertView.setTag(R.drawable.adv_normal, order);
		// The fragments seed the list with a blank OrderP (no id) until their first load: its row
		// is neither shown nor tapped.
		convertView.setVisibility(order.getO_id() == 0 ? View.GONE : View.VISIBLE);
		return convertView;
	}

	private String describe(OrderP order) {
		if (tab == 1) {
			return TextUtils.isEmpty(order.getO_d_evaluate_score()) || "0".equals(order.getO_d_evaluate_score()) ? "待评价" : "我已评";
		}
		try {
			return OrderStatusUtil.getDriverOrderDetailDescriptionWithOrderTimeAndOrderStatus(order.getR_start_off_time(),
					Integer.parseInt(order.getO_status()), order.getServer_time());
		} catch (Exception e) {
			return "";
		}
	}
}
