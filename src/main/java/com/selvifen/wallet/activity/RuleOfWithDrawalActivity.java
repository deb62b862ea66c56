/*
 * Shows the withdrawal-rules page. onCreate inflates its fixed layout, and initViews sets a title
 * whose only button finishes the activity; initData is empty.
 */
package com.selvifen.wallet.activity;

import android.os.Bundle;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;

/**
 * 提现规则
 *
 */
public class RuleOfWithDrawalActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rule_of_with_drawal);
		initViews();
	}

	@Override
	public void initViews() {

		setCommonTitle(new OnLeftClickListener() {
			public void onLeftClick() {
				finish();
			}
		}, "提现规则", null, null);

	}

	@Override
	public void initData() {

	}

}
