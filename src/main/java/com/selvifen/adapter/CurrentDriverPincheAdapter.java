package com.selvifen.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.comotech.vv.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvifen.chat.activity.ChatActivity;
import com.selvifen.model.OrderP;
import com.selvifen.util.DateUtil;
import com.selvifen.util.EMUtil;
import com.selvifen.util.ImageLoaderUtil;

import java.util.List;

/**
 * 当前状态-司机
 */
public class CurrentDriverPincheAdapter extends BaseAdapter {

	private final Activity mContext;
	private List<OrderP> mOrders;

	public CurrentDriverPincheAdapter(Activity context, List<OrderP> objects) {
		this.mContext = context;
		this.mOrders = objects;
	}

	public void setOrderPList(List<OrderP> orderPs) {
		this.mOrders = orderPs;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.layout_current_pinche_item, null);
			holder = new ViewHolder();
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvStart = (TextView) convertView.findViewById(R.id.tv_start);
			holder.tvDestination = (TextView) convertView.findViewById(R.id.tv_end);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvMsgNum = (TextView) convertView.findViewById(R.id.tv_msg_num);
			holder.statusDescTv = (TextView) convertView.findViewById(R.id.tv_status_desc);
			holder.ivMsg = (ImageView) convertView.findViewById(R.id.iv_message);
			holder.companyLogo = (ImageView) convertView.findViewById(R.id.iv_company_logo);//公司logo

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final OrderP order = mOrders.get(position);

		ImageView headIv = (ImageView) convertView.findViewById(R.id.iv_head);
		setHeadAvatar(order.getU_avatar(), headIv);

		//公司Logo
		String companyLogo = order.getCompany_logo();
		if (!TextUtils.isEmpty(companyLogo)) {
			ImageLoader.getInstance().displayImage(companyLogo, holder.companyLogo);
			holder.companyLogo.setVisibility(View.VISIBLE);
		} else {
			holder.companyLogo.setVisibility(View.GONE);
		}
		String u_sex = order.getU_sex();//1：男；2：女
		if (TextUtils.equals("1", u_sex)) {
			holder.tvName.setText(order.getU_nickname() + "先生");
		} else {
			holder.tvName.setText(order.getU_nickname() + "女士");
		}
		holder.tvTime.setText(DateUtil.getDateDescription(order.getR_start_off_time()));
		holder.tvStart.setText(order.getR_start_place());
		holder.tvDestination.setText(order.getR_end_place());
		setStatusDecription(holder, order);
		int unReadMessageNum = EMUtil.getUnReadMessageNum(order.getU_phone());
		if (unReadMessageNum > 0) {
			holder.tvMsgNum.setText(String.valueOf(unReadMessageNum));
			holder.tvMsgNum.setVisibility(View.VISIBLE);
		} else {
			holder.tvMsgNum.setVisibility(View.GONE);
		}

		holder.ivMsg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ChatActivity.class);
				int chatType = 1;// 单聊
				intent.putExtra("chatType", chatType);
				String userPhone = order.getU_phone();
				intent.putExtra("userId", userPhone);
				intent.putExtra("PERSON_TYPE", "1");
				mContext.startActivity(intent);
				EMUtil.resetUnReadMessage(userPhone);//重置未读消息计数
			}
		});
		convertView.setTag(R.drawable.alipay_icon, order);
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * 设置头像
	 * 
	 * @param mAvatar
	 * @param headIv
	 */
	public void setHeadAvatar(String mAvatar, ImageView headIv) {
		if (!TextUtils.isEmpty(mAvatar) && mContext != null) {
			ImageLoaderUtil.setAvatarImageUnSex(mAvatar, headIv);
		}
	}

	public void setStatusDecription(ViewHolder holder, OrderP order) {
		String status = order.getO_status();
		int s = 0;
		if (!TextUtils.isEmpty(status)) {
			try {
				s = Integer.parseInt(status);
			} catch (Exception e) {
				s = -99;
				e.printStackTrace();
			}
		}
		String decript = "";
		switch (s) {
			case -10:
				decript = "取消待确认";
				break;
			case 1:
				decript = "待支付";
				break;
			case 2:
				decript = "待上车";
				break;
			case 3:
				if (TextUtils.equals("0", order.getO_p_evaluate_score())//0未评 1已评
						|| TextUtils.equals("0", order.getO_d_evaluate_score())) {//0未评 1已评
					decript = "待评价";
				} else {
					decript = "";
				}
				break;
			default:
				decript = "";
				break;
		}
		holder.statusDescTv.setText(decript);
	}

	class ViewHolder {
		TextView tvTime, tvStart, tvDestination;
		TextView tvName;
		TextView tvMsgNum;
		ImageView ivMsg;
		TextView statusDescTv;
		ImageView companyLogo;
	}
}
