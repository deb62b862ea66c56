/*
 * Builds the withdrawal detail screen. onCreate sets the layout, looks up its text views and sets
 * a title whose back action finishes the screen. It then reads the PaymentDetail passed in the
 * launching intent as the serializable extra "payment_detail".
 */
package com.selvifen.wallet.new_version;

import android.os.Bundle;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.model.PaymentDetail;

/**
 * 提现详情页面
 */
public class DetailOfWithdrawActivity extends BaseActivity {
    private TextView moneyTv;
    private TextView nameTv;
    private TextView bankCardTv;
    private TextView accountTv;
    private TextView requestTimeTv;
    private TextView sendTimeTv;
    private TextView statusTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_of_withdraw);
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        setTitle();
        moneyTv = (TextView) findViewById(R.id.tv_money);
        nameTv = (TextView) findViewById(R.id.tv_name);
        bankCardTv = (TextView) findViewById(R.id.tv_withdrawal_to);
        accountTv = (TextView) findViewById(R.id.tv_account);
        requestTimeTv = (TextView) findViewById(R.id.tv_time);
        statusTv = (TextView) findViewById(R.id.tv_status);
        sendTimeTv = (TextView) findViewById(R.id.tv_send_time);
    }

    @Override
    public void initData() {
        // The launching intent must carry extras, because the Bundle from getExtras() is used
        // directly and is null when no extras were set.
        PaymentDetail paymentDetail = (PaymentDetail) getIntent().getExtras().getSerializable("payment_detail");
    }

    public void setTitle() {
        // The left action closes the screen; the two strings are passed as the title texts, and no
        // right-click listener is given.
        setCommonTitle(new OnLeftClickListener() {

            @Override
            public void onLeftClick() {
                finish();
            }
        }, "我的钱包", "提现详情", null);
    }

    public void setWithdrawalDetail(PaymentDetail paymentDetail) {
    }
}
