/*
 * Shows the missed-carpool screen. It sets a title with a back action, then places a new
 * MyMissedAppointmentFragment into R.id.radioView under the tag "MyMissedAppointmentFragment".
 */
package com.selvifen.driver.pinche;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.driver.pinche.fragment.MyMissedAppointmentFragment;

/**
 * 我错过的拼车
 */
public class MyMissedAppointmentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_missed_appointment);
		initTitle();
		initViews();
	}

	public void initTitle() {
		setCommonTitle(new OnLeftClickListener() {
			
			@Override
			public void onLeftClick() {
				
				finish();
			}
		}, "错过拼车", null, null);
	}
	
	@Override
	public void initViews() {
		MyMissedAppointmentFragment missedAppointmentFragment = new MyMissedAppointmentFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// replace removes whatever fragment is already in the container. On recreation onCreate
		// runs again, so a fresh fragment takes the place of any restored one.
		fragmentTransaction.replace(R.id.radioView, missedAppointmentFragment, "MyMissedAppointmentFragment");
		// This commit is permitted even after the activity's state has been saved, but it is then
		// not part of that saved state.
		fragmentTransaction.commitAllowingStateLoss();
	}
	
	@Override
	public void initData() {
		
	}
	
}
