/*
 * Builds the wallet home screen. On create it asks the server for the account summary, then fills
 * the balance, total income, spending, withdrawn and pending-withdrawal fields. The payment
 * records that come in the same reply are listed through AccountDetailAdapter. The title's right
 * action opens WithdrawalActivity, and the "more details" view opens DetailOfAccountActivity for
 * the full paged history.
 */
package com.selvifen.wallet.new_version;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.AccountDetail;
import com.selvifen.model.PaymentDetail;
import com.selvifen.model.UserAccountInfo;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.wallet.activity.WithdrawalActivity;

import java.util.List;

import org.json.JSONException;

/**
 * 钱包首页
 */
public class WalletActivity extends BaseActivity {
    private TextView accountBalanceTv;
    private TextView totalIncomeTv;
    private TextView totalResumeTv;
    private TextView totalWithdrawTv;
    private TextView cashingTv;
    private ListView listView;
    private TextView moreDetailsTv;
    /**
     * Summary from the latest successful reply; null until one arrives.
     */
    private UserAccountInfo accountInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        setTitle();
        accountBalanceTv = (TextView) findViewById(R.id.tv_account_balance);
        totalIncomeTv = (TextView) findViewById(R.id.tv_total_income);
        totalResumeTv = (TextView) findViewById(R.id.tv_total_resume);
        totalWithdrawTv = (TextView) findViewById(R.id.tv_total_withdraw);
        cashingTv = (TextView) findViewById(R.id.tv_cashing);
        listView = (ListView) findViewById(R.id.lv_details);
        moreDetailsTv = (TextView) findViewById(R.id.tv_more_account_detail);
        // Opens the paged history screen, which loads its own data from page 1.
        moreDetailsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletActivity.this, DetailOfAccountActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        getAccountInfo();
    }

    public void setTitle() {
        setCommonTitle(new OnLeftClickListener() {

            @Override
            public void onLeftClick() {
                finish();
            }
        }, "微微钱包", "提现", new OnRightClickListener() {

            @Override
            public void onRightClick() {
                // The right title action opens the withdrawal screen.
                Intent intent = new Intent(WalletActivity.this, WithdrawalActivity.class);
                startActivity(intent);
            }
        });
    }

    private void setAccountBalance(UserAccountInfo accountInfo) {
        // Amounts are shown exactly as the server's strings, with no formatting.
        accountBalanceTv.setText(accountInfo.getU_money_balance());
        totalIncomeTv.setText(accountInfo.getU_money_total());
        totalResumeTv.setText(accountInfo.getU_money_pay());
        totalWithdrawTv.setText(accountInfo.getU_money_cash());
        String cashingMoney = accountInfo.getU_money_cashing();
        // The pending note is set only for a non-empty value, so "30" shows "(即将到帐 ¥30)" and an
        // empty value leaves the view as it was.
        if (!TextUtils.isEmpty(cashingMoney)) {
            cashingTv.setText("(即将到帐 ¥" + cashingMoney + ")");
        }
    }

    private void setDetails(List<PaymentDetail> paymentDetails) {
        // A new adapter is built on each call around the given list, replacing any earlier one.
        AccountDetailAdapter adapter = new AccountDetailAdapter(this, paymentDetails);
        listView.setAdapter(adapter);
    }

    public void getAccountInfo() {
        ServerDataAccessUtil.getAccount(new ServerCallBack() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                try {
                    // Parsing may throw. JSON errors are only logged, while server-reported and
                    // session errors show their message.
                    AccountDetail accountDetail = ServerDataParseUtil.getAccount(response);
                    accountInfo = accountDetail.getAccountInfo();
                    List<PaymentDetail> paymentDetails = accountDetail.getDetails();
                    if (accountDetail != null) {
                        setAccountBalance(accountInfo);
                    }
                    // The list is filled only when records came back; an empty result leaves the
                    // list view unchanged.
                    if (paymentDetails != null && paymentDetails.size() > 0) {
                        setDetails(paymentDetails);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ResponseException e) {
                    e.printStackTrace();
                    showToast(e.getErrorMessage());
                } catch (SessionInvalidException e) {
                    e.printStackTrace();
                    showToast(e.getErrorMessage());
                }
            }

            // Network failures are ignored, so the fields keep whatever they showed before.
            @Override
            public void onFailure(Throwable throwable, String response) {

            }
        });
    }
}
