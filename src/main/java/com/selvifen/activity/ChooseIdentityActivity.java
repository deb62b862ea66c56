/*
 * Activity whose BaseActivity setup hooks, initViews and initData, both do nothing.
 */
package com.selvifen.activity;

/**
 * 选择身份activity
 */
public class ChooseIdentityActivity extends BaseActivity {
	@Override
	public void initViews() {
	}

	@Override
	public void initData() {
	}

}
