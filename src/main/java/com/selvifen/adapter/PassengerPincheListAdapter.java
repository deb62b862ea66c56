/*
 * Binds a list of passenger carpool orders to list rows: each row shows a departure date, start
 * and end places, a price tag, a status label and, for some states, a minute countdown ring. The
 * tab value given at construction picks the status source: tab 0 reads the route status, tabs 1
 * and 2 the order status, and only tabs 0 and 1 can show the ring. getView fills the holder
 * fields, then the status helpers pick the label and call setGrayColor, and the price block runs
 * last. When isAutoRefresh is set, the next row bound is blanked and the flag is cleared.
 */
package com.selvifen.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.model.OrderP;
import com.selvifen.util.DateUtil;
import com.selvifen.util.TimeUtil;
import com.selvifen.view.TimeRing;

import java.util.List;

public class PassengerPincheListAdapter extends BaseAdapter {
	private final Context mContext;
	/**
	 * Held by reference and read by getView, getCount and getItem, so it must be non-null before
	 * the list asks for rows.
	 */
	private List<OrderP> mOrders;
	/**
	 * 0 drives rows by route status, 1 and 2 by order status; any other value leaves the status
	 * text and ring as the recycled row had them.
	 */
	private int mTab = 0;
    /**
     * One-shot flag: setHideItemInfo clears it, so only the first row bound after it is set gets
     * blanked.
     */
    private boolean isAutoRefresh;

    public PassengerPincheListAdapter(Context ctx, int flag, List<OrderP> orders,boolean isAutoRefresh) {
		mContext = ctx;
		mOrders = orders;
		mTab = flag;
        this.isAutoRefresh = isAutoRefresh;
	}

	/**
	 * Only swaps the reference; the list shows the new data after notifyDataSetChanged is called.
	 */
	public void setOrderPList(List<OrderP> orderps) {
		this.mOrders = orderps;
	}

