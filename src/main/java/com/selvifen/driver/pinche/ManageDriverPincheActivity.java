/*
 * Hosts three carpool tabs (new, accepted and completed) in a ViewPager with a
 * PagerSlidingTabStrip. It opens on the index given by the "appointment_status" extra. Each
 * fragment loads through its initData. The starting page is loaded once through a Handler message
 * queued when the adapter first supplies it. After that, loading happens on each onPageSelected
 * and, for the current page only, on each DriverManageRefreshEvent delivered by EventBus. The
 * adapter keeps fragmentList and the three typed fields pointing at the instances the pager
 * actually shows, including ones the FragmentManager restores. The fragments call
 * onViewPagerCurrentItem to learn the current page's name and highlight its tab.
 */
package com.selvifen.driver.pinche;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.driver.pinche.fragment.CompletedAppointmentFragment;
import com.selvifen.driver.pinche.fragment.HaveAcceptedAppointmentFragment;
import com.selvifen.driver.pinche.fragment.NewAppointmentFragment;
import com.selvifen.event.DriverManageRefreshEvent;
import com.selvifen.fragment.BaseFragment;
import com.selvifen.util.Logger;
import com.selvifen.view.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/*
 *司机端拼车管理界面
 */
public class ManageDriverPincheActivity extends BaseActivity implements PagerSlidingTabStrip.OnPageChangeOutSideListener , BaseFragment.OnViewPagerCurrentItemListener{

	private final String TAG = getClass().getSimpleName();
	private ViewPager viewPager;
	private List<Fragment> fragmentList; 
	private PagerSlidingTabStrip tabs;
	private NewAppointmentFragment newAppointmentFragment;
	private HaveAcceptedAppointmentFragment haveAcceptedAppointmentFragment;
	private CompletedAppointmentFragment completedAppointmentFragment;
	/**
	 * Holds the fragment most recently returned by getItem.
	 */
	private BaseFragment baseFragment;
	/**
	 * The fragment whose initData the handler calls.
	 */
	private BaseFragment initBaseFragment;
	private Fragment fragment;
	private int appointmentStatus;
	private String currentFragmentItemStr;//获取当前fragment的名称
	
	/**
	 * Runs initBaseFragment.initData on a later pass of the main looper, after the adapter call
	 * that queued it has returned. The message contents are ignored.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if(initBaseFragment != null){
				initBaseFragment.initData();
			}
			return false;
		}
	});
	
	private PinCheManagerAdapter pinCheManagerAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment);
		// Registration is paired with the unregister call in onDestroy. EventBus delivers
		// DriverManageRefreshEvent to onEvent by that method name.
		EventBus.getDefault().register(this);
		initTitle();
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	public void initTitle() {
		setCommonTitle(new OnLeftClickListener() {
			
			@Override
			public void onLeftClick() {
				
				finish();
			}
		}, "拼车管理", "错过拼车", new OnRightClickListener() {
			

			@Override
			public void onRightClick() {
		    	Intent intent = new Intent(ManageDriverPincheActivity.this,MyMissedAppointmentActivity.class);
		    	startActivity(intent);
			}
		});
	}

	@Override
	public void initViews() {
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The extras must be non-null. A missing key gives 0, the first tab. The index must lie in
		// 0..2.
		appointmentStatus = bundle.getInt("appointment_status");
		viewPager = (ViewPager)findViewById(R.id.viewPager);
		fragmentList = new ArrayList<Fragment>();
		tabs = (PagerSlidingTabStrip)findViewById(R.id.tabs);
		tabs.setIndicatorColor(getResources().getColor(R.color.tab_indicator));
		Bundle bundle1 = new Bundle();
		newAppointmentFragment = new NewAppointmentFragment();
		bundle1.putString("title", "新的拼车");
		newAppointmentFragment.setArguments(bundle1);
		newAppointmentFragment.setOnViewPagerCurrentItemListener(this);
		haveAcceptedAppointmentFragment = new HaveAcceptedAppointmentFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putString("title", "正在拼车");
		haveAcceptedAppointmentFragment.setArguments(bundle2);
		haveAcceptedAppointmentFragment.setOnViewPagerCurrentItemListener(this);
		completedAppointmentFragment = new CompletedAppointmentFragment();
		Bundle bundle3 = new Bundle();
		bundle3.putString("title", "完成拼车");
		completedAppointmentFragment.setArguments(bundle3);
		completedAppointmentFragment.setOnViewPagerCurrentItemListener(this);
		// The order of the adds fixes positions 0, 1 and 2, which every switch in this class
		// relies on.
		fragmentList.add(newAppointmentFragment);
		fragmentList.add(haveAcceptedAppointmentFragment);
		fragmentList.add(completedAppointmentFragment);
		pinCheManagerAdapter = new PinCheManagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pinCheManagerAdapter);
		// The current item is set before getItem runs, so the mIsInit check in the adapter matches
		// the starting page.
		viewPager.setCurrentItem(appointmentStatus);
		tabs.setViewPager(viewPager);
		tabs.setOnPageChangeOutSideListener(this);
	}

	/**
	 *处理司机拼车管理界面刷新事件
	 */
	public void onEvent(DriverManageRefreshEvent event){
		if(viewPager != null){
			int currentFragmentItem = viewPager.getCurrentItem();
			Logger.d(TAG, "DriverManageRefreshEvent: "+currentFragmentItem);
			switch (currentFragmentItem) {
			case 0:
				newAppointmentFragment.initData();
				break;

			case 1:
				haveAcceptedAppointmentFragment.initData();
				break;
				
			case 2:
				completedAppointmentFragment.initData();
				break;
			}
		}
	}
	
	
	@Override
	public void initData() {
		
	}

