/*
 * Shows the user's wallet: a ring chart of how the money splits between balance, cash, paid and
 * cashing, plus the total income and each of those four amounts. On every resume it fetches the
 * account from the server. With no network it rebuilds the account from values saved in
 * preferences instead. Both paths end in setAccountInfo, which saves the amounts first, so the
 * offline path shows the last figures stored. The withdraw button opens WithdrawalActivity with
 * the balance text and the last account fetched.
 */
package com.selvifen.wallet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.SelviFenApplication;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.fragment.BaseFragment;
import com.selvifen.model.AccountMoney;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.NetUtil;
import com.selvifen.util.PreferencesService;
import com.selvifen.view.ConsumeRing;
import com.selvifen.wallet.activity.WithdrawalActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class MyWalletFragment extends BaseFragment {

	private View rootView;
	private ConsumeRing consumeRing;
	private TextView totalIncomeTextView;
	private TextView balanceTv;
	private TextView payedTv;
	private TextView cashTv;
	private TextView cashingTv;
	
	/**
	 * Set only by a successful server parse, never by the offline path, so it can still be null
	 * when the withdraw button sends it.
	 */
	private AccountMoney accountMoney;

	/**
	 * Parses the response into accountMoney and shows it; a null parse leaves the screen
	 * unchanged. A ResponseException or SessionInvalidException shows its error message as a
	 * toast; JSON and other exceptions are only logged.
	 */
	private ServerCallBack getWalletInfoHandler = new ServerCallBack() {
		
		@Override
		public void onSuccess(String result) {
			try {
				accountMoney = ServerDataParseUtil.getAccountMoney(result);
				if (accountMoney != null) {
					setAccountInfo(accountMoney);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ResponseException e) {
				e.printStackTrace();
				showToast(e.getErrorMessage());
			} catch (SessionInvalidException e) {
				showToast(e.getErrorMessage());
			} catch (Exception e) {
				e.printStackTrace();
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_my_wallet, container, false);
		// initViews looks everything up through rootView, so it must run after the inflate above.
		initViews();
		
		return rootView;
	}

	@Override
	public void initViews() {
		consumeRing = (ConsumeRing) rootView.findViewById(R.id.rc_roundCircle);
		totalIncomeTextView = (TextView) rootView.findViewById(R.id.tv_total_income);
		
		balanceTv = (TextView) rootView.findViewById(R.id.tv_balance);
		payedTv = (TextView) rootView.findViewById(R.id.tv_payed);
		cashTv = (TextView) rootView.findViewById(R.id.tv_cash);
		cashingTv = (TextView) rootView.findViewById(R.id.tv_cashing);
		
		View withdrawBtn = rootView.findViewById(R.id.tv_withdrawal);
		withdrawBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The balance text comes from balanceTv, which setEachConsume fills with the raw
				// balance string from the account.
				String balanceMoney = balanceTv.getText().toString().trim();
				Intent intent = new Intent(getActivity(), WithdrawalActivity.class);
				Bundle bundle = new Bundle();
				// When the balance view is empty, both extras are left out and WithdrawalActivity
				// receives an empty bundle.
				if (!TextUtils.isEmpty(balanceMoney)) {
					int balanceMoneyz = 0;
					try {
						// Only whole-number text parses here; any other text, including text with
						// a decimal point, leaves balance_money at 0.
						balanceMoneyz = Integer.parseInt(balanceMoney);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					bundle.putInt("balance_money", balanceMoneyz);
					bundle.putSerializable("key_account", accountMoney);
				}
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
			}
		});
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Loading in onResume refreshes the figures each time the page comes back into view, not
		// only on first creation.
		loadWalletInfo();
	}

	public void loadWalletInfo(){
		// Offline, the saved copy is shown in place of a request, after a toast about the lost
		// connection.
		if (!NetUtil.checkNet(SelviFenApplication.getInstance())) {
			CommonUtil.showToastShort("无法连接到服务器，请检查网络！");
			setAccountInfo(getSavedAccountmoney());
		}else {
			ServerDataAccessUtil.getUserAccount(getWalletInfoHandler);
		}
		
	}
	
	public void setAccountInfo(AccountMoney accountMoney) {
		// Because saving comes before drawing, the offline path writes back the same values it has
		// just read.
		saveAccountMoney(accountMoney);
		int[] rates = getRate(accountMoney);
		setConsumeRate(rates);
		
		String totalIncom = accountMoney.getMoney_total();
		totalIncomeTextView.setText(totalIncom);
		setEachConsume(accountMoney);
	}

	public void setConsumeRate(int[] rates){
		consumeRing.setRate(rates);
	}
	
	/**
	 * Each share is its amount times 100 over the sum of all four, cut down to an int, so the
	 * shares can add up to less than 100. For example, balance 1, cash 1, paid 1 and cashing 0
	 * give a total of 3 and the result {33, 33, 33, 0}. A string that won't parse counts as 0.
	 */
	public int[] getRate(AccountMoney accountMoney){
		
		double balance = 0;
		try {
			balance = Double.parseDouble(accountMoney.getMoney_balance());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		double cash = 0;
		try {
			cash = Double.parseDouble(accountMoney.getMoney_cash());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		double payed = 0;
		try {
			payed = Double.parseDouble(accountMoney.getMoney_pay());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		double cashing = 0;
		try {
			cashing = Double.parseDouble(accountMoney.getMoney_cashing());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		double total = balance + cash + payed + cashing;
		
		// A zero total, for example when every amount is missing or unparsable, returns four zeros
		// rather than dividing by zero.
		if (total == 0) {
			return new int[]{0,0,0,0};
		}
		int rateA = (int) ((balance * 100) / total);
		int rateB = (int) ((cash * 100) / total);
		int rateC = (int) ((payed * 100) / total);
		int rateD = (int) ((cashing * 100) / total);
		
		return new int[]{rateA, rateB, rateC, rateD};
	}
	
	public void setEachConsume(AccountMoney accountMoney){
		
		balanceTv.setText(accountMoney.getMoney_balance());
		payedTv.setText(accountMoney.getMoney_pay());
		cashTv.setText(accountMoney.getMoney_cash());
		cashingTv.setText(accountMoney.getMoney_cashing());
		
	}
	
	@Override
	public void initData() {

	}

	public void saveAccountMoney(AccountMoney accountMoney){
		// These preference keys must match the ones getSavedAccountmoney reads back.
		Map<String, String> info = new HashMap<String, String>();
		info.put("u_money_balance", accountMoney.getMoney_balance());
		info.put("u_money_total", accountMoney.getMoney_total());
		info.put("u_money_cash", accountMoney.getMoney_cash());
		info.put("u_money_pay", accountMoney.getMoney_pay());
		info.put("u_money_cashing", accountMoney.getMoney_cashing());
		PreferencesService.getInstance(getActivity()).saveInfo(info);
	}
	
	public AccountMoney getSavedAccountmoney(){
		PreferencesService instance = PreferencesService.getInstance(getActivity());
		String money_balance = instance.getString("u_money_balance");
		String money_total = instance.getString("u_money_total");
		String money_cash = instance.getString("u_money_cash");
		String money_pay = instance.getString("u_money_pay");
		String money_cashing = instance.getString("u_money_cashing");
		
		// Only the five money fields are stored, so the rebuilt account passes null for the four
		// remaining constructor arguments.
		return new AccountMoney(money_balance, money_total,
				money_cash, money_pay, money_cashing, 
				null, null, null, null);
	}
}
