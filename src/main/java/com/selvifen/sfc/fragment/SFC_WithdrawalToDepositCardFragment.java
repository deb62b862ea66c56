/*
 * Collects a deposit card number and a real name, shows the withdrawable balance taken from the
 * hosting SFC_WithdrawalActivity, and submits a withdrawal request to the server. A tap on the
 * apply text passes a repeat-click guard, then withdrawalToDeposit checks both fields, shows a
 * progress dialog and hands the request to ServerDataAccessUtil together with
 * depositWithdrawalsServerCallBack. The callback dismisses the dialog on every path and closes the
 * activity only when the parsed result is exactly the success text.
 */
package com.selvifen.sfc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.fragment.BaseFragment;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.sfc.activity.SFC_WithdrawalActivity;
import com.selvifen.util.MultiClipleckUtil;

import java.lang.reflect.Field;

import org.json.JSONException;

public class SFC_WithdrawalToDepositCardFragment extends BaseFragment implements View.OnClickListener {

    private EditText cardIdEditText;
    private EditText nameEditText;
    private TextView applyWithDrawalTextView;

    /*
        显示可提现余额的view
     */
    private TextView tv_total_money;

    /**
     * Root view inflated in onCreateView; initViews searches it for widgets, so it must be
     * assigned before initViews runs.
     */
    private View view;

    /******************************************
     *
     * 网络请求回调部分
     *
     ********************************************/

    /**
     * 储蓄卡提现
     */
    private ServerCallBack depositWithdrawalsServerCallBack = new ServerCallBack() {
        // Nothing is done here because withdrawalToDeposit already shows the progress dialog
        // before the request is sent.
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String content) {
            try {
                dismissProgressDialog();
                // The parser may throw any of the three exceptions caught below; if it returns any
                // string other than the exact success text, the screen stays open and no toast is
                // shown.
                String result = ServerDataParseUtil.getAliPayAndDepositWithdrawals(content);
                if ("申请退款成功".equals(result)) {
                    showToast(result);
                    // Finishing the hosting activity returns the user from the whole withdrawal
                    // screen, not just this fragment.
                    getActivity().finish();
                }
            } catch (JSONException e) {
                // A JSON parse failure closes the dialog and tells the user the result is unknown.
                dismissProgressDialog();
                showToast("提现结果未知，请稍后查看提现记录");
                e.printStackTrace();
            } catch (ResponseException e) {
                // A server-side error carries its own message, which is shown to the user as is.
                dismissProgressDialog();
                showToast(e.getErrorMessage());
                e.printStackTrace();
            } catch (SessionInvalidException e) {
                dismissProgressDialog();
                showToast(e.getErrorMessage());
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // A request-level failure shows the content string handed to the callback.
            dismissProgressDialog();
            showToast(content);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.sfc_fragment_withdrawal_to_deposit_card, container, false);
        initViews();
        return view;
    }

    @Override
    public void initViews() {
        cardIdEditText = (EditText) view.findViewById(R.id.et_card_id);
        nameEditText = (EditText) view.findViewById(R.id.et_realName);

        applyWithDrawalTextView = (TextView) view.findViewById(R.id.tv_apply_withdrawal);
        applyWithDrawalTextView.setOnClickListener(this);

        tv_total_money = (TextView) view.findViewById(R.id.tv_total_money);

        // 添加相应的数据信息
        SFC_WithdrawalActivity sfc_withdrawalActivity = (SFC_WithdrawalActivity) getActivity();
        // The cast requires this fragment to be hosted by SFC_WithdrawalActivity; any other host
        // throws ClassCastException. The balance is an int, so 120 displays as "120" with no
        // decimals.
        int balanceMoney = sfc_withdrawalActivity.getBalanceMoney();

        tv_total_money.setText(String.valueOf(balanceMoney));
    }

    @Override
    public void initData() {

    }

    /**
     * 提现到储蓄卡
     */
    public void withdrawalToDeposit() {
        // Both inputs are trimmed, so whitespace-only entries fail the emptiness checks below.
        String et_card_id = cardIdEditText.getText().toString().trim();
        String et_realName = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(et_card_id)) {
            showToast("储蓄卡号不能为空");
        } else if (TextUtils.isEmpty(et_realName)) {
            showToast("姓名不能为空");
        } else {
            showPoressDialog("正在提交提现信息");
            // The first three arguments are fixed for this screen; only the card number and name
            // come from user input.
            ServerDataAccessUtil.obtainAliPayAndDeposit_Withdrawals("50",
                    "", "", et_card_id, et_realName,
                    depositWithdrawalsServerCallBack);
        }
    }

    @Override
    public void onClick(View v) {
        // A click is handled only when isMultipleClick returns false, which keeps one tap from
        // sending the request twice.
        if (!MultiClipleckUtil.isMultipleClick()) {
            switch (v.getId()) {
                case R.id.tv_apply_withdrawal:
                    // 提现余额
                    withdrawalToDeposit();
                    break;
            }
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // After super.onDetach, reflection clears the support Fragment's private
            // mChildFragmentManager. The field is found by name, so if it is missing or
            // inaccessible the exception is rethrown as RuntimeException and detaching crashes.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
