/*
 * Shows a fixed confirmation layout with a title whose only button finishes the activity. Nothing
 * is loaded: initData is empty, and onCreate does not call it.
 */
package com.selvifen.wallet.activity;

import android.os.Bundle;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;

/**
 * 提现申请已提交
 * 
 */
public class WithdrawalApplySuccessActivity extends BaseActivity {
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wthdrawal_apply_success);
		initViews();
	}

	@Override
	public void initViews() {
		setCommonTitle(new OnLeftClickListener() {

			@Override
			public void onLeftClick() {
				finish();
			}
		}, "提交成功", null, null);
	}

	@Override
	public void initData() {

	}
}
