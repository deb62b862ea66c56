/*
 * Shows the passenger's carpool orders on three swipeable pages (finding a car, waiting to board,
 * completed), each backed by a fragment whose initData is called when its page is first shown,
 * selected or refreshed. onCreate reads the starting tab from the intent and adds a
 * RadioSelectorFragment on first creation only, then initViews builds the three fragments, the
 * pager adapter and the tab strip. The first fragment handed out for the current page is loaded
 * through a posted handler message. Later loads come from onPageSelected and onEvent, which
 * dispatch by pager index to the three fragment fields. Fragments call onViewPagerCurrentItem to
 * learn which page is showing, and that call also highlights the matching tab.
 */
package com.selvifen.route.activity;

import android.graphics.Color;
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
import com.selvifen.event.PassengerManageRefreshEvent;
import com.selvifen.fragment.BaseFragment;
import com.selvifen.fragment.ManagePincheEvaluateFragment;
import com.selvifen.fragment.ManagePincheFindCarFragment;
import com.selvifen.fragment.ManagePincheGetonFragment;
import com.selvifen.fragment.RadioSelectorFragment;
import com.selvifen.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 乘客拼车路线管理
 */
public class ManagePassengerPincheActivity extends BaseActivity implements 
PagerSlidingTabStrip.OnPageChangeOutSideListener,BaseFragment.OnViewPagerCurrentItemListener 
{
	// 显示tab对应的视图
	private ViewPager mViewPager;
	private PagerSlidingTabStrip tabs;
	private List<Fragment> fragmentList;
	//找车中
	private ManagePincheFindCarFragment  findCarFragment;
	//待上车
	private ManagePincheGetonFragment  pincheGetonFragment;
	//已完成
	private ManagePincheEvaluateFragment  evaluateFragment;
	private Fragment fragment;
	private BaseFragment baseFragment;
	private BaseFragment initBaseFragment;
	 //当前步骤的itme的Name
    private String currentFragmentItemStr; 
    //当前的状态下标
    private int currentTab = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_passenger_route);
		
		// The "tab" extra defaults to 0, the finding-a-car page; it becomes the pager's current
		// item, so the useful range is 0 to 2.
		currentTab = getIntent().getIntExtra("tab", 0);
		// After recreation the FragmentManager restores RadioSelectorFragment by itself, so adding
		// it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.manage_passenger_route_container, new RadioSelectorFragment()).commit();
		}

		initViews();
	}

	@Override
	public void initData() {
	}

	@Override
	public void initViews() 
	{
		setCommonTitle(new OnLeftClickListener()
		{
			@Override
			public void onLeftClick() 
			{
				finish();
			}
		}, "微微拼车", null, null);
		
		mViewPager = (ViewPager)findViewById(R.id.manage_passenger_route_viewPager);
		
		tabs = (PagerSlidingTabStrip)findViewById(R.id.tabs);
		tabs.setIndicatorColor(getResources().getColor(R.color.tab_indicator));
		tabs.setTabTextSelectColor(Color.rgb(0, 126, 255));
		
		
		fragmentList = new ArrayList<Fragment>();
		
		Bundle mBundle = null;
		findCarFragment = new ManagePincheFindCarFragment();
		mBundle = new Bundle();
		mBundle.putString("title", "找车中");
		// Every fragment receives the same position, the starting tab, not its own page index.
		mBundle.putInt("position", currentTab);
		findCarFragment.setArguments(mBundle);
		// Registering this activity lets the fragment ask for the current page through
		// onViewPagerCurrentItem.
		findCarFragment.setOnViewPagerCurrentItemListener(this);
		
		pincheGetonFragment = new ManagePincheGetonFragment();
		mBundle = new Bundle();
		mBundle.putString("title", "待上车");
		mBundle.putInt("position", currentTab);
		pincheGetonFragment.setArguments(mBundle);
		pincheGetonFragment.setOnViewPagerCurrentItemListener(this);
		
		evaluateFragment = new ManagePincheEvaluateFragment();
		mBundle = new Bundle();
		mBundle.putString("title", "已完成");
		mBundle.putInt("position", currentTab);
		evaluateFragment.setArguments(mBundle);
		evaluateFragment.setOnViewPagerCurrentItemListener(this);
		
		
		// The order of this list fixes the page indices (0 finding, 1 waiting, 2 completed) that
		// onPageSelected, onViewPagerCurrentItem and onEvent switch on.
		fragmentList.add(findCarFragment);
		fragmentList.add(pincheGetonFragment);
		fragmentList.add(evaluateFragment);
		
        PassengerManagerAdapter passengerManagerAdapter = new PassengerManagerAdapter(this.getSupportFragmentManager());
        mViewPager.setAdapter(passengerManagerAdapter);
        // The current item is set before the pager populates, so getItem's comparison with
        // getCurrentItem picks the starting tab's fragment for the first load.
        mViewPager.setCurrentItem(currentTab);
		tabs.setViewPager(mViewPager);
		// Page selections reach onPageSelected through the tab strip's listener, not through a
		// listener on the pager.
		tabs.setOnPageChangeOutSideListener(this);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int postion) 
	{
		// Example: swiping to index 1 calls pincheGetonFragment.initData(); any other index does
		// nothing.
		switch (postion) 
		{
		   case 0:
			   findCarFragment.initData();
			break;
		   case 1:
			   pincheGetonFragment.initData();
			break;
		  case 2:
			  evaluateFragment.initData();
			break;
		default:
			break;
		}
	}
	
	 /**
     * 返回当前页对应的Fragment名称，并设置选中标签
     */
    @Override
	public String onViewPagerCurrentItem() 
    {
		// Before initViews has run, the pager is null and the last stored name, initially null, is
		// returned unchanged.
		if(null != mViewPager)
        {
            int currentFragmentItem = mViewPager.getCurrentItem();
            switch (currentFragmentItem) 
            {
    			case 0:
    				currentFragmentItemStr = "ManagePincheFindCarFragment";
    				initTabColor(0);
    				break;
    			case 1:
    				currentFragmentItemStr = "ManagePincheGetonFragment";
    				initTabColor(1);
    				break;
    			case 2:
    				currentFragmentItemStr = "ManagePincheEvaluateFragment";
    				initTabColor(2);
    				break;
    			case 3:
    				currentFragmentItemStr = "ManagePincheEvaluateFragment";
    				initTabColor(3);
    				break;
    			default:
    				break;
    		}
        }
        return currentFragmentItemStr;
	}
    
	private void initTabColor(int postion)
	{
		tabs.setTextSelect(postion);
	}
   
	class PassengerManagerAdapter extends FragmentPagerAdapter 
	{
		/**
		 * Stays true until the fragment for the current page has been handed out once, so the
		 * initial load is triggered at most once per adapter.
		 */
		private boolean mIsInit = true;
		public PassengerManagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int positon) 
		{
			baseFragment = (BaseFragment) fragmentList.get(positon);
			if (mIsInit && mViewPager.getCurrentItem() == positon) 
			{
				initBaseFragment = baseFragment;
				// Posting defers initData to a later main-thread turn, after getItem has returned
				// and the pager has added the fragment.
				handler.sendEmptyMessage(0);
				mIsInit = false;
			}
			return baseFragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// After recreation the pager reattaches restored fragments without calling getItem, so
			// the fields are pointed at the instances the pager really shows, and the current one
			// is loaded as getItem would.
			BaseFragment item = (BaseFragment) super.instantiateItem(container, position);
			// An identical instance was just produced by getItem; only a restored instance differs
			// and needs its listener and field rewired.
			if (item != fragmentList.get(position)) {
				fragmentList.set(position, item);
				item.setOnViewPagerCurrentItemListener(ManagePassengerPincheActivity.this);
				if (mIsInit && mViewPager.getCurrentItem() == position) {
					initBaseFragment = item;
					handler.sendEmptyMessage(0);
					mIsInit = false;
				}
				switch (position) {
				case 0:
					findCarFragment = (ManagePincheFindCarFragment) item;
					break;
				case 1:
					pincheGetonFragment = (ManagePincheGetonFragment) item;
					break;
				case 2:
					evaluateFragment = (ManagePincheEvaluateFragment) item;
					break;
				}
			}
			return item;
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			fragment = (Fragment) fragmentList.get(position);
			// The title comes from the argument bundle set in initViews.
			String title = fragment.getArguments().getString("title");
			return title;
		}
	}
    
	/**
	 * Created on the main thread, so initData runs there; returning false also passes the message
	 * on to the Handler's own handleMessage.
	 */
	private final Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (initBaseFragment != null) {
				initBaseFragment.initData();
			}
			return false;
		}
	});
	//收到刷新事件后刷新当前页
	public void onEvent(PassengerManageRefreshEvent passengerManageRefreshEvent) 
	{
		// Only the visible page is reloaded; the other two keep what they last loaded until they
		// are selected.
		if(null != mViewPager)
		{
			 int currentFragmentItem = mViewPager.getCurrentItem();
	         switch (currentFragmentItem) 
	         {
    			case 0:
    				findCarFragment.initData();
    				break;
    			case 1:
    				pincheGetonFragment.initData();
    				break;
    			case 2:
    				evaluateFragment.initData();
    				break;
    			default:
    				break;
			}
		}
	}
}
