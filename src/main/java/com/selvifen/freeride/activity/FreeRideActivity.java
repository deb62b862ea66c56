package com.selvifen.freeride.activity;

import android.content.Intent;
import android.os.Bundle;

import com.selvifen.activity.BaseActivity;
import com.selvifen.sfc.activity.SFC_InStatusActivity;
import com.selvifen.user.activity.LoginActivity;
import com.selvifen.util.PreferencesService;

/** Entry of free ride: a logged-in user goes on to the free-ride hub, anyone else to login first. */
public class FreeRideActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
	}

	@Override
	public void initViews() {
	}

	@Override
	public void initData() {
		boolean isLogin = PreferencesService.getInstance(this).getBoolean("isLogin", false);
		startActivity(new Intent(this, isLogin ? SFC_InStatusActivity.class : LoginActivity.class));
		finish();
	}
}
