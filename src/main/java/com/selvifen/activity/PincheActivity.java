/*
 * Builds the carpool screen: a three-page ViewPager (map, detail, chat) kept in step with a
 * ThreeRadioSelectFragment that acts as a three-option selector. A tap on an option moves the
 * pager, and a page change calls performClick on the matching option, so the two stay in
 * agreement. The option views are fetched only inside a posted runnable, after the selector
 * fragment is attached. That runnable also clicks the left option so the screen starts on the map
 * page.
 */
package com.selvifen.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.comotech.vv.R;
import com.selvifen.adapter.AppointmentPagerAdapt;
import com.selvifen.fragment.PincheChatFragment;
import com.selvifen.fragment.PincheDetailFragment;
import com.selvifen.fragment.PincheMapFragment;
import com.selvifen.fragment.ThreeRadioSelectFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程预约
 *
 */
public class PincheActivity extends BaseActivity {
	
	private ViewPager viewPager;
	private ThreeRadioSelectFragment radioFragment;
	private View leftLayout;
	private View centerLayout;
	private View rightLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment);
		// A selector is added only on a fresh start; after recreation, the fragment manager
		// restores it itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new ThreeRadioSelectFragment()).commit();
		}
		setCommonTitle(new OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		}, "拼车", null, null);
		initViews();
	}
	
	@Override
	public void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		List<Fragment> fragmentList = new ArrayList<>();
		radioFragment = ThreeRadioSelectFragment.newInstance("地图", "详情", "聊天");
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// A second selector instance goes into radioView under a tag. commitAllowingStateLoss lets
		// the commit go ahead even after the activity's state has been saved.
		transaction.replace(R.id.radioView, radioFragment, "ThreeRadioSelectFragment");
		transaction.commitAllowingStateLoss();
		
		radioFragment.setLeftLayoutOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(PincheActivity.this, "地图", Toast.LENGTH_SHORT).show();
				// If a swipe to page 0 reaches this handler through the performClick in
				// onPageSelected, the pager is already on 0. setCurrentItem is then skipped, so no
				// further page event follows and the calls do not loop.
				if (viewPager.getCurrentItem() != 0) {
					viewPager.setCurrentItem(0);
				}
			}
		});
		radioFragment.setCenterLayoutOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(PincheActivity.this, "详情", Toast.LENGTH_SHORT).show();
				if (viewPager.getCurrentItem() != 1) {
					viewPager.setCurrentItem(1);
				}
			}
		});
		radioFragment.setRightLayoutOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(PincheActivity.this, "聊天", Toast.LENGTH_SHORT).show();
				if (viewPager.getCurrentItem() != 2) {
					viewPager.setCurrentItem(2);
				}
			}
		});
		
		PincheMapFragment pincheMapFragment = new PincheMapFragment();
		PincheDetailFragment pincheDetailFragment = new PincheDetailFragment();
		PincheChatFragment pincheChatFragment = new PincheChatFragment();
		
		fragmentList.add(pincheMapFragment);
		fragmentList.add(pincheDetailFragment);
		fragmentList.add(pincheChatFragment);
		
		AppointmentPagerAdapt appointmentPagerAdapt = new AppointmentPagerAdapt(getSupportFragmentManager(), fragmentList);
		viewPager.setAdapter(appointmentPagerAdapt);
		
		// commit only schedules the transaction, so the selector's views may not exist yet;
		// posting runs this block after the transaction has executed. The fields filled here are
		// the ones onPageSelected clicks later.
		viewPager.post(new Runnable() {
			@Override
			public void run() {
				leftLayout = radioFragment.getLeftLayout();
				centerLayout = radioFragment.getCenterLayout();
				rightLayout = radioFragment.getRightLayout();
				// Starts the selector on its left option. With the pager already at 0, the
				// handler's guard leaves the page unchanged.
				radioFragment.getLeftLayout().performClick();
			}
		});
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					leftLayout.performClick();
				}
				if (position == 1) {
					centerLayout.performClick();
				}
				if (position == 2) {
					rightLayout.performClick();
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}
	
	@Override
	public void initData() {
		
	}
	
	public void initViewPager() {}
}