	/**
	 * Caches the row's child views in the row tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView ivTime, ivStart, ivEnd;
		TextView tvTime, tvStart, tvDestination, tvPrice, tvStatus, tvMinute, tvMinuteText;
		TimeRing trTime;
		RelativeLayout timeLayout;
        LinearLayout itemLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		ViewHolder vh;
		if (convertView == null) {
			// The cast requires an Activity context, otherwise a ClassCastException is thrown;
			// with a null parent the layout root's XML layout params are ignored.
			convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.fragment_manage_passenger_pinche_item, null);
			vh = new ViewHolder();
			vh.ivTime = (ImageView) convertView.findViewById(R.id.passenger_pinche_time_iv);
			vh.ivStart = (ImageView) convertView.findViewById(R.id.passenger_pinche_startplace_iv);
			vh.ivEnd = (ImageView) convertView.findViewById(R.id.passenger_pinche_end_iv);
			vh.tvTime = (TextView) convertView.findViewById(R.id.passenger_pinche_time);
			vh.tvStart = (TextView) convertView.findViewById(R.id.passenger_pinche_startplace);
			vh.tvDestination = (TextView) convertView.findViewById(R.id.passenger_pinche_destination);
			vh.tvPrice = (TextView) convertView.findViewById(R.id.passenger_pinche_price);
			vh.tvStatus = (TextView) convertView.findViewById(R.id.passenger_pinche_status);
			vh.trTime = (TimeRing) convertView.findViewById(R.id.time_ring);
			vh.tvMinute = (TextView) convertView.findViewById(R.id.time_ring_text);
			vh.tvMinuteText = (TextView) convertView.findViewById(R.id.time_ring_text_1);
			vh.timeLayout = (RelativeLayout) convertView.findViewById(R.id.passenger_pinche_tr_layout);
            vh.itemLayout = (LinearLayout)convertView.findViewById(R.id.item_layout);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
        if(isAutoRefresh){
            setHideItemInfo(vh);
        }else {
            // A row blanked by setHideItemInfo can come back through convertView, so visibility is
            // restored before filling it.
            vh.itemLayout.setVisibility(View.VISIBLE);
            OrderP orderP = mOrders.get(position);
            if (orderP != null) {
                vh.tvTime.setText(DateUtil.getDateDescription(orderP.getR_start_off_time()));
                vh.tvStart.setText(orderP.getR_start_place());
                vh.tvDestination.setText(orderP.getR_end_place());
                // An empty order status becomes -9, which setOrderStatus shows as a gray cancelled
                // label; a non-numeric value makes parseInt throw NumberFormatException.
                int status = -9;
                if (TextUtils.isEmpty(orderP.getO_status())) status = -9;
                else status = Integer.parseInt(orderP.getO_status());
                String orderPEvaluateScore = orderP.getO_p_evaluate_score();
                // An empty route status becomes -1, the gray no-match label in setRouteStatus.
                int routeStatus = -1;
                if (TextUtils.isEmpty(orderP.getR_status())) routeStatus = -1;
                else routeStatus = Integer.parseInt(orderP.getR_status());
                switch (mTab) {
                    case 0:
                        vh.tvStatus.setVisibility(View.VISIBLE);
                        if (routeStatus == 0) {
                            // The ring shows the smaller of the time left before departure and the
                            // value TimeUtil returns for the creation time with a 3600 limit.
                            int countDownTime = (int) TimeUtil.getRestTimeCount(orderP.getR_start_off_time(), orderP.getServer_time());
                            countDownTime = Math.min(countDownTime, (int) TimeUtil.getTimeCount(orderP.getR_created_time(), 3600));
                            // Seconds become whole minutes within the hour: 1500 gives 25, 3660
                            // gives 1; -30 gives 0, so the ring shows 0, while -120 gives -2 and
                            // setTimeRing hides it.
                            int m = (countDownTime / 60) % 60;
                            setTimeRing(m, vh);
                        } else {
                            setTimeRing(-1, vh);
                        }
                        setRouteStatus(vh, routeStatus);
                        break;
                    case 1:
                        vh.tvStatus.setVisibility(View.VISIBLE);
                        if (status == 1) {
                            int countDownTime = (int) TimeUtil.getRestTimeCount(orderP.getR_start_off_time(), orderP.getServer_time());
                            // Same countdown as tab 0, but bounded from the order time with a 900
                            // limit instead of the route creation time.
                            countDownTime = Math.min(countDownTime, (int) TimeUtil.getTimeCount(orderP.getO_order_time(), 900));
                            int m = (countDownTime / 60) % 60;
                            setTimeRing(m, vh);
                        } else {
                            setTimeRing(-1, vh);
                        }
                        setOrderStatus(vh, status, orderPEvaluateScore);
                        break;
                    case 2:
                        // This tab never shows the ring, so the layout is hidden without calling
                        // setTimeRing.
                        vh.timeLayout.setVisibility(View.GONE);
                        vh.tvStatus.setVisibility(View.VISIBLE);
                        setOrderStatus(vh, status, orderPEvaluateScore);
                        break;
                }
                boolean isSfc = orderP.is_sfc();
                // Runs after the status helpers, so its text color replaces the price color
                // setGrayColor picked; free rides are only labelled on tabs 1 and 2.
                if ((mTab == 1 || mTab == 2) && isSfc) {
                    vh.tvPrice.setText("免费顺风车");
                    vh.tvPrice.setTextColor(mContext.getResources().getColor(R.color.white));
					vh.tvPrice.setBackgroundResource(R.drawable.border_gongyi_sfc_red);
                } else {
                    vh.tvPrice.setText(orderP.getR_price() + "元");
                    vh.tvPrice.setTextColor(mContext.getResources().getColor(R.color.pingcheMangerTextRedColor));
                    vh.tvPrice.setBackgroundColor(Color.WHITE);
                }
                // Keeps the order on the row under a keyed tag, separate from the ViewHolder tag,
                // so code holding the row view can get its OrderP back.
                convertView.setTag(R.drawable.alipay_icon, orderP);
            }
        }
		return convertView;
	}

    /**
     * Hides the whole row body and clears the flag, so later rows bind normally.
     */
    public void setHideItemInfo(ViewHolder vh){
            vh.itemLayout.setVisibility(View.GONE);
            isAutoRefresh = false;
    }

	@Override
	public int getCount() {
		return mOrders.size();
	}

	@Override
	public Object getItem(int position) {
		return mOrders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable id, so the position is used.
		return position;
	}

	/**
	 * A negative t hides the ring; zero or more shows it with fixed blue and gray colors and the
	 * minute count as text.
	 */
	private void setTimeRing(int t, ViewHolder vh) {
		if (t < 0) vh.timeLayout.setVisibility(View.GONE);
		else {
			vh.timeLayout.setVisibility(View.VISIBLE);
			vh.trTime.setInnerRingColor(Color.parseColor("#007eff"));
			vh.trTime.setOutRingColor(Color.parseColor("#9b9b9b"));
			vh.trTime.setMinutes(t);
			vh.tvMinute.setTextColor(Color.parseColor("#007eff"));
			vh.tvMinuteText.setTextColor(Color.parseColor("#007eff"));
			vh.tvMinute.setText(t + "");
		}
	}

