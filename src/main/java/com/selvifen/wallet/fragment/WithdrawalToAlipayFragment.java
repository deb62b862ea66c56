/*
 * Collects an Alipay account, a real name and an amount, checks them and sends a withdrawal
 * request. On a success answer it opens the success page with the amount and closes the host
 * activity. onGetAccountMoney fills the name, account and balance views, and that balance text
 * then serves as the upper limit in the check. The fragment must be hosted by WithdrawalActivity,
 * since onCreateView casts its activity to that type.
 */
package com.selvifen.wallet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.SelviFenApplication;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.fragment.BaseFragment;
import com.selvifen.model.AccountMoney;
import com.selvifen.model.User;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.MultiClipleckUtil;
import com.selvifen.wallet.activity.RuleOfWithDrawalActivity;
import com.selvifen.wallet.activity.WithdrawalActivity;
import com.selvifen.wallet.activity.WithdrawalApplySuccessActivity;

import org.json.JSONException;

/**
 * Alipay withdrawal form. WithdrawalActivity hands it the account data itself (its one listener is
 * the card page), which fill in the name, the account and the available balance.
 */
public class WithdrawalToAlipayFragment extends  BaseFragment implements WithdrawalActivity.OnGetAccountMoneyListener{
	
	private EditText accountEditText;
	private EditText nameEditText;
	private TextView totalTextView;
	private EditText withdrawalEt;
	/**
	 * Amount text of the last submission, kept in a field so the success callback can pass it on
	 * as key_money.
	 */
	private String money;
	
	private WithdrawalActivity withdrawalActivity;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		View contentLayout = inflater.inflate(
				R.layout.fragment_withdrawal_to_alipay, container, false);
		
		totalTextView = (TextView) contentLayout.findViewById(R.id.tv_total_money);
		
		accountEditText = (EditText) contentLayout.findViewById(R.id.et_alipay_account);
		nameEditText = (EditText) contentLayout.findViewById(R.id.et_realName);
		withdrawalEt = (EditText) contentLayout.findViewById(R.id.et_withdrawal_money);
		
		View ruleDesc = contentLayout.findViewById(R.id.tv_withdrawal_rule);
		ruleDesc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), RuleOfWithDrawalActivity.class);
				startActivity(intent);
			}
		});
		
		withdrawalActivity = (WithdrawalActivity) getActivity();
		
		return contentLayout;
	}
	
	
	/** 发起提现 */
	public void withdrawalToAlipay() {
		
		// Checks run in order and stop at the first failure, each with its own toast: empty
		// account, empty name, empty amount, amount or balance not a number, then amount above
		// balance. For amount 50 and balance 30.5 the last check fails. For 30 it passes, and the
		// request goes out with the literal "1", the account and the name, with the card fields
		// left null.
		money = withdrawalEt.getText().toString().trim();
		String alipayAccount = accountEditText.getText().toString().trim();
		String realName = nameEditText.getText().toString().trim();
		String totalStr = totalTextView.getText().toString().trim();
		
		if (TextUtils.isEmpty(alipayAccount)) {
			showToast("支付宝帐户不能为空");
		}else if (TextUtils.isEmpty(realName)) {
			showToast("姓名不能为空");
		}else if (TextUtils.isEmpty(money)) {
			showToast("提现金额怎能不写呢？");
		}else if (!isNumber(money) || !isNumber(totalStr)) {
			showToast("提现金额无效");
		}else if (Double.parseDouble(money) > Double.parseDouble(totalStr)) {
			showToast("余额不足");
		}else {
			ServerDataAccessUtil.getCash(money, "1", 
					alipayAccount, realName, null, null, withdrawalToAlipayHandler );
		}
		
	}
	
	/**
	 * Accepts any text that Double.parseDouble accepts; this check must come before the
	 * comparison, which parses both strings again and would otherwise throw.
	 */
	private static boolean isNumber(String s) {
		try {
			Double.parseDouble(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	public void applyWithAlipay(){
		
		// The submission is skipped whenever MultiClipleckUtil.isMultipleClick() returns true.
		if (!MultiClipleckUtil.isMultipleClick()) {
			withdrawalToAlipay();
		}
		
	}
	
	public boolean isAuthentication(){
		User user = SelviFenApplication.getInstance().getUser_2();
		// TextUtils.equals returns false for a null status, so only a status of exactly "2" gives
		// true.
		return TextUtils.equals(user.getU_is_driver_check(), "2") ;
	}
	
	private ServerCallBack withdrawalToAlipayHandler = new ServerCallBack() {
		
		@Override
		public void onSuccess(String result) {
			try {
				boolean cashResult = ServerDataParseUtil.getCashResult(result);
				
				// The success page starts only when the server reports success and the fragment is
				// still attached, since getActivity() is null after detach. Finishing the host
				// keeps back navigation from returning to the filled form.
				if (cashResult && getActivity() != null) {
					//  跳转 提现申请成功页面
					Bundle bundle = new Bundle();
					bundle.putString("key_money", money);
					
					Intent intent = new Intent(getActivity(), WithdrawalApplySuccessActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					
					getActivity().finish();
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ResponseException e) {
				showToast(e.getErrorMessage());
			} catch (SessionInvalidException e) {
				showToast(e.getErrorMessage());
			}
		}
		
		@Override
		public void onStart() {
		}
		
		@Override
		public void onFailure(Throwable error, String content) {
		}
	};
	
	@Override
	public void initViews() {

	}

	@Override
	public void initData() {

	}

	/**
	 * The balance text set here is the value withdrawalToAlipay later reads as the withdrawal
	 * limit.
	 */
	@Override
	public void onGetAccountMoney(AccountMoney accountMoney) {
		
		nameEditText .setText(accountMoney.getU_real_name());
		accountEditText.setText(accountMoney.getU_alipay_account());
		totalTextView.setText(accountMoney.getMoney_balance());
	}

}
