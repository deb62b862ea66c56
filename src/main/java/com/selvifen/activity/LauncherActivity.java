package com.selvifen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selvifen.common.RequestUrl;

/** The app's start: opens the advertisement with its start image and steps aside. */
public class LauncherActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, AdvertisementActivity.class).putExtra("KEY_STATR_IMG_URL", RequestUrl.BASE_URL + RequestUrl.START_IMG));
		finish();
	}
}
