/*
 * Collects a bank, a card number, a real name and an amount for a withdrawal to a bank card,
 * checks them and sends the request. On success it opens the success page with the amount and
 * finishes the host. The bank is picked from a fixed list in a wheel dialog at the bottom of the
 * screen. In onCreateView the fragment registers as the host WithdrawalActivity's account
 * listener. onGetAccountMoney then fills the form and sets totalMoney, the limit
 * withdrawalToDeposit needs before it will send anything.
 */
package com.selvifen.wallet.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import org.json.JSONException;

public class WithdrawalToDepositCardFragment extends BaseFragment implements WithdrawalActivity.OnGetAccountMoneyListener{
	
	private TextView bankTv;
	private EditText cardIdEditText;
	private EditText nameEditText;
	private EditText  withdrawalEt;
	
	/**
	 * Amount text of the last submission, kept so the success callback can pass it on as
	 * key_money.
	 */
	private String money;
	/**
	 * Stays null until onGetAccountMoney runs, and withdrawalToDeposit refuses to submit while it
	 * is null.
	 */
	private String totalMoney;
	private WithdrawalActivity withdrawalActivity;
	
	/**
	 * Order matters: the wheel shows these entries by position, and the OK button reads the name
	 * back by the selected index.
	 */
	private String[] banks = {"工商银行", "农业银行", "建设银行", "交通银行", "招商银行", "光大银行", "中信银行",
			"浦发银行", "广发银行", "民生银行", "兴业银行", "平安银行"};

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_withdrawal_to_deposit_card,
				container, false);
		
		cardIdEditText = (EditText) view.findViewById(R.id.et_card_id);
		nameEditText = (EditText) view.findViewById(R.id.et_realName);
		withdrawalEt = (EditText) view.findViewById(R.id.et_withdrawal_money);
		
		View bankLayout = view.findViewById(R.id.ll_bank);
		bankTv = (TextView) view.findViewById(R.id.tv_bank_name);
		view.findViewById(R.id.iv_arrow_right);
		View ruleDesc = view.findViewById(R.id.tv_withdrawal_rule);
		
		bankLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showBanks(getActivity());
			}
		});
		
		ruleDesc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), RuleOfWithDrawalActivity.class);
				startActivity(intent);
			}
		});
		
		withdrawalActivity = (WithdrawalActivity) getActivity();
		// Registration comes after every view is bound, so a callback fired straight away still
		// finds the views it writes.
		withdrawalActivity.setOnGetAccountMoneyListener(this);
		return view;
	}
	
	
	/**
	 * Each field is overwritten only when the account holds a non-empty value, so a missing bank
	 * name or card number keeps what the user already picked or typed. A null account changes
	 * nothing.
	 */
	public void setAccountInfo(AccountMoney accountMoney){
		if (accountMoney != null) {
			String u_bank_name = accountMoney.getU_bank_name();
			String u_bank_account = accountMoney.getU_bank_account();
			String u_real_name = accountMoney.getU_real_name();
			
			if (!TextUtils.isEmpty(u_bank_name)) {
				bankTv.setText(u_bank_name);
			}
			
			if (!TextUtils.isEmpty(u_bank_account)) {
				cardIdEditText.setText(u_bank_account);
			}
			
			if (!TextUtils.isEmpty(u_real_name)) {
				nameEditText.setText(u_real_name);
			}
		}
		
	}
	
	public void showBanks(Activity context) {
		
		// The display width is used so the dialog spans the full screen.
		Display display = context.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();  
		
		// The window is configured after show(), so the bottom gravity, full width and custom
		// layout replace the dialog's default look.
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);  
		window.setContentView(R.layout.layout_bank_select);  
		
		View.inflate(context, R.layout.layout_bank_select, null);
		final WheelView wheelView = (WheelView) window.findViewById(R.id.wv_bank);
		// Three rows are visible at once, and item 1, the second bank in the list, is preselected
		// below.
		wheelView.setVisibleItems(3); // Number of items  
		BankAdapter adapter = new BankAdapter( context ,R.layout.city_holo_layout, R.id.city_name);
		wheelView.setViewAdapter(adapter);
		wheelView.setCurrentItem(1);
		
		TextView cancelTv = (TextView) window.findViewById(R.id.tv_cancel);
		TextView okTv = (TextView) window.findViewById(R.id.tv_ok);
		
		cancelTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		okTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The selected index maps straight into banks, the same array the adapter draws
				// its rows from.
				int item = wheelView.getCurrentItem();
				bankTv.setText(banks[item]);
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Wheel adapter that shows the entries of banks by index, drawing each row with the given
	 * layout and text view.
	 */
	class BankAdapter extends AbstractWheelTextAdapter {
		
		public BankAdapter(Context context, int itemResource, int itemTextResource) {
	        super(context, itemResource, itemTextResource);
	    }

		@Override
		public int getItemsCount() {
			return banks.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return banks[index];
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			return super.getItem(index, convertView, parent);
		}
	}
	
	
	@Override
	public void initViews() {
	}

	@Override
	public void initData() {
	}

	
	/**
	 * The passed account is not read; the data and the balance come from the host activity, and
	 * nothing happens while the host has no account yet. totalMoney receives the balance as text
	 * and also appears in the amount hint.
	 */
	@Override
	public void onGetAccountMoney(AccountMoney accountMoney) {
		if (withdrawalActivity != null && withdrawalActivity.getAccountMoney() != null)  {
			setAccountInfo(withdrawalActivity.getAccountMoney());
			totalMoney = String.valueOf(withdrawalActivity.getBalanceMoney());
			withdrawalEt.setHint("可提现金额 " + totalMoney + " 元");
		}
	}

	/** 发起提现 */
	public void withdrawalToDeposit() {
		
		// Checks stop at the first failure, each with a toast: empty bank text or bank text
		// lacking 银行 (which every listed name contains), empty card number, empty name, empty
		// amount, unparsable amount, no balance yet, then amount above balance. For amount 100 and
		// balance 80.0 the last check fails. For 80 the request goes out with the literal "2", no
		// Alipay account, and the name, card number and bank.
		money = withdrawalEt.getText().toString().trim();
		String bankAccount = cardIdEditText.getText().toString().trim();
		String realName = nameEditText.getText().toString().trim();
		String bankName = bankTv.getText().toString().trim();
		
		if (TextUtils.isEmpty(bankName) || !bankName.contains("银行")) {
			showToast("请选择银行");
		}else if (TextUtils.isEmpty(bankAccount)) {
			showToast("储蓄卡号不能为空");
		}else if (TextUtils.isEmpty(realName)) {
			showToast("姓名不能为空");
		}else if (TextUtils.isEmpty(money)) {
			showToast("提现金额怎能不写呢？");
		}else {
			// An amount that fails to parse is rejected.
			double parseMoney = 0;
			try {
				parseMoney = Double.parseDouble(money);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				showToast("提现金额格式不正确");
				return;
			}
			// totalMoney is set only by onGetAccountMoney, so a submit made before the account
			// arrives is refused here instead of reaching the parse below.
			if (totalMoney == null) {
				showToast("账户信息获取中，请稍后再试");
				return;
			}
			Double parseTotalStr = Double.parseDouble(totalMoney);
			if (parseMoney > parseTotalStr) {
				showToast("余额不足");
			}else {
				ServerDataAccessUtil.getCash(money, "2", 
						null, realName, bankAccount, bankName,withdrawalToDepositHandler );
			}
			
		}
		
	}
	
	/**
	 * TextUtils.equals returns false for a null status, so only a status of exactly "2" gives
	 * true.
	 */
	public boolean isAuthentication(){
		User user = SelviFenApplication.getInstance().getUser_2();
		return TextUtils.equals(user.getU_is_driver_check(), "2") ;
	}
	
	/**
	 * The submission is skipped whenever MultiClipleckUtil.isMultipleClick() returns true.
	 */
	public void applyWithDepositCard(){
		
		if (!MultiClipleckUtil.isMultipleClick()) {
			withdrawalToDeposit();
		}
		
	}
	

	/**
	 * On a success answer it opens WithdrawalApplySuccessActivity with the amount and finishes the
	 * host, so back does not lead to the form. A detached fragment returns without navigating.
	 * Response and session errors show their message as a toast; a JSON error is only logged.
	 */
	private final ServerCallBack withdrawalToDepositHandler = new ServerCallBack() {
		
		@Override
		public void onSuccess(String result) {
			try {
				boolean cashResult = ServerDataParseUtil.getCashResult(result);
				
				if (cashResult) {
					//  跳转 提现申请成功页面
					Bundle bundle = new Bundle();
					bundle.putString("key_money", money);
					
					Activity activity = getActivity();
					if (activity == null) {
						return;
					}
					Intent intent = new Intent(activity, WithdrawalApplySuccessActivity.class);
					intent.putExtras(bundle);
					activity.startActivity(intent);
					
					activity.finish();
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
	
	
}