	private void setRouteStatus(ViewHolder vh, int status) {
		// Only route status 0 keeps the row in normal colors; every other listed code greys it.
		boolean isGray = true;
		switch (status) {
		case 0: {
			isGray = false;
			vh.tvStatus.setText("找车中");
			vh.tvStatus.setTextColor(Color.parseColor("#007eff"));
		}
			break;
		case -11:
			vh.tvStatus.setText("拼车已取消");
			vh.tvStatus.setTextColor(Color.parseColor("#858585"));
			break;
		case -10:
			vh.tvStatus.setText("取消待确认");
			vh.tvStatus.setTextColor(Color.parseColor("#007eff"));
			break;
		case -7:
			vh.tvStatus.setText("您已取消拼车");
			vh.tvStatus.setTextColor(Color.parseColor("#858585"));
			break;
		case -4:
			vh.tvStatus.setText("您已取消拼车");
			vh.tvStatus.setTextColor(Color.parseColor("#858585"));
			break;
		case -2:
			vh.tvStatus.setText("拼车超时取消");
			vh.tvStatus.setTextColor(Color.parseColor("#858585"));
			break;
		case -1:
			vh.tvStatus.setText("无路线匹配");
			vh.tvStatus.setTextColor(Color.parseColor("#858585"));
			break;
		}
		// Status codes not listed keep the label text of the recycled row but are still greyed.
		setGrayColor(vh, isGray);
	}

	private void setOrderStatus(ViewHolder vh, int status, String orderPEvaluateScore) {
		// States 0 to 3 keep the row in normal colors; negative codes and unlisted values grey it.
		boolean isGray = true;
		switch (status) {
		case -11:
			vh.tvStatus.setText("拼车已取消");
			vh.tvStatus.setTextColor(Color.parseColor("#858585"));
			break;
		case -10:
			vh.tvStatus.setText("取消待确认");
			vh.tvStatus.setTextColor(Color.parseColor("#007eff"));
			break;
		case -9:
			vh.tvStatus.setText("客服已取消订单");
			vh.tvStatus.setTextColor(Color.parseColor("#858585"));
			break;
		case -8:
			vh.tvStatus.setText("订单支付失败");
			vh.tvStatus.setTextColor(Color.parseColor("#858585"));
			break;
		case -6:
			vh.tvStatus.setText("车主已取消订单");
			vh.tvStatus.setTextColor(Color.parseColor("#858585"));
			break;
		case -5:
			vh.tvStatus.setText("乘客取消已支付订单");
			vh.tvStatus.setTextColor(Color.parseColor("#858585"));
			break;
		case -4:
			vh.tvStatus.setText("乘客取消待支付订单");
			vh.tvStatus.setTextColor(Color.parseColor("#858585"));
			break;
		case -3:
			vh.tvStatus.setText("订单支付超时");
			vh.tvStatus.setTextColor(Color.parseColor("#858585"));
			break;
		case -2:
			vh.tvStatus.setText("拼车超时取消");
			vh.tvStatus.setTextColor(Color.parseColor("#858585"));
			break;
		case -1:
			vh.tvStatus.setText("无匹配路线");
			vh.tvStatus.setTextColor(Color.parseColor("#858585"));
			break;
		case 0:
			isGray = false;
			vh.tvStatus.setText("找车中");
			vh.tvStatus.setTextColor(Color.parseColor("#007eff"));
			break;
		case 1:
			isGray = false;
			vh.tvStatus.setText("待支付");
			vh.tvStatus.setTextColor(Color.parseColor("#f5a623"));
			break;
		case 2:
			isGray = false;
			vh.tvStatus.setText("待上车");
			vh.tvStatus.setTextColor(Color.parseColor("#007eff"));
			break;
		case 3:
			// Score "0" marks a finished order without a rating; a null or any other score shows
			// plain success. Label color is not set here, so it stays as the recycled row had it.
			if (TextUtils.equals("0", orderPEvaluateScore)) {
				vh.tvStatus.setText("拼车成功,未评价");
			} else {
				vh.tvStatus.setText("拼车成功");
			}
			isGray = false;
			break;
		}
		setGrayColor(vh, isGray);
	}

	/**
	 * Switches the icons and the time, place and price text between gray and normal colors.
	 */
	private void setGrayColor(ViewHolder vh, boolean isGray) {
		if (isGray) {
			vh.ivTime.setImageResource(R.drawable.gray_time_icon);
			vh.ivStart.setImageResource(R.drawable.gray_addr_icon);
			vh.ivEnd.setImageResource(R.drawable.gray_addr_icon);
			vh.tvTime.setTextColor(Color.parseColor("#c4c2c2"));
			vh.tvStart.setTextColor(Color.parseColor("#c4c2c2"));
			vh.tvDestination.setTextColor(Color.parseColor("#c4c2c2"));
			vh.tvPrice.setTextColor(Color.parseColor("#c4c2c2"));
		} else {
			vh.ivTime.setImageResource(R.drawable.vv_d_xb_icon);
			vh.ivStart.setImageResource(R.drawable.vv_pingche_start);
			vh.ivEnd.setImageResource(R.drawable.vv_pingche_end);
			vh.tvTime.setTextColor(Color.parseColor("#4a4a4a"));
			vh.tvStart.setTextColor(Color.parseColor("#4a4a4a"));
			vh.tvDestination.setTextColor(Color.parseColor("#4a4a4a"));
			vh.tvPrice.setTextColor(Color.parseColor("#F35454"));
		}
	}

}
