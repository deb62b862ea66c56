/*
 * Turns a list of PaymentDetail records into list rows. Each new row inflates wallet_detail_item
 * and keeps its views in a ViewHolder stored as the row's tag, so recycled rows skip the view
 * lookups. The adapter holds the caller's list object itself, not a copy, so callers that clear or
 * append through getDetails() must call notifyDataSetChanged() afterwards. Each row shows the type
 * text, time, a colour-coded signed amount and the status text. setIncomeOrOut is a separate
 * helper that picks the sign from the record's type code instead of from the amount text.
 */
package com.selvifen.wallet.new_version;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.model.PaymentDetail;

import java.util.List;

public class AccountDetailAdapter extends BaseAdapter {
    List<PaymentDetail> details;

    public List<PaymentDetail> getDetails() {
        return details;
    }

    public void setDetails(List<PaymentDetail> details) {
        this.details = details;
    }

    public AccountDetailAdapter(Context mContext, List<PaymentDetail> details) {
        this.mContext = mContext;
        this.details = details;
    }

    private Context mContext;

    @Override
    public int getCount() {
        // details must be non-null here, because size() is called on it directly.
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the row's place in the list and not the
        // record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and gets a fresh holder; a recycled row gets back the holder that
        // was set as its tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.wallet_detail_item, null);
            viewHolder = new ViewHolder();
            viewHolder.headIv = (ImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.typeTv = (TextView) convertView.findViewById(R.id.tv_type_desc);
            viewHolder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.moneyTv = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.statusTv = (TextView) convertView.findViewById(R.id.tv_status_desc);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PaymentDetail paymentDetail = details.get(position);
        viewHolder.typeTv.setText(paymentDetail.getTypeCn());
        viewHolder.timeTv.setText(paymentDetail.getOptime());
        String buyMoney = paymentDetail.getBalance_var();
        // The colour and sign come from the amount text. "-20.00" is shown red as is, while
        // "15.00" becomes "+15.00" in green.
        if (buyMoney != null && buyMoney.contains("-")) {
            viewHolder.moneyTv.setTextColor(Color.parseColor("#e92929"));
        } else {
            viewHolder.moneyTv.setTextColor(Color.parseColor("#0aba27"));
            buyMoney = "+" + buyMoney;
        }
        viewHolder.moneyTv.setText(buyMoney);
        viewHolder.statusTv.setText(paymentDetail.getStatusCn());
        String avatarUrI = paymentDetail.getAvatar();
        // The tag must be set on newly inflated rows so that the getTag() branch finds the holder
        // when the row is reused.
        convertView.setTag(viewHolder);
        return convertView;
    }

    /**
     * Type codes "2", "3", "4" and "10" get a "-" prefix; "1" and "5" to "8" and any other code
     * keep "+". For example, type "3" with balance "50" shows "-50". The type must be non-null,
     * since a switch on a null String throws.
     */
    public void setIncomeOrOut(TextView textView, PaymentDetail paymentDetail) {
        String type = paymentDetail.getType();
        String ODD = "+";
        switch (type) {
            case "1":
                break;
            case "2":
                ODD = "-";
                break;
            case "3":
            case "4":
                ODD = "-";
                break;
            case "5":
            case "6":
            case "7":
            case "8":
                break;
            case "10":
                ODD = "-";
                break;
            default:
                break;
        }
        textView.setText(ODD + paymentDetail.getBalance_var());
    }

    /**
     * Caches the looked-up child views, so findViewById runs only when a row is first inflated.
     */
    static class ViewHolder {
        private ImageView headIv;
        private TextView typeTv;
        private TextView timeTv;
        private TextView statusTv;
        private TextView moneyTv;
    }
}
