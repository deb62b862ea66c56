/*
 * Lists missed appointment orders as appointment_item rows with departure time, price, start and
 * end places, an avatar and a status line. getView inflates a row and attaches a ViewHolder on
 * first use, fills the row through setItemInfo, and tags it with its order under the
 * R.drawable.adv_normal key so the order can be read back from the view. The status line tells a
 * passenger cancellation apart from an order taken by someone else.
 */
package com.selvifen.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.comotech.vv.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvifen.model.OrderP;
import com.selvifen.util.DateUtil;
import com.selvifen.util.ImageLoaderUtil;
import com.selvifen.view.CircleImageView;

import java.util.List;

public class MyMissedAppointmentStatusAdapter extends BaseAdapter {
	List<OrderP> orders;
	private Activity activity;

	public MyMissedAppointmentStatusAdapter(Activity activity,
			List<OrderP> orders) {
		this.orders = orders;
		this.activity = activity;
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
		OrderP order = orders.get(position);
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.appointment_item,
					null);
			ViewHolder holder = new ViewHolder();
			holder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
			holder.priceTv = (TextView) convertView.findViewById(R.id.tv_price);
			holder.startPlaceTv = (TextView) convertView
					.findViewById(R.id.tv_start);
			holder.endPlaceTv = (TextView) convertView.findViewById(R.id.tv_end);
			holder.statusDescTv = (TextView) convertView
					.findViewById(R.id.tv_desp);
			holder.headIv = (CircleImageView) convertView
					.findViewById(R.id.iv_head);
			convertView.setTag(holder);
		}
		// Read back from the tag on every path, so a newly inflated row and a recycled row are
		// handled the same way.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		setItemInfo(holder, order);
		convertView.setTag(R.drawable.adv_normal, order);
		return convertView;
	}

	static class ViewHolder {
		CircleImageView headIv;
		TextView timeTv;
		TextView priceTv;
		TextView startPlaceTv;
		TextView endPlaceTv;
		TextView statusDescTv;
	}

	public void setItemInfo(ViewHolder holder, OrderP order) {

		String timeStr = order.getR_start_off_time();
		holder.timeTv.setText(DateUtil.getDateDescription(timeStr));
		holder.priceTv.setText(order.getR_price());
		holder.startPlaceTv.setText(order.getR_start_place());
		holder.endPlaceTv.setText(order.getR_end_place());
		// Both codes must match: o_status "-7" together with r_status "-4". Any other combination,
		// including either code alone, is shown as "已被别人抢单".
		if ("-7".equals(order.getO_status())
				&& "-4".equals(order.getR_status())) {// 乘客取消的预约单
			holder.statusDescTv.setText("乘客取消预约");
		} else {
			holder.statusDescTv.setText("已被别人抢单");
		}
		loadImage(holder.headIv, order.getU_avatar());
	}

	public void setImage(ImageView imageView, String url) {
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(url, imageView,
					ImageLoaderUtil.optionsFaceMan);
		}

	}

	/**
	 * An empty or null URL sets the default face directly. Otherwise ImageLoader loads the URL
	 * with its default display options.
	 */
	public void loadImage(ImageView imageView, String url) {
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(url, imageView);
		} else {
			imageView.setImageResource(R.drawable.vv_face_man);
		}
	}
}
