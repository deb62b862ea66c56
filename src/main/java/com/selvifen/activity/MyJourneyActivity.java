/*
 * Shows the user's journeys in a two-page pager: page 0 is a DriverJourneyFragment and page 1 is a
 * PassengerJourneyFragment. The user switches pages with the two header tabs or by swiping, and
 * both paths end in the same tab highlight through changeDriverStatus or changePassengerStatus. A
 * popup filter picks completed ("1") or cancelled ("0") orders. The choice is kept in the shared
 * preference "Key_order_select_status", and picking one reloads both fragments through their
 * initData.
 */
package com.selvifen.activity;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.fragment.DriverJourneyFragment;
import com.selvifen.fragment.PassengerJourneyFragment;
import com.selvifen.util.PreferencesService;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 *
 */
public class MyJourneyActivity extends BaseActivity implements View.OnClickListener {
	
	private PopupWindow mpopupWindow;
	private TextView selectTv;
	private TextView tv_journey_d;
	private TextView tv_journey_p;
	/**
	 * This value is overwritten from the preference each time the filter popup opens, so its
	 * initial value only serves as a default.
	 */
	private String order_complete_status = "1";//已完成订单 0 代表已取消订单   1代表已完成订单
	private PreferencesService preferencesService;
	private ViewPager mPager;
	List<Fragment> mFragmentList;
	DriverJourneyFragment driverJourneyFragment;
	PassengerJourneyFragment passengerJourneyFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_journey);
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		preferencesService = PreferencesService.getInstance(this);
		// The filter is reset on every creation, so the screen always starts on completed orders,
		// not on whatever was chosen last time.
		preferencesService.putString("Key_order_select_status", "1");
		mPager = (ViewPager) findViewById(R.id.pager);
		selectTv = (TextView) findViewById(R.id.tv_shaixuan);
		selectTv.setOnClickListener(this);
		
		tv_journey_d = (TextView) findViewById(R.id.tv_journey_d);
		tv_journey_d.setOnClickListener(this);
		
		tv_journey_p = (TextView) findViewById(R.id.tv_journey_p);
		tv_journey_p.setOnClickListener(this);
		
		findViewById(R.id.rl_title_left).setOnClickListener(this);
		
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				if (position == 0) {
					changeDriverStatus();
				} else {
					changePassengerStatus();
				}
			}
		});
		
		// ViewPager does not report its initial page through onPageSelected, so the driver tab is
		// highlighted here by hand.
		changeDriverStatus();
	}

	@Override
	public void initData() {
		
		mFragmentList = new ArrayList<Fragment>();
		driverJourneyFragment = new DriverJourneyFragment();
		passengerJourneyFragment = new PassengerJourneyFragment();
		mFragmentList.add(driverJourneyFragment);
		mFragmentList.add(passengerJourneyFragment);
		// The list order fixes the page index: 0 is the driver page and 1 the passenger page,
		// which matches the checks in onPageSelected and onClick.
		JourneyPagerAdapter pagerAdapter = new JourneyPagerAdapter(getSupportFragmentManager());
		mPager.setAdapter(pagerAdapter);
	}
	
	/** * 乘客状态 */
	private void changePassengerStatus() {
		tv_journey_d.setBackgroundResource(R.drawable.home_shape_dark_blue_left);
		tv_journey_p.setBackgroundResource(R.drawable.home_shape_light_blue_right);
	}
	
	/** * 车主状态 */
	private void changeDriverStatus() {
		tv_journey_d.setBackgroundResource(R.drawable.home_shape_light_blue_left);
		tv_journey_p.setBackgroundResource(R.drawable.home_shape_dark_blue_right);
	}
 
	/** * 显示订单状态选择 */
	@SuppressWarnings("deprecation")
	public void showOrderStatusSelectPopup() {
		View selectLayout = View.inflate(this, R.layout.layout_order_status_select, null);
		TextView completedTv = (TextView) selectLayout.findViewById(R.id.tv_completed);
		TextView canceledTv = (TextView) selectLayout.findViewById(R.id.tv_canceled);
		
		// A fresh layout is inflated on every call, so the pressed item and the text colours
		// always follow the stored choice. A stored value other than "1" or "0" leaves both items
		// unhighlighted.
		order_complete_status = preferencesService.getString("Key_order_select_status");
		switch (order_complete_status) {
		case "1":// 已完成
			completedTv.setPressed(true);
			completedTv.setTextColor(Color.WHITE);
			canceledTv.setTextColor(Color.BLUE);
			break;
		case "0":// 已取消
			canceledTv.setPressed(true);
			canceledTv.setTextColor(Color.WHITE);
			completedTv.setTextColor(Color.BLUE);
			break;
		default:
			break;
		}

		completedTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopup();
				// The key is written before the fragments reload, so anything they read from it
				// during initData sees the new choice.
				preferencesService.putString("Key_order_select_status", "1");
				handleSelectedType();
			}
		});
		canceledTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopup();
				preferencesService.putString("Key_order_select_status", "0");
				handleSelectedType();
			}
		});
		
		// The window is built once and then reused; later calls only replace its content view.
		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(this);
			mpopupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			mpopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		mpopupWindow.setContentView(selectLayout);
		
		// The popup spans the full width and drops down below the title's left button.
		mpopupWindow.showAsDropDown(findViewById(R.id.rl_title_left));
		mpopupWindow.update();
		
	}
	
	/** * 隐藏订单状态选择 */
	private void dismissPopup() {
		if (mpopupWindow != null && mpopupWindow.isShowing()) {
			mpopupWindow.dismiss();
		}
	}

	private void handleSelectedType() {
		// Both fragments reload, not only the visible one, so the page that is off screen also
		// shows the new filter when the user swipes to it.
		driverJourneyFragment.initData();
		passengerJourneyFragment.initData();
	}
	
	/** * ViewPager填充 */
	class JourneyPagerAdapter extends FragmentPagerAdapter {
		
		public JourneyPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public Fragment getItem(int position) {
			// Returns the instance created in initData. The position is 0 or 1, because getCount
			// is the size of the two-element list.
			return mFragmentList.get(position);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// After recreation the manager hands back the restored fragment instead of calling
			// getItem, so the fields are pointed at the instance the pager really shows.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			mFragmentList.set(position, fragment);
			// Any position other than 0 is treated as the passenger page, which holds because the
			// adapter has exactly two pages.
			if (position == 0) {
				driverJourneyFragment = (DriverJourneyFragment) fragment;
			} else {
				passengerJourneyFragment = (PassengerJourneyFragment) fragment;
			}
			return fragment;
		}
		
		@Override
		public int getCount() {
			return mFragmentList.size();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_title_left:
			onBackPressed();
			break;
		case R.id.tv_journey_d:
			// The tab is recoloured here as well, because setCurrentItem does not fire
			// onPageSelected when the pager is already on that page.
			changeDriverStatus();
			mPager.setCurrentItem(0);
			break;
		case R.id.tv_journey_p:
			changePassengerStatus();
			mPager.setCurrentItem(1);
			break;
		case R.id.tv_shaixuan://筛选	
			showOrderStatusSelectPopup();
			break;
		}
	}
}
