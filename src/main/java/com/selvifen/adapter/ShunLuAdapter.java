/*
 * Binds a list of OrderP trip orders to shunlu_item rows of a ListView. getView recycles rows
 * through a ViewHolder kept as the view tag, fills the name, route, date, price and status from
 * the order, and hands avatar loading to loadHeadImage and price text to getFormatedPrice.
 * setListData swaps the shared list without refreshing, so the caller must then call
 * notifyDataSetChanged.
 */
package com.selvifen.adapter;

import android.app.Activity;
import android.graphics.Color;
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

import java.text.DecimalFormat;
import java.util.List;

public class ShunLuAdapter extends BaseAdapter {

	private Activity activity;
	private List<OrderP> orderList;

	public ShunLuAdapter(Activity activity, List<OrderP> orderList) {

		this.activity = activity;
		this.orderList = orderList;
	}

	public void setListData(List<OrderP> orderList) {
		this.orderList = orderList;
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OrderP order = orderList.get(position);

		ViewHolder holder = null;
		// Child views are inflated and cached only when no recycled row is offered; later calls
		// reuse the holder and skip findViewById.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.shunlu_item, null);
			holder = new ViewHolder();
			holder.headIv = (CircleImageView) convertView.findViewById(R.id.iv_head);
			holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
			holder.dateTv = (TextView) convertView.findViewById(R.id.tv_date);
			holder.startTv = (TextView) convertView.findViewById(R.id.tv_start);
			holder.endTv = (TextView) convertView.findViewById(R.id.tv_end);
			holder.distanceTv = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.priceTv = (TextView) convertView.findViewById(R.id.tv_price);
			holder.statusTv = (TextView) convertView.findViewById(R.id.tv_status);
			holder.descTv = (TextView) convertView.findViewById(R.id.tv_desp);

			holder.companyLogo = (ImageView) convertView.findViewById(R.id.iv_company_logo);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String u_nickname = order.getU_nickname();
		String u_avatar = order.getU_avatar();
		String u_sex = order.getU_sex();

		String r_start_off_time = order.getR_start_off_time();
		String r_start_place = order.getR_start_place();
		String r_end_place = order.getR_end_place();
		String r_price = order.getR_price();
		String r_status = order.getR_status();

		String companyLogo = order.getCompany_logo();
		// Visibility is set both ways because a recycled row may still hold the previous order's
		// logo.
		if (!TextUtils.isEmpty(companyLogo)) {
			ImageLoader.getInstance().displayImage(companyLogo, holder.companyLogo);
			holder.companyLogo.setVisibility(View.VISIBLE);
		} else {
			holder.companyLogo.setVisibility(View.GONE);
		}

		String name;
		// Sex "2" appends 女士 (Ms.) and any other value, including null, appends 先生 (Mr.); an empty
		// nickname gives an empty name with no title. For example, nickname Li with sex "2" shows
		// Li女士.
		if (TextUtils.isEmpty(u_nickname)) {
			name = "";
			holder.nameTv.setText(name);
		} else if (TextUtils.equals(u_sex, "2")) {
			name = u_nickname+"女士";
			holder.nameTv.setText(name);
		} else {
			name = u_nickname+"先生";
			holder.nameTv.setText(name);
		}
		// Only r_type "5" shows the invitation line, and it is built from the titled name above.
		if (TextUtils.equals("5", order.getR_type())) {
			holder.descTv.setText("来自"+ name +"的拼车邀请");
			holder.descTv.setVisibility(View.VISIBLE);
		}else {
			holder.descTv.setVisibility(View.GONE);
		}

		loadHeadImage(holder.headIv, u_avatar, u_sex);

		holder.dateTv.setText(DateUtil.getDateDescriptionNoYear(r_start_off_time));
		holder.startTv.setText(r_start_place);
		holder.endTv.setText(r_end_place);

		// Both branches set colour and visibility so a recycled row never keeps the previous row's
		// state.
		if (TextUtils.equals(r_status, "1")) {// 已抢的单子
			holder.priceTv.setTextColor(Color.parseColor("#9A9A9A"));
			holder.statusTv.setVisibility(View.VISIBLE);
		} else {
			holder.priceTv.setTextColor(Color.parseColor("#259CE7"));
			holder.statusTv.setVisibility(View.GONE);
		}

		holder.priceTv.setText(getFormatedPrice(r_price));

		// Stores the order under a second tag key, apart from the ViewHolder tag, so code holding
		// just the row view can recover its OrderP.
		convertView.setTag(R.drawable.adv_normal, order);

		return convertView;
	}

	/**
	 * For example, "12.5" gives ¥12.50 and "8" gives ¥8.00; null, empty or unparseable input stays
	 * at zero and gives ¥0.00 instead of throwing.
	 */
	public String getFormatedPrice(String price) {
		double dis = 0.0d;
		try {
			if (!TextUtils.isEmpty(price)) {
				dis = Double.parseDouble(price);
			}
		} catch (Exception e) {
		}
		DecimalFormat df = new DecimalFormat("¥0.00");
		String str = df.format(dis);
		return str;
	}

	/**
	 * Without a url a bundled face drawable is shown; otherwise the url is loaded with
	 * ImageLoaderUtil's display options. Sex "2" picks the woman variant and any other value picks
	 * the man variant.
	 */
	public void loadHeadImage(ImageView iv, String url, String u_sex) {
		if (TextUtils.isEmpty(url)) {
			if (TextUtils.equals(u_sex, "2")) {
				iv.setImageResource(R.drawable.vv_face_woman);
			} else {
				iv.setImageResource(R.drawable.vv_face_man);
			}
			return;
		}
		if (TextUtils.equals(u_sex, "2")) {
			ImageLoader.getInstance().displayImage(url, iv, ImageLoaderUtil.optionsFaceWoman);
		} else {
			ImageLoader.getInstance().displayImage(url, iv, ImageLoaderUtil.optionsFaceMan);
		}
	}

	/**
	 * Caches one row's child views and lives in that row's tag.
	 */
	static class ViewHolder {
		private CircleImageView headIv;
		private ImageView sexIv;
		private TextView nameTv;
		private TextView dateTv;
		private TextView descTv;
		private TextView startTv;
		private TextView endTv;
		private TextView distanceTv;
		private TextView priceTv;
		private TextView statusTv;
		ImageView companyLogo;
	}
}
