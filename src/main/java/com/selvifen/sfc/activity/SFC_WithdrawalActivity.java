/*
 * Hosts a two-page withdrawal screen: one fragment withdraws to Alipay and the other to a debit
 * card. A ViewPager pages between them and a tab strip labels them. The balance read from the
 * launching intent is kept in a field and exposed through getBalanceMoney.
 */
package com.selvifen.sfc.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.sfc.adapter.SFC_WithdrawalPagerAdapt;
import com.selvifen.sfc.fragment.SFC_WithdrawalToAlipayFragment;
import com.selvifen.sfc.fragment.SFC_WithdrawalToDepositCardFragment;
import com.selvifen.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class SFC_WithdrawalActivity extends BaseActivity {
	private final String TAG = "WithdrawalActivity";
	private PagerSlidingTabStrip tabs;
	private ViewPager viewPager;
	private int balanceMoney;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sfc_activity_withdrawal);
		// The left title action only finishes the activity.
		setCommonTitle(new OnLeftClickListener() {
			
			@Override
			public void onLeftClick() {
				finish();
			}
		}, "提现", null, null);
		initViews();
	}
			
	@Override
	public void initViews() {
		Bundle bundle = getIntent().getExtras();
		// Precondition: the intent must carry extras, because the bundle is used without a null
		// check. A missing "money" key yields 50.
		balanceMoney = bundle.getInt("money", 50);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		SFC_WithdrawalToAlipayFragment alipayFragment = new SFC_WithdrawalToAlipayFragment();
		SFC_WithdrawalToDepositCardFragment withdrawalToDepositCardFragment = new SFC_WithdrawalToDepositCardFragment();
		// This reuses the intent's own extras bundle, so the Alipay fragment receives "money"
		// along with its title, while the debit card fragment gets a new bundle holding only a
		// title.
		bundle.putString("title", "提取到支付宝");
		alipayFragment.setArguments(bundle);
		Bundle _bundle = new Bundle();
		_bundle.putString("title", "提取到储蓄卡");
		withdrawalToDepositCardFragment.setArguments(_bundle);
		// The order of adding fixes the page order: index 0 is Alipay and index 1 is the debit
		// card, so setCurrentItem(0) opens on Alipay.
		fragmentList.add(alipayFragment);
		fragmentList.add(withdrawalToDepositCardFragment);
		SFC_WithdrawalPagerAdapt withdrawalPagerAdapt = new SFC_WithdrawalPagerAdapt(getSupportFragmentManager(), fragmentList);
		viewPager.setAdapter(withdrawalPagerAdapt);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setIndicatorColor(getResources().getColor(R.color.sfc_tab_indicator));
		tabs.setViewPager(viewPager);
		viewPager.setCurrentItem(0);
		
	}

	@Override
	public void initData() {
		
	}
	

	/**
	 * Returns the balance stored by initViews; it stays 0 until initViews has run.
	 */
	public int getBalanceMoney() {
		return balanceMoney;
	}
	
}
