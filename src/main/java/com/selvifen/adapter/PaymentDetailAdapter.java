/*
 * Turns a list of Payment records into transaction rows, each showing a type description, a time
 * and a signed amount whose color follows the sign. The constructor converts every Payment into a
 * display-ready PaymentInfo once, through getPaymentInfos and getPaymentInfoByPayment. getView
 * then binds the PaymentInfo at the same position into a recycled row through setItemInfo.
 */
package com.selvifen.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.model.Payment;

import java.util.ArrayList;
import java.util.List;

public class PaymentDetailAdapter extends ListAdapter<Payment>{
	private Context mContext;
	/**
	 * One PaymentInfo per Payment, in the list's order, so a row position indexes both lists; it
	 * is null when the list given to the constructor is null or empty.
	 */
	private List<PaymentInfo> paymentInfos;
	public PaymentDetailAdapter(Context con,List<Payment> list){
		super(con);
		this.mContext=con;
		this.mList=list;
		// Built once from the same list stored in mList, so the rows show the payments as they
		// were at construction.
		this.paymentInfos=getPaymentInfos(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// The cast requires the Context given to the constructor to be an Activity. Each row
			// is inflated once and its three TextViews are cached in a ViewHolder tag, so a
			// recycled row only gets new text.
			convertView = ((Activity) mContext).getLayoutInflater().inflate(
					R.layout.activity_payment_details_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvPaymentType = (TextView) convertView.findViewById(R.id.activity_payment_details_item_type);
			viewHolder.tvPaymentTime = (TextView) convertView.findViewById(R.id.activity_payment_details_item_time);
			viewHolder.tvPaymentMoney = (TextView) convertView.findViewById(R.id.activity_payment_details_item_money);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PaymentInfo paymentInfo=paymentInfos.get(position);
		setItemInfo(viewHolder, paymentInfo);
		return convertView;
	}
	
	/**
	 * Sets the money color on every bind, so a recycled row never keeps the color of the payment
	 * it showed before.
	 */
	public void setItemInfo(ViewHolder viewHolder,PaymentInfo paymentInfo){
		viewHolder.tvPaymentType.setText(paymentInfo.getTypeDescription());
		viewHolder.tvPaymentTime.setText(paymentInfo.getTime());
		viewHolder.tvPaymentMoney.setText(paymentInfo.getInOrOutMoney());
		viewHolder.tvPaymentMoney.setTextColor(paymentInfo.getColor());
	}
	
	/**
	 * Holds the values ready for display: the type description, the time, the signed money string
	 * and the ARGB color for the money text.
	 */
	class PaymentInfo{
		String typeDescription;
		String time;
		String inOrOutMoney;
		int color;
		
		
		public String getTypeDescription() {
			return typeDescription;
		}
		public void setTypeDescription(String typeDescription) {
			this.typeDescription = typeDescription;
		}
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}
		public String getInOrOutMoney() {
			return inOrOutMoney;
		}
		public void setInOrOutMoney(String inOrOutMoney) {
			this.inOrOutMoney = inOrOutMoney;
		}
		public int getColor() {
			return color;
		}
		public void setColor(int color) {
			this.color = color;
		}
		
	}
	
	public List<PaymentInfo> getPaymentInfos(List<Payment> mList){
		List<PaymentInfo> list=null;
		if(mList!=null&&mList.size()>0){
			list=new ArrayList<PaymentInfo>();
			PaymentInfo paymentInfo=new PaymentInfo();
			for(int i=0;i<mList.size();i++){
				Payment payment=mList.get(i);
				paymentInfo=getPaymentInfoByPayment(payment);
				list.add(paymentInfo);
			}
		}
		return list;
	}
	
	//type==1,载客收入+ 2，拼车支出- 3，提现-支付宝- 4，提现-储蓄卡- 5，退款+
	public PaymentInfo getPaymentInfoByPayment(Payment payment){
		// Derives the row values from the payment's type code and raw money string; the sign
		// prefix is chosen by the type, and the color is then chosen from the resulting string.
		PaymentInfo paymentInfo=new PaymentInfo();
		String type=payment.getType();
		String inoutMoney=payment.getMoney();
		// With no type there is no description and no sign, and the raw money is shown in #51A7FF.
		if(TextUtils.isEmpty(type)){
			paymentInfo.setTypeDescription("");
			paymentInfo.setTime(payment.getTime());
			paymentInfo.setInOrOutMoney(inoutMoney);
			paymentInfo.setColor(Color.parseColor("#51A7FF"));
		}else{
			String typeDescription="";
			// A non-numeric type makes parseInt throw NumberFormatException, which is not caught
			// here; a number outside 1 to 5 leaves the description empty and the money unsigned.
			switch (Integer.parseInt(type)) {
			case 1:
				typeDescription="载客收入";
				inoutMoney="+"+inoutMoney;
				break;
			case 2:
				typeDescription="拼车支出";
				inoutMoney="-"+inoutMoney;
				break;
			case 3:
				typeDescription="提现-支付宝";
				inoutMoney="-"+inoutMoney;
				break;
			case 4:
				typeDescription="提现-储蓄卡";
				inoutMoney="-"+inoutMoney;
				break;
			case 5:
				typeDescription="退款";
				inoutMoney="+"+inoutMoney;
				break;
			}
			paymentInfo.setTypeDescription(typeDescription);
			paymentInfo.setTime(payment.getTime());
			int color=0;
			// A signed zero collapses to a plain "0" in #51A7FF. For example, type 1 with money
			// "0" gives "+0", which becomes "0", but "0.00" gives "+0.00" and is kept.
			if (TextUtils.equals("+0", inoutMoney)||TextUtils.equals("-0", inoutMoney)) {
				paymentInfo.setInOrOutMoney("0");
				inoutMoney="0";
				color=Color.parseColor("#51A7FF");
			}else{
				// Any minus sign gives #F7A62E. Type 2 with "12.5" gives "-12.5" in that color,
				// and an unmatched type with raw "-3" also gets it.
				if(inoutMoney.contains("-")){
					color=Color.parseColor("#F7A62E");
				}else{
					color=Color.parseColor("#51A7FF");
				}
			}
			paymentInfo.setInOrOutMoney(inoutMoney);
			paymentInfo.setColor(color);
		}
		return paymentInfo;
	}
	
	static class ViewHolder {
		TextView tvPaymentType;
		TextView tvPaymentTime;
		TextView tvPaymentMoney;
	}

}
