/*
 * Hosts two testimonial pages in a ViewPager with a PagerSlidingTabStrip: a PassengerSayFragment
 * at 0 and a DriverSayFragment at 1. A share action sits in the title bar, and the intent extra
 * "fromType" picks the starting page. Pages load lazily. The page the adapter first builds for the
 * current item loads through a deferred initData, and the other page loads on its first selection.
 * The flags mIsInit, mIsInitNoPassenger and mIsInitNoDriver make each load happen only once.
 */
package com.selvifen.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.sharesdk.framework.Platform;

import com.comotech.vv.R;
import com.selvifen.banner.UIUtils;
import com.selvifen.fragment.BaseFragment;
import com.selvifen.fragment.DriverSayFragment;
import com.selvifen.fragment.PassengerSayFragment;
import com.selvifen.util.wechat.ShareUtil;
import com.selvifen.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 *  拼友那些事儿
 *
 */
public class NaXieShiActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		PagerSlidingTabStrip.OnPageChangeOutSideListener {
	private ViewPagerFragmentAdapter viewPagerFragmentAdapter;
	private List<Fragment> fragmentList;
	private Fragment fragment;
	private ViewPager vp_fragment;
	private PagerSlidingTabStrip tabs;
	private PassengerSayFragment passengerSayFragment;
	private DriverSayFragment driverSayFragment;
	private BaseFragment baseFragment;
	/**
	 * This stays true until getItem schedules the first load; after that, getItem never triggers a
	 * load again.
	 */
	private boolean mIsInit = true;
	private BaseFragment initBaseFragment;
	private String fromType;
	private boolean mIsInitNoDriver = true;
	private boolean mIsInitNoPassenger = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_na_xie_shi);
		fromType = getIntent().getStringExtra("fromType");
		initViews();
	}

	@Override
	public void initViews() {
		
		// The left title button closes the screen, and the right button, labelled "分享", opens the
		// share dialog.
		setCommonTitle(new OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		}, "拼友那些事儿", "分享", new OnRightClickListener() {
			@Override
			public void onRightClick() {
				showShareDialog();
			}
		});
		
		fragmentList = new ArrayList<>();
		Bundle bundle = new Bundle();
		// The "title" argument is what getPageTitle returns as the tab label, so every fragment in
		// the list needs one.
		bundle.putString("title", "乘客说");
		passengerSayFragment = new PassengerSayFragment();
		passengerSayFragment.setArguments(bundle);

		Bundle bundle1 = new Bundle();
		bundle1.putString("title", "车主说");
		driverSayFragment = new DriverSayFragment();
		driverSayFragment.setArguments(bundle1);

		fragmentList.add(passengerSayFragment);
		fragmentList.add(driverSayFragment);

		vp_fragment = (ViewPager) findViewById(R.id.vp_fragment);
		// With two pages, a limit of 2 keeps both fragments alive, so a page that has loaded is
		// not destroyed and rebuilt when the user swipes away from it.
		vp_fragment.setOffscreenPageLimit(2);
		
		viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
		vp_fragment.setOnPageChangeListener(this);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setIndicatorColor(getResources().getColor(R.color.tab_indicator));
		tabs.setTabTextSelectColor(0xff007eff);// 设置选中后文本颜色
		vp_fragment.setAdapter(viewPagerFragmentAdapter);
		tabs.setViewPager(vp_fragment);
		tabs.setOnPageChangeOutSideListener(this);
		// "passenger" opens page 0 and "owner" opens page 1; a missing or different value leaves
		// the pager on its default page 0.
		if ("passenger".equals(fromType)) {
			vp_fragment.setCurrentItem(0);
		} else if ("owner".equals(fromType)) {
			vp_fragment.setCurrentItem(1);
		}
	}

	@Override
	public void initData() {
	}
	
	public void showShareDialog(){
		
		// The title, text, image URL and link URL are gathered into one ShareParams and handed to
		// ShareUtil; the link and the image both come from string resources.
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle("出行必备神器，微微拼车带你飞！");
		sp.setTitleUrl(getResources().getString(R.string.share_url)); // 标题的超链接
		sp.setText("快来发现你身边的同路人，一起拼车上下班，一起玩耍一起嗨！");
		sp.setImageUrl(getResources().getString(R.string.wx_share_image));
		sp.setUrl(getResources().getString(R.string.share_url));
		
		ShareUtil.showShareDialog(this, sp);
		
	}
	
	class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

		public ViewPagerFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// baseFragment only carries this page into the load check below.
			baseFragment = (BaseFragment) fragmentList.get(position);
			// Only the first getItem call for the page already current schedules initData, and
			// mIsInit stops any repeat. It also clears that page's flag, so its first selection
			// does not load it again. The call is deferred through UIUtils.post instead of
			// running inside the adapter.
			if (mIsInit && vp_fragment.getCurrentItem() == position) {
				if (position == 0) {
					mIsInitNoPassenger = false;
				} else {
					mIsInitNoDriver = false;
				}
				initBaseFragment = baseFragment;
				UIUtils.post(new Runnable() {
					@Override
					public void run() {
						if (initBaseFragment != null) {
							initBaseFragment.initData();
						}
					}
				});
				mIsInit = false;
			}
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// This reads the same instance that getItem returns, so the label follows the
			// arguments set in initViews; for example, position 1 gives "车主说".
			fragment = fragmentList.get(position);
			String title = fragment.getArguments().getString("title");
			return title;
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Positions other than 0 and 1 fall through with no effect.
		switch (position) {
		case 0:
			// These per-tab flags load each tab once, on its first selection. They are separate
			// from mIsInit; getItem also clears the flag of the page the adapter started.
			if (mIsInitNoPassenger) {
				passengerSayFragment.initData();
				mIsInitNoPassenger = false;
			}
			break;
		case 1:
			if (mIsInitNoDriver) {
				driverSayFragment.initData();
				mIsInitNoDriver = false;
			}
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
	
}
