package com.selvifen.freeride.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.sfc.activity.SFC_InStatusActivity;
import com.selvifen.user.activity.LoginActivity;
import com.selvifen.util.PreferencesService;

/**
 * Entry of free ride: the user picks 乘客 or 车主, kept as the "from" preference that the sfc screens read; then a
 * logged-in user goes on to the free-ride hub, anyone else to login first.
 */
public class FreeRideActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_free_ride);
	}

	@Override
	public void initData() {
	}

	/** The layout's two buttons call this. */
	public void pick(View button) {
		PreferencesService prefs = PreferencesService.getInstance(this);
		prefs.putString("from", button.getId() == R.id.bt_owner ? "owner" : "passenger");
		startActivity(new Intent(this, prefs.getBoolean("isLogin", false) ? SFC_InStatusActivity.class : LoginActivity.class));
		finish();
	}
}
