/*
 * Lists carpool orders, showing each order's departure time, start and end places, a status line,
 * the avatar and an optional company logo. getView binds an OrderP either fully through
 * setItemInfo, or by hiding the row content when isAutoRefresh is set. setStatusDecription maps
 * the numeric order status to a description and picks grayed or normal styling through
 * setGrayStyle. It may then override the status text color.
 */
package com.selvifen.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.comotech.vv.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvifen.model.OrderP;
import com.selvifen.util.DateUtil;
import com.selvifen.view.CircleImageView;

import java.util.List;

public class SFCShunluAdapter extends BaseAdapter {
	private List<OrderP> orderList;
	private final Activity activity;
	/**
	 * One-shot flag: setHideItemInfo clears it, so only the first getView call after construction
	 * with true hides a row's content.
	 */
	private boolean isAutoRefresh;
	
	/**
	 * Leaves orderList null, so setListData must be called before the list asks for the count.
	 */
	public SFCShunluAdapter(Activity activity){
		this.activity = activity;
	}
	
	public SFCShunluAdapter(Activity activity,List<OrderP> orderList){
		this.activity = activity;
		this.orderList=orderList;
	}
	
	public SFCShunluAdapter(Activity activity,List<OrderP> orderList,boolean isAutoRefresh){
		this.activity = activity;
		this.orderList=orderList;
		this.isAutoRefresh=isAutoRefresh;
	}
	
