/*
 * Shows past coupons in two swipeable tabs, "used" and "expired unused", each a fragment in a
 * ViewPager that the tab strip is bound to. initFragments builds both fragments and gives each a
 * "title" argument, and the pager adapter reads those titles for the tabs. Data for the second tab
 * is loaded only when that tab is first selected, through onPageSelected.
 */
package com.selvifen.onsale.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.fragment.OnSaleUnusedFragment;
import com.selvifen.fragment.OnSaleUsedFragment;
import com.selvifen.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class OnSaleLastActivity extends BaseActivity implements ViewPager.OnPageChangeListener, PagerSlidingTabStrip.OnPageChangeOutSideListener {

    private PagerSlidingTabStrip tabs;
    private ViewPager vp_fragment;

    private OnSaleUsedFragment onSaleUsedFragment;
    private List<Fragment> fragmentList;

    private OnSaleUnusedFragment onSaleUnusedFragment;

    private boolean mIsInitUsed = true;
    /**
     * Stays true until page 1 is first selected, so the expired-unused data is loaded only once.
     */
    private boolean mIsInitUnUsed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onsale_last);
        initViews();
    }

    @Override
    public void initViews() {

        // 初始化顶部公共布局
        setCommonTitle("已往优惠券");

        // This must run before setAdapter, because the adapter reads fragmentList for its count
        // and pages.
        initFragments();

        vp_fragment = (ViewPager) findViewById(R.id.vp_fragment);
        // With only two pages, a limit of 2 keeps both fragments alive while the user swipes
        // between them.
        vp_fragment.setOffscreenPageLimit(2);
        ViewPagerFragment viewpagerfragment = new ViewPagerFragment(getSupportFragmentManager());
        vp_fragment.setAdapter(viewpagerfragment);
        vp_fragment.setOnPageChangeListener(this);

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setIndicatorColor(getResources().getColor(R.color.tab_indicator));
        tabs.setTabTextSelectColor(0xff007eff);
        tabs.setViewPager(vp_fragment);
        tabs.setOnPageChangeOutSideListener(this);
    }

    @Override
    public void initData() {
    }

    private void initFragments() {
        Bundle bundle;

        bundle = new Bundle();
        bundle.putString("title", "已使用");
        onSaleUsedFragment = new OnSaleUsedFragment();
        onSaleUsedFragment.setArguments(bundle);

        bundle = new Bundle();
        bundle.putString("title", "过期未使用");
        onSaleUnusedFragment = new OnSaleUnusedFragment();
        onSaleUnusedFragment.setArguments(bundle);

        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(onSaleUsedFragment);
        fragmentList.add(onSaleUnusedFragment);
    }

    class ViewPagerFragment extends FragmentPagerAdapter {
        public ViewPagerFragment(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            // Returns the prebuilt instances, so position 0 is the used fragment and position 1 is
            // the expired-unused one.
            return fragmentList.get(arg0);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Fragment fragment = fragmentList.get(position);
            // Each fragment must carry arguments holding "title", as initFragments sets; otherwise
            // getArguments would return null here.
            String title = fragment.getArguments().getString("title");
            return title;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            // Position 1 is the expired-unused page. Page 0 and any other position trigger no load
            // here.
            case 1:
                // 过期未使用页首次选中时才加载数据
                if (mIsInitUnUsed) {
                    onSaleUnusedFragment.initData();
                    mIsInitUnUsed = false;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
