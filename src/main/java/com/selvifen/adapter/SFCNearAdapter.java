/*
 * Lists nearby routes, each row showing the poster's avatar and name, the departure date, the
 * start and end places, the distance, a status marker and an optional company logo. The route list
 * is supplied from outside through setList. getView binds one NearbyRoute into a recycled
 * ViewHolder. Tapping the avatar opens UserInfoActivity for that route's user.
 */
package com.selvifen.adapter;

import android.content.Context;
import android.content.Intent;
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

public class SFCNearAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Starts as an empty list, so getCount returns 0 before setList is called.
	 */
	private List<NearbyRoute> list = new ArrayList<NearbyRoute>();

	
	
	
	public SFCNearAdapter(Context mContext) {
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
		ViewHolder holder = null;
		// Row views are looked up once and cached in the ViewHolder tag; recycled rows reuse them.
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.sfc_near_item, null);
			holder = new ViewHolder();
			holder.headIv = (CircleImageView) convertView.findViewById(R.id.iv_head_sfc_near);
			holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name_sfc_near);
			holder.dateTv = (TextView) convertView.findViewById(R.id.tv_date_sfc_near);
			holder.startTv = (TextView) convertView.findViewById(R.id.tv_start_sfc_near);
			holder.endTv = (TextView) convertView.findViewById(R.id.tv_end_sfc_near);
			holder.distanceTv = (TextView) convertView.findViewById(R.id.tv_distance_sfc_near);
			holder.statusTv = (TextView) convertView.findViewById(R.id.tv_status_sfc_near);
			holder.companyLogo=(ImageView) convertView.findViewById(R.id.iv_company_logo);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		NearbyRoute rp = list.get(position);
		// Final because the avatar click listener below captures it.
		final String u_id = rp.getU_id();
		String u_nickname = rp.getU_nickname();
		String u_avatar = rp.getU_avatar();
		String u_sex = rp.getU_sex();
		String r_id = rp.getR_id();
		String r_start_off_time = rp.getR_start_off_time();
		String r_start_place = rp.getR_start_place();
		String r_end_place = rp.getR_end_place();
		String r_distance = rp.getR_distance();
		String r_price = rp.getR_price();
		String r_status = rp.getR_status();
		String r_subsidy = rp.getR_subsidy();
		String companyLogo=rp.getCompany_logo();
		// The logo is hidden when there is no URL, so a recycled row never shows the previous
		// route's logo.
		if(!TextUtils.isEmpty(companyLogo)){
			ImageLoader.getInstance().displayImage(companyLogo, holder.companyLogo);
			holder.companyLogo.setVisibility(View.VISIBLE);
		}else{
			holder.companyLogo.setVisibility(View.GONE);
		}
		// Appends "女士" when u_sex is "2", and "先生" for any other value including null; an empty
		// nickname gives an empty name with no suffix.
		if(TextUtils.isEmpty(u_nickname)){
			holder.nameTv.setText("");
		}else{
			if(TextUtils.equals(u_sex, "2")){
				holder.nameTv.setText(u_nickname + "女士");
			}else{
				holder.nameTv.setText(u_nickname + "先生");
			}
		}
		loadHeadImage(holder.headIv, u_avatar, u_sex);
		holder.dateTv.setText(DateUtil.getDateDescription(r_start_off_time));
		holder.startTv.setText(r_start_place);
		holder.endTv.setText(r_end_place);
		holder.distanceTv.setText(getFormatedDistance(r_distance));
		// The status view is shown only for status "1".
		if(TextUtils.equals(r_status, "1")){
			holder.statusTv.setVisibility(View.VISIBLE);
		}else{
			holder.statusTv.setVisibility(View.GONE);
		}
		
		// A new listener is set on every bind, replacing the one from the recycled row, so a tap
		// always uses this row's u_id.
		holder.headIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, UserInfoActivity.class);
				it.putExtra("u_id", u_id);
				it.putExtra("person_type", "1");
				mContext.startActivity(it);
			}
		});
		
		
		// Stores the route under a resource-id key, separate from the ViewHolder tag, so code
		// holding the row view can read the route back with getTag using the same key.
		convertView.setTag(R.drawable.nearby_start, rp);
		return convertView;
	}
	
    /**
     * Empty or unparsable input falls back to 0.0, giving "0.00km". A parsed value is rounded to
     * two decimals with a literal km suffix, for example "3.456" becomes "3.46km".
     */
    public String getFormatedDistance(String dis){
    	double distance = 0.0;
		try {
			if(!TextUtils.isEmpty(dis)){
				distance = Double.parseDouble(dis);
			}
		} catch (Exception e) {
		}
    	DecimalFormat df = new DecimalFormat("0.00km");
    	String str = df.format(distance);
    	return str;
    }

    
	/**
	 * A URL is loaded with the woman or man avatar options depending on whether u_sex is "2".
	 * Without a URL the matching default face drawable is set directly.
	 */
	public void loadHeadImage(ImageView iv,String url,String u_sex){
		if (!TextUtils.isEmpty(url)) {
			if(TextUtils.equals(u_sex, "2")){
				ImageLoader.getInstance().displayImage(url, iv, ImageLoaderUtil.optionsFaceWoman);
			}else{
				ImageLoader.getInstance().displayImage(url, iv, ImageLoaderUtil.optionsFaceMan);
			}
		}else{
			if(TextUtils.equals(u_sex, "2")){
				iv.setImageResource(R.drawable.vv_face_woman);
			}else{
				iv.setImageResource(R.drawable.vv_face_man);
			}
		}
	}
	

	public List<NearbyRoute> getList() {
		return list;
	}

	/**
	 * Replaces the list by reference. Nothing here notifies the ListView, and a null list would
	 * make getCount throw.
	 */
	public void setList(List<NearbyRoute> list) {
		this.list = list;
	}

	
	static class ViewHolder{
		private CircleImageView headIv;
		private ImageView sexIv;
		private TextView nameTv;
		private TextView dateTv;
		private TextView startTv;
		private TextView endTv;
		private TextView distanceTv;
		private TextView statusTv;
		ImageView companyLogo;
	}

}