	/**
	 * Replaces the list by reference without notifying the ListView.
	 */
	public void setListData(List<OrderP> orderList){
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
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderP order= orderList.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.sfc_shunlu_item, null);
			holder = new ViewHolder();
			holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content_sfc_shunlu);
			holder.ivTime = (ImageView) convertView.findViewById(R.id.iv_time_sfc_shunlu);
			holder.ivStart = (ImageView) convertView.findViewById(R.id.iv_start_sfc_shunlu);
			holder.ivEnd = (ImageView) convertView.findViewById(R.id.iv_end_sfc_shunlu);
			holder.timeTv = (TextView) convertView.findViewById(R.id.tv_time_sfc_shunlu);
			holder.startPlaceTv = (TextView) convertView.findViewById(R.id.tv_start_sfc_shunlu);
			holder.endPlaceTv = (TextView) convertView.findViewById(R.id.tv_end_sfc_shunlu);
			holder.statusDescTv = (TextView) convertView.findViewById(R.id.tv_desp_sfc_shunlu);
			holder.headIv = (CircleImageView) convertView.findViewById(R.id.iv_head_sfc_shunlu);
			holder.companyLogo=(ImageView) convertView.findViewById(R.id.iv_company_logo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Stores the order under a resource-id key, next to the ViewHolder tag, so it can be read
		// back from the row view with the same key.
		convertView.setTag(R.drawable.adv_normal, order);
		// For example, built with isAutoRefresh true, the first row bound hides its content and
		// clears the flag, and every later bind takes the full setItemInfo path.
		if(isAutoRefresh){
			setHideItemInfo(holder, order);
		}else {
			setItemInfo(holder, order);
		}
		
		return convertView;
	}
	
	public void setItemInfo(ViewHolder holder,OrderP order){
		// Made visible again because a recycled row may have been hidden by setHideItemInfo.
		holder.ll_content.setVisibility(View.VISIBLE);
		String r_start_off_time=order.getR_start_off_time();
		holder.timeTv.setText(DateUtil.getDateDescription(r_start_off_time));
		holder.startPlaceTv.setText(order.getR_start_place());
		holder.endPlaceTv.setText(order.getR_end_place());
		setStatusDecription(holder, order);
		loadImage(holder.headIv, order.getU_avatar());
		String companyLogo=order.getCompany_logo();
		if(!TextUtils.isEmpty(companyLogo)){
			ImageLoader.getInstance().displayImage(companyLogo, holder.companyLogo);
			holder.companyLogo.setVisibility(View.VISIBLE);
		}else{
			holder.companyLogo.setVisibility(View.GONE);
		}
		
	}
	
	public void setHideItemInfo(ViewHolder holder,OrderP order){
		holder.ll_content.setVisibility(View.GONE);
		isAutoRefresh=false;
	}
	/**
	 * An empty URL sets the default man face, so a recycled row does not keep another user's
	 * avatar.
	 */
	public void loadImage(ImageView imageView,String url){
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(url, imageView);
		}else{
			imageView.setImageResource(R.drawable.vv_face_man);
		}
	}
	
	/**
	 * Parses o_status into a case of the switch. Most cases call setGrayStyle, which sets every
	 * icon and text color, including the status color. A non-default textColor is applied after
	 * the switch so it wins over that style.
	 */
	public void setStatusDecription(ViewHolder holder,OrderP order){
		int status=0;
		
		// An empty status stays 0 and shows as the passenger request. An unparsable one becomes
		// -99 and reaches the default branch.
		if(!TextUtils.isEmpty(order.getO_status())){
			try {
				status=Integer.parseInt(order.getO_status());
			} catch (Exception e) {
				// unparsable status falls through to the default description
				status=-99;
				e.printStackTrace();
			}
		}
		// -1 means keep the color set by setGrayStyle
		int textColor=-1;
		String statusDescription="";
		switch (status) {
		case 0:
			setGrayStyle(holder, false);
			textColor=Color.parseColor("#51A7FF");
			statusDescription ="乘客求拼车";
			String type=order.getR_type();
			// For r_type "5" the text becomes an invitation naming the user, with "先生" only when
			// sex is "1" and "女士" for any other value.
			if(TextUtils.equals("5", type)){
				String nickName=order.getU_nickname();
				String sex=order.getU_sex();
				if(TextUtils.equals(sex, "1")){
					statusDescription ="来自"+nickName+"先生的拼车邀请";
				}else{
					statusDescription ="来自"+nickName+"女士的拼车邀请";
				}
			}
			break;
		case -11:
			statusDescription = "拼车已取消";
			setGrayStyle(holder, true);
			break;
		case -6:
			statusDescription = "司机操作取消";
			setGrayStyle(holder, true);
			break;
		case -10:
			textColor=Color.parseColor("#51A7FF");
			statusDescription = "等待您同意";
			setGrayStyle(holder, false);
			break;
		case 1://司机已同意等待乘客支付
			setGrayStyle(holder, false);
			statusDescription ="待乘客支付";
			break;
		case 2:
			statusDescription ="待乘客上车";
			textColor=Color.parseColor("#51A7FF");
			setGrayStyle(holder, false);
			break;
		// There is no break here, so -4 falls into -5 and shows the same description.
		case -4:
			setGrayStyle(holder, true);
		case -5:
			statusDescription ="乘客操作取消";
			setGrayStyle(holder, true);
			break;
		case 3://拼车完成
			setGrayStyle(holder, false);
			String u_p_score=order.getO_p_evaluate_score();
			String u_d_score=order.getO_d_evaluate_score();
			// If either evaluation score equals "0", the text adds the not-yet-rated note and
			// turns #51A7FF; otherwise it keeps the color from setGrayStyle.
			if(TextUtils.equals("0", u_p_score)||TextUtils.equals("0", u_d_score)){
				statusDescription = "拼车成功  还未评价";
				textColor=Color.parseColor("#51A7FF");
			}else{
				statusDescription ="拼车成功";
			}
			break;
		case -3:
			statusDescription ="支付超时取消";
			setGrayStyle(holder, true);
			break;
		case -8:
			statusDescription = "支付失败";
			setGrayStyle(holder, true);
			break;
		default:
			statusDescription ="其它原因";
			setGrayStyle(holder, true);
			break;
		}
		holder.statusDescTv.setText(statusDescription);
		// Case 1 and the gray cases leave textColor at -1, so the status keeps the color set by
		// setGrayStyle.
		if(textColor!=-1){
			holder.statusDescTv.setTextColor(textColor);
		}
	}
	
	/**
	 * Both branches set every icon and text color, so a recycled row never keeps the style of the
	 * order it showed before.
	 */
	public void setGrayStyle(ViewHolder holder,boolean isGray){
		if(isGray){
			holder.ivTime.setImageResource(R.drawable.gray_time_icon);
			holder.ivStart.setImageResource(R.drawable.gray_addr_icon);
			holder.ivEnd.setImageResource(R.drawable.gray_addr_icon);
			holder.timeTv.setTextColor(Color.parseColor("#c4c2c2"));
			holder.startPlaceTv.setTextColor(Color.parseColor("#c4c2c2"));
			holder.endPlaceTv.setTextColor(Color.parseColor("#c4c2c2"));
			holder.statusDescTv.setTextColor(Color.parseColor("#858585"));
		}else{
			holder.ivTime.setImageResource(R.drawable.vv_d_xb_icon);
			holder.ivStart.setImageResource(R.drawable.vv_pingche_start);
			holder.ivEnd.setImageResource(R.drawable.vv_pingche_end);
			holder.timeTv.setTextColor(Color.parseColor("#4A4A4A"));
			holder.startPlaceTv.setTextColor(Color.parseColor("#4A4A4A"));
			holder.endPlaceTv.setTextColor(Color.parseColor("#4A4A4A"));
			holder.statusDescTv.setTextColor(Color.parseColor("#000000"));
		}
	}
	
	
	
	static class ViewHolder { 
		LinearLayout ll_content;
		ImageView ivTime,ivStart,ivEnd;//时间，起始点，终点的图标
		TextView timeTv;
		TextView startPlaceTv;
		TextView endPlaceTv;
		TextView statusDescTv;//状态描述
		CircleImageView headIv;
		ImageView companyLogo;
	}
	
	static class ViewHolderEmpty { 
		FrameLayout fl_empty;
	}

}
