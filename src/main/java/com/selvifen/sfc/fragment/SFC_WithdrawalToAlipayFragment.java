/*
 * Collects an Alipay account and real name, shows the balance taken from the hosting
 * SFC_WithdrawalActivity, and submits a withdrawal request. A click on the apply view runs
 * validation, opens a progress dialog and sends the request through ServerDataAccessUtil. The
 * callback field closes that dialog on every outcome and finishes the activity when the server
 * confirms. The host must be SFC_WithdrawalActivity, because initViews casts to it.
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

public class SFC_WithdrawalToAlipayFragment extends BaseFragment implements View.OnClickListener{

	private View contentLayout;
	private EditText accountEditText;
	private EditText nameEditText;
	private TextView applyWithDrawalTextView;
    private TextView totalTextView;


	
	/**
	 * Every path closes the progress dialog opened in withdrawalToAlipay. Only the exact success
	 * message shows a toast and finishes the activity; any other parsed result closes the dialog
	 * with no message. Parse, response and session errors each show a toast, and a failed request
	 * shows the content string.
	 */
	private ServerCallBack aliPayWithdrawalsServerCallBack=new ServerCallBack() {
		
		@Override
		public void onStart() {
			
		}
		
		@Override
		public void onSuccess(String resultJsonString) {
			try {
				dismissProgressDialog();
				String aliPay_deposit_Withdrawals = ServerDataParseUtil.getAliPayAndDepositWithdrawals(resultJsonString);
				if("申请退款成功".equals(aliPay_deposit_Withdrawals)){
					showToast(aliPay_deposit_Withdrawals);
					getActivity().finish();
					
				}
			} catch (JSONException e) {
				// A JSON error after sending means the request may have gone through, so the user
				// is told to check the status later.
				dismissProgressDialog();
				showToast("服务器返回数据异常，请稍后确认提现状态");
				e.printStackTrace();
			} catch (ResponseException e) {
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
			dismissProgressDialog();
			showToast(content);
		}
	};
    private TextView tv_total_money;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated against the container without attaching it, so the root keeps its layout
		// params.
		contentLayout = inflater.inflate(R.layout.sfc_fragment_withdrawal_to_alipay, container,false);

		initViews();
		return contentLayout;
	}

	@Override
	public void initViews() {
		totalTextView = (TextView) contentLayout.findViewById(R.id.tv_total_money);

		accountEditText = (EditText) contentLayout.findViewById(R.id.et_alipay_account);
		nameEditText = (EditText) contentLayout.findViewById(R.id.et_realName);
		applyWithDrawalTextView = (TextView) contentLayout.findViewById(R.id.tv_apply_withdrawal);
		applyWithDrawalTextView.setOnClickListener(this);

        // This is the same view as totalTextView. The int balance is shown as a plain number, so
        // 150 becomes "150".
        tv_total_money=(TextView)contentLayout.findViewById(R.id.tv_total_money);
        // The cast throws ClassCastException under any other host.
        SFC_WithdrawalActivity fragmentActivity=(SFC_WithdrawalActivity) getActivity();
        int balanceMoney=fragmentActivity.getBalanceMoney();
        tv_total_money.setText(String.valueOf(balanceMoney));
		
	}

	@Override
	public void initData() {
		
	}
	
	public void withdrawalToAlipay() {
		
		// Both inputs are trimmed, so entries of only whitespace count as empty. The account is
		// checked first, so at most one toast appears.
		String alipayAccount=accountEditText.getText().toString().trim();
		String alipayName=nameEditText.getText().toString().trim();
		if(TextUtils.isEmpty(alipayAccount)){
			showToast("支付宝帐户不能为空");
		}else if (TextUtils.isEmpty(alipayName)) {
			showToast("姓名不能为空");
		}else if (!TextUtils.isEmpty(alipayAccount)&&!TextUtils.isEmpty(alipayName)) {
			showPoressDialog("正在提交提现信息");
			// A fixed "1" and two empty strings are sent along with the account and name; the
			// result arrives on aliPayWithdrawalsServerCallBack.
			ServerDataAccessUtil.obtainAliPayAndDeposit_Withdrawals("1", alipayAccount, alipayName, "", "", aliPayWithdrawalsServerCallBack);
		}
	}

	@Override
	public void onClick(View v) {
		
		// Clicks are ignored while MultiClipleckUtil.isMultipleClick() returns true, and only the
		// apply view is handled.
		if (!MultiClipleckUtil.isMultipleClick()) {
			
			switch (v.getId()) {

			case R.id.tv_apply_withdrawal:
	
				withdrawalToAlipay();
				break;

			default:
				break;
			}
		}
	}
	
	@Override  
	public void onDetach() {  
	    // Uses the same reflective clearing of the child fragment manager as the other fragments;
	    // a missing or unwritable field ends in RuntimeException.
	    super.onDetach();  
	    try {  
	        Field childFManager = Fragment.class.getDeclaredField("mChildFragmentManager");  
	        childFManager.setAccessible(true);  
	        childFManager.set(this, null);  
	  
	    } catch (NoSuchFieldException e) {  
	        throw new RuntimeException(e);  
	    } catch (IllegalAccessException e) {  
	        throw new RuntimeException(e);  
	    }  
	}
}
