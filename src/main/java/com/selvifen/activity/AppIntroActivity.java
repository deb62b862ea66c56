/*
 * Activity whose BaseActivity setup hooks, initViews and initData, both do nothing.
 */
package com.selvifen.activity;

/**
 * 引导页Layout Activity
 */
public class AppIntroActivity extends BaseActivity {
	@Override
	public void initViews() {
	}

	@Override
	public void initData() {
	}

}
