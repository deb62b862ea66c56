/*
 * Runs a four-page intro pager whose last page asks whether the user is a passenger or a car
 * owner. The four page views are inflated once and kept in a list; the pager adapter adds them to
 * and removes them from the pager. Four indicator views from the activity layout mark the current
 * page. Choosing a role writes "passenger" or "owner" under the "from" preference, passes the same
 * value in a bundle to the login screen and closes this activity.
 */
package com.selvifen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.comotech.vv.R;
import com.selvifen.user.activity.LoginActivity;
import com.selvifen.util.PreferencesService;

import java.util.ArrayList;

public class SplashActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private ViewPager vpSplashPager;
	/**
	 * Page views in display order; the adapter's count and items come from this list.
	 */
	private ArrayList<View> list = new ArrayList<View>();

	private View v1, v2, v3, v4;
	private TextView btnChooseP, btnChooseC;
	private LocationClient mLocationClient;

	private PagerAdapter mAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so an identity comparison
			// matches each key to its view.
			return view == object;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		// Pages are removed when the pager releases them and re-added from the same list when they
		// come back into range.
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(list.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(list.get(position));
			return list.get(position);
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initViews() {
		vpSplashPager = (ViewPager) findViewById(R.id.splash_viewpager);

		View view1 = View.inflate(this, R.layout.splash_1, null);
		View view2 = View.inflate(this, R.layout.splash_2, null);
		View view3 = View.inflate(this, R.layout.splash_3, null);
		View view4 = View.inflate(this, R.layout.splash_4, null);

		// The indicator dots live in the activity layout, not in the pages, so they stay fixed
		// while pages slide.
		v1 = (View) findViewById(R.id.v1);
		v2 = (View) findViewById(R.id.v2);
		v3 = (View) findViewById(R.id.v3);
		v4 = (View) findViewById(R.id.v4);

		// The role buttons exist only on the fourth page.
		btnChooseP = (TextView) view4.findViewById(R.id.splash4_choose_identy_passenger);
		btnChooseC = (TextView) view4.findViewById(R.id.splash4_choose_identy_driver);

		list.add(view1);
		list.add(view2);
		list.add(view3);
		list.add(view4);

		btnChooseP.setOnClickListener(this);
		btnChooseC.setOnClickListener(this);
		vpSplashPager.setAdapter(mAdapter);
		vpSplashPager.setOnPageChangeListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.splash4_choose_identy_passenger:
			Bundle bundle = new Bundle();
			bundle.putString("from", "passenger");
			// The role is stored as well as passed in the intent, so it remains available beyond
			// the login screen's extras.
			PreferencesService.getInstance(this).putString("from", "passenger");
			toLogin(bundle);
			// Finishing here means Back from the login screen does not return to the intro.
			finish();
			break;
		case R.id.splash4_choose_identy_driver:
			Bundle bundle2 = new Bundle();
			bundle2.putString("from", "owner");
			PreferencesService.getInstance(this).putString("from", "owner");
			toLogin(bundle2);
			finish();
			break;
		}
	}

	/**
	 * 跳转到主页面，并携带bundle
	 * 
	 * @param bundle
	 */
	private void toMain(Bundle bundle) {
		// Opens the main screen with the given extras, in the same way toLogin opens the login
		// screen.
		Intent it = new Intent(this, MainActivity.class);
		it.putExtras(bundle);
		startActivity(it);
	}

	/**
	 * 跳转到登录页面 并携带bundle
	 * 
	 * @param bundle
	 */
	private void toLogin(Bundle bundle) {
		Intent it = new Intent(this, LoginActivity.class);
		it.putExtras(bundle);
		startActivity(it);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Each case clears all dots first, so exactly one ends up highlighted; positions outside 0
		// to 3 change nothing.
		switch (position) {
		case 0:
			hideUnSelect();
			v1.setBackgroundResource(R.drawable.splash_circle_select);
			break;
		case 1:
			hideUnSelect();
			v2.setBackgroundResource(R.drawable.splash_circle_select);
			break;
		case 2:
			hideUnSelect();
			v3.setBackgroundResource(R.drawable.splash_circle_select);
			break;
		case 3:
			hideUnSelect();
			v4.setBackgroundResource(R.drawable.splash_circle_select);
			break;
		default:
			break;
		}
	}

	public void hideUnSelect() {
		v1.setBackgroundResource(R.drawable.splash_circle_unselect);
		v2.setBackgroundResource(R.drawable.splash_circle_unselect);
		v3.setBackgroundResource(R.drawable.splash_circle_unselect);
		v4.setBackgroundResource(R.drawable.splash_circle_unselect);
	}
}
