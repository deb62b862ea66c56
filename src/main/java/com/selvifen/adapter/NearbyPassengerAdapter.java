/*
 * Shows nearby passenger routes as list rows with avatar, nickname plus courtesy title, start
 * date, places, distance, price and an optional company logo. The list starts empty and is
 * replaced as a whole through setList, which does not notify the view, so the caller must do that.
 * getView recycles rows via a ViewHolder tag and formats distance and price through the two
 * formatting helpers. It picks a gendered avatar through loadHeadImage and opens UserInfoActivity
 * for the row's user when the avatar is tapped.
 */
package com.selvifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.comotech.vv.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvifen.model.NearbyRoute;
import com.selvifen.user.activity.UserInfoActivity;
import com.selvifen.util.DateUtil;
import com.selvifen.util.ImageLoaderUtil;
import com.selvifen.view.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NearbyPassengerAdapter extends BaseAdapter {

	private List<NearbyRoute> list = new ArrayList<NearbyRoute>();
	private Context mContext;

	public NearbyPassengerAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.nearby_passenger_item, null);
			holder = new ViewHolder();
			holder.headIv = (CircleImageView) convertView.findViewById(R.id.iv_head);
			holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
			holder.dateTv = (TextView) convertView.findViewById(R.id.tv_date);
			holder.startTv = (TextView) convertView.findViewById(R.id.tv_start);
			holder.endTv = (TextView) convertView.findViewById(R.id.tv_end);
			holder.distanceTv = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.priceTv = (TextView) convertView.findViewById(R.id.tv_price);
			holder.statusTv = (TextView) convertView.findViewById(R.id.tv_status);
			holder.companyLogo = (ImageView)convertView.findViewById(R.id.iv_company_logo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		NearbyRoute nearbyRoute = list.get(position);
		final String u_id = nearbyRoute.getU_id();
		String u_nickname = nearbyRoute.getU_nickname();
		String u_avatar = nearbyRoute.getU_avatar();
		String u_sex = nearbyRoute.getU_sex();

		String r_id = nearbyRoute.getR_id();
		String r_start_off_time = nearbyRoute.getR_start_off_time();
		String r_start_place = nearbyRoute.getR_start_place();
		String r_end_place = nearbyRoute.getR_end_place();
		String r_distance = nearbyRoute.getR_distance();
		String r_price = nearbyRoute.getR_price();
		String r_status = nearbyRoute.getR_status();
		String r_subsidy = nearbyRoute.getR_subsidy();
		String companyLogo = nearbyRoute.getCompany_logo();
		// The logo view is hidden when there is no URL, so a recycled row does not keep a previous
		// route's logo visible.
		if(!TextUtils.isEmpty(companyLogo)){
			ImageLoader.getInstance().displayImage(companyLogo, holder.companyLogo);
			holder.companyLogo.setVisibility(View.VISIBLE);
		}else{
			holder.companyLogo.setVisibility(View.GONE);
		}
		// Sex "2" appends the title for a woman, and any other value, including null, the title
		// for a man; an empty nickname clears the text rather than showing a bare title.
		if (TextUtils.isEmpty(u_nickname)) {
			holder.nameTv.setText("");
		} else if (TextUtils.equals(u_sex, "2")) {
			holder.nameTv.setText(u_nickname + "女士");
		} else {
			holder.nameTv.setText(u_nickname + "先生");
		}

		loadHeadImage(holder.headIv, u_avatar, u_sex);
		holder.dateTv.setText(DateUtil.getDateDescriptionNoYear(r_start_off_time));
		holder.startTv.setText(r_start_place);
		holder.endTv.setText(r_end_place);
		holder.distanceTv.setText(getFormatedDistance(r_distance));

		// Status "1" greys the price and shows the status label, while every other status restores
		// the normal price colour and hides the label, so both branches reset whatever a recycled
		// row carried.
		if (TextUtils.equals(r_status, "1")) {
			holder.priceTv.setTextColor(Color.parseColor("#9A9A9A"));
			holder.statusTv.setVisibility(View.VISIBLE);
		} else {
			holder.priceTv.setTextColor(Color.parseColor("#259CE7"));
			holder.statusTv.setVisibility(View.GONE);
		}
		holder.priceTv.setText(getFormatedPrice(r_price));
		// A new listener is set on every bind and captures this row's u_id, so a recycled avatar
		// opens the profile of the route now shown; person_type is always passed as "1".
		holder.headIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, UserInfoActivity.class);
				it.putExtra("u_id", u_id);
				it.putExtra("person_type", "1");
				mContext.startActivity(it);
			}
		});
		// Stores the route under a keyed tag so code holding only the row view can get its route
		// back; the resource id serves purely as a key and does not clash with the unkeyed
		// ViewHolder tag.
		convertView.setTag(R.drawable.nearby_start, nearbyRoute);
		return convertView;
	}

	/**
	 * Parses the price and formats it with a yuan sign and two decimals, so "12.5" gives "¥12.50";
	 * a null, empty or unparsable value falls back to 0 and gives "¥0.00".
	 */
	public String getFormatedPrice(String price) {
		double dis = 0.0;
		try {
			if (!TextUtils.isEmpty(price)){
				dis = Double.parseDouble(price);
			}
		} catch (Exception e) {

		}
		DecimalFormat df = new DecimalFormat("¥0.00");
		String str = df.format(dis);
		return str;
	}

	/**
	 * Uses the same parsing fallback as the price helper but adds a km suffix, so "3.456" gives
	 * "3.46km" and an empty value gives "0.00km".
	 */
	public String getFormatedDistance(String distance) {
		double dis = 0.0;
		try {
			if (!TextUtils.isEmpty(distance)){
				dis = Double.parseDouble(distance);
			}
		} catch (Exception e) {

		}
		DecimalFormat df = new DecimalFormat("0.00km");
		String str = df.format(dis);
		return str;
	}
	
	/**
	 * With a URL, the image loader shows it using the woman or man face options, chosen by sex
	 * "2"; without one, the matching default face drawable is set directly.
	 */
	public void loadHeadImage(ImageView iv,String url,String u_sex){
		if (!TextUtils.isEmpty(url)) {
			if (TextUtils.equals(u_sex, "2")) {
				ImageLoader.getInstance().displayImage(url, iv, ImageLoaderUtil.optionsFaceWoman);
			} else {
				ImageLoader.getInstance().displayImage(url, iv, ImageLoaderUtil.optionsFaceMan);
			}
		} else {
			if (TextUtils.equals(u_sex, "2")) {
				iv.setImageResource(R.drawable.vv_face_woman);
			} else {
				iv.setImageResource(R.drawable.vv_face_man);
			}
		}
	}

	static class ViewHolder {
		private CircleImageView headIv;
		private ImageView sexIv;
		private TextView nameTv, dateTv, startTv, endTv, distanceTv, priceTv, statusTv;
		ImageView companyLogo;
	}

	public List<NearbyRoute> getList() {
		return list;
	}

	public void setList(List<NearbyRoute> list) {
		this.list = list;
	}
}