	class PinCheManagerAdapter extends FragmentPagerAdapter{
		
		/**
		 * Makes sure only the first attach of the starting page schedules the deferred
		 * initData. Later loads come from onPageSelected.
		 */
		private boolean mIsInit = true;
		
		public PinCheManagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int positon) {
			baseFragment = (BaseFragment)fragmentList.get(positon);
			// Fires only while mIsInit is set and only for the starting page. The flag is then
			// cleared so that later rebuilds of that page queue nothing.
			if(mIsInit && viewPager.getCurrentItem() == positon){
				initBaseFragment = baseFragment;
				handler.sendEmptyMessage(0);
				mIsInit = false;
			}
			return baseFragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// After recreation the pager reattaches restored fragments without calling getItem.
			BaseFragment item = (BaseFragment) super.instantiateItem(container, position);
			// On recreation the FragmentManager returns restored instances that differ from the
			// ones just built in initViews. Replacing the list entry and typed field, and
			// re-attaching the listener, makes later initData calls reach the fragment that is
			// actually displayed.
			if(item != fragmentList.get(position)){
				fragmentList.set(position, item);
				switch (position) {
				case 0:
					newAppointmentFragment = (NewAppointmentFragment) item;
					newAppointmentFragment.setOnViewPagerCurrentItemListener(ManageDriverPincheActivity.this);
					break;
				case 1:
					haveAcceptedAppointmentFragment = (HaveAcceptedAppointmentFragment) item;
					haveAcceptedAppointmentFragment.setOnViewPagerCurrentItemListener(ManageDriverPincheActivity.this);
					break;
				case 2:
					completedAppointmentFragment = (CompletedAppointmentFragment) item;
					completedAppointmentFragment.setOnViewPagerCurrentItemListener(ManageDriverPincheActivity.this);
					break;
				}
			}
			// On a fresh start super.instantiateItem has already called getItem, which cleared
			// mIsInit, so this check is false. On restore getItem is skipped, so this is the place
			// that queues the first load.
			if(mIsInit && viewPager.getCurrentItem() == position){
				initBaseFragment = item;
				handler.sendEmptyMessage(0);
				mIsInit = false;
			}
			return item;
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// Reads the "title" argument set on each fragment in initViews.
			fragment = fragmentList.get(position);
			String title = fragment.getArguments().getString("title");
			return title;
		}

	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageScrollStateChanged(int status) {
		
	}

	/**
	 * Reloads a page each time the tab strip reports it selected, using the same
	 * position-to-fragment mapping as onEvent.
	 */
	@Override
	public void onPageSelected(int position) {
		
		switch (position) {
		case 0:
			newAppointmentFragment.initData();
			break;

		case 1:
			haveAcceptedAppointmentFragment.initData();
			break;
			
		case 2:
			completedAppointmentFragment.initData();
			break;
		}
	}


	@Override
	public String onViewPagerCurrentItem() {
		if(viewPager != null){
			int currentFragmentItem = viewPager.getCurrentItem();
			switch (currentFragmentItem) {
			case 0:
				currentFragmentItemStr = "NewAppointmentFragment";
				initTabColor(0);
				break;
			case 1:
				currentFragmentItemStr = "HaveAcceptedAppointmentFragment";
				initTabColor(1);
				break;
			case 2:
				currentFragmentItemStr = "CompletedAppointmentFragment";
				initTabColor(2);
				break;
			}
		}
		return currentFragmentItemStr;
	}

	private void initTabColor(int postion){
		tabs.setTextSelect(postion);
	}
}
