/*
 * Builds one list row per coupon from a caller-supplied list, showing its amount, source and
 * expiry text, and gives expired coupons a different background. The context must be an Activity,
 * because getView casts it to get a layout inflater.
 */
package com.selvifen.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.model.Coupon;

import java.util.List;

/**
 * 优惠券列表
 */
public class CouponListAdapter extends BaseAdapter {

	private Context mContext;
	private List<Coupon> mCoupons;

	public CouponListAdapter(Context context, List<Coupon> objects) {
		this.mContext = context;
		this.mCoupons = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Coupon coupon = null;
		TextView tv_c_dead_time = null; // 有效期时间
		TextView tv_c_money = null; // 多少元
		TextView tv_c_source = null; // 来自哪里
		// 每次都创建新的条目视图，不复用 convertView
		convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.activity_coupon_list_item, null);
		tv_c_dead_time = (TextView) convertView.findViewById(R.id.activity_coupon_detail_time);
		tv_c_money = (TextView) convertView.findViewById(R.id.activity_coupon_detail_price);
		tv_c_source = (TextView) convertView.findViewById(R.id.activity_coupon_detail_from);
		coupon = mCoupons.get(position);
		if (coupon != null) {
			tv_c_money.setText(coupon.getC_money());
			tv_c_source.setText("来自" + coupon.getC_source());
			tv_c_dead_time.setText(coupon.getC_dead_time()+" 过期");
		}
		String is_dead = coupon.getIs_dead();//0:未过期，1:过期
		// TextUtils.equals returns false when is_dead is null, so a missing flag is shown as not
		// expired.
		if (TextUtils.equals("1", is_dead)) {
			convertView.findViewById(R.id.ll_bg).setBackgroundResource(R.drawable.coupon_over_time);
			convertView.setClickable(false);
			coupon = null;
		}
		// For an expired coupon this stores null, because coupon was cleared above, so code
		// reading the tag can tell usable rows from expired ones.
		convertView.setTag(coupon);
		return convertView;
	}

	@Override
	public int getCount() {
		return mCoupons.size();
	}

	@Override
	public Object getItem(int position) {
		return mCoupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
