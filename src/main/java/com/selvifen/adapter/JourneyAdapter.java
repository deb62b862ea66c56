/*
 * Lists ride orders (OrderP) as journey_item rows showing departure time, start and end places,
 * price, a star bar, an evaluation-state label and, on the non-zero tab, masked car details. The
 * tab value fixed at construction decides which score fills the star bar and which score decides
 * the label. getView recycles rows through a ViewHolder and hands each row to setItemInfo.
 * setListData only swaps the list reference.
 */
package com.selvifen.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.model.OrderP;
import com.selvifen.util.DateUtil;
import com.selvifen.view.CommonRatingBar;

import java.util.List;

public class JourneyAdapter extends BaseAdapter {
	private Activity activity;
	private List<OrderP> orderList;
	/**
	 * When 0, the star bar is filled from O_p_evaluate_score and the label is judged by
	 * O_d_evaluate_score. Any other value swaps the two scores and also shows the car line.
	 */
	private int tab;

	public JourneyAdapter(Activity activity, List<OrderP> orderList, int tab) {
		this.activity = activity;
		this.orderList = orderList;
		this.tab = tab;
	}

	public void setListData(List<OrderP> orderList) {
		this.orderList = orderList;
	}

	public List<OrderP> getOrderList() {
		return orderList;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderP order = orderList.get(position);

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.journey_item, null);
			holder = new ViewHolder();
			holder.bar = (CommonRatingBar) convertView
					.findViewById(R.id.rating_bar);
			holder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
			holder.priceTv = (TextView) convertView.findViewById(R.id.tv_price);
			holder.startPlaceTv = (TextView) convertView
					.findViewById(R.id.tv_start);
			holder.endPlaceTv = (TextView) convertView.findViewById(R.id.tv_end);
			holder.evaluateTv = (TextView) convertView
					.findViewById(R.id.tv_evaluate);
			holder.carInfoTv = (TextView) convertView
					.findViewById(R.id.tv_car_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// keep the order on the row so it can be read back from the view
		convertView.setTag(R.drawable.adv_normal, order);
		setItemInfo(holder, order);

		return convertView;
	}

	static class ViewHolder {
		TextView timeTv;
		TextView priceTv;
		TextView startPlaceTv;
		TextView endPlaceTv;
		TextView evaluateTv;
		TextView carInfoTv;
		CommonRatingBar bar;
		LinearLayout ll_content;
	}

	public void setItemInfo(ViewHolder holder, OrderP order) {

		String timeStr = order.getR_start_off_time();
		holder.timeTv.setText(DateUtil.getDateDescription(timeStr));
		holder.startPlaceTv.setText(order.getR_start_place());
		holder.endPlaceTv.setText(order.getR_end_place());

		boolean isShare = order.is_sfc();
		/**
		 * 共享单不显示价格
		 */
		if (TextUtils.equals("5", order.getR_type()) || isShare) {
			holder.priceTv.setVisibility(View.GONE);
		} else {
			// Visibility is set back to VISIBLE because a recycled row may have been hidden by the
			// branch above.
			holder.priceTv.setText(order.getR_price() + "元");
			holder.priceTv.setTextColor(activity.getResources().getColor(
					R.color.pingcheMangerTextRedColor));
			holder.priceTv.setBackgroundResource(R.color.white);
			holder.priceTv.setVisibility(View.VISIBLE);
		}
		String order_status = order.getO_status();
		int status = -1;
		// A missing or non-numeric status becomes -1, because parseInt throws on null or text such
		// as "abc". Such a status is then shown as cancelled, like any negative status.
		try {
			status = Integer.parseInt(order_status);
		} catch (Exception e) {
			status = -1;
		}

		if (tab == 0) {// 搭别人顺风车的评价
			holder.bar.setNumSelected(order.getO_p_evaluate_score());
			String dEvaluateScore = order.getO_d_evaluate_score();
			// Cancellation takes priority over scores: any negative status shows "已取消" with no
			// border. A score of "0" or an empty score counts as not yet rated and gets the
			// bordered label. Every branch sets the background, so a recycled row never keeps the
			// wrong one.
			if (status < 0) {
				holder.evaluateTv.setText("已取消");
				holder.evaluateTv.setBackgroundDrawable(null);
			} else if (TextUtils.equals("0", dEvaluateScore)
					|| TextUtils.isEmpty(dEvaluateScore)) {
				holder.evaluateTv.setText("待评价");
				holder.evaluateTv
						.setBackgroundResource(R.drawable.border_cancel_reject_normal);
			} else {
				holder.evaluateTv.setText("我已评");
				holder.evaluateTv.setBackgroundDrawable(null);
			}
			holder.carInfoTv.setVisibility(View.GONE);
		} else {// 别人搭自己顺风车的评价
			// Mirrors the tab 0 branch with the two scores swapped, and it also shows the car line
			// that tab 0 hides.
			holder.bar.setNumSelected(order.getO_d_evaluate_score());
			String pEvaluateScore = order.getO_p_evaluate_score();
			if (status < 0) {
				holder.evaluateTv.setText("已取消");
				holder.evaluateTv.setBackgroundDrawable(null);
			} else if (TextUtils.equals("0", pEvaluateScore)
					|| TextUtils.isEmpty(pEvaluateScore)) {
				holder.evaluateTv.setText("待评价");
				holder.evaluateTv
						.setBackgroundResource(R.drawable.border_cancel_reject_normal);
			} else {
				holder.evaluateTv.setText("我已评");
				holder.evaluateTv.setBackgroundDrawable(null);
			}
			holder.carInfoTv.setVisibility(View.VISIBLE);
			String car_num = order.getU_car_num();
			String temp = "";
			// Masks the plate as the first character, then "***", then the characters from index 5
			// up to but not including the last. "ABCDEFG" becomes "A***F", a five- or
			// six-character plate becomes "A***", and a plate shorter than five characters shows
			// nothing.
			if (!TextUtils.isEmpty(car_num) && car_num.length() >= 5) {
				temp = car_num.substring(0, 1)
						+ "***"
						+ car_num.substring(5, Math.max(5, car_num.length() - 1));
			}
			holder.carInfoTv.setText(order.getU_car_model() + " " + temp + " "
					+ order.getU_car_color());
		}
	}

}
