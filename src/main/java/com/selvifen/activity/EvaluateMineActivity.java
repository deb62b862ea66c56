/*
 * Shows the evaluations the user has received in a two-page ViewPager: page 0 holds
 * DriverEvaluateMeFragment and page 1 PassengerEvaluateMeFragment. Two tab labels and the pager
 * are kept in step. Tapping a tab swaps the tab backgrounds and moves the pager, and swiping calls
 * the same background methods from the page listener. initViews must run before initData, since
 * initData sets the adapter on the pager found in initViews.
 */
package com.selvifen.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.fragment.DriverEvaluateMeFragment;
import com.selvifen.fragment.PassengerEvaluateMeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我收到的评价
 */
public class EvaluateMineActivity extends BaseActivity implements View.OnClickListener {
    /**
     * List order sets page positions: index 0 must stay the driver fragment and index 1 the
     * passenger fragment to match the tab handling.
     */
    List<Fragment> mFragmentList;
    private ViewPager mPager;
    DriverEvaluateMeFragment driverEvaluateMeFragment;
    PassengerEvaluateMeFragment passengerEvaluateMeFragment;
    private TextView tv_journey_p;
    private TextView tv_journey_d;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_mine);
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        mPager = (ViewPager) findViewById(R.id.pager);
        tv_journey_d = (TextView) findViewById(R.id.tv_journey_d);
        tv_journey_d.setOnClickListener(this);
        tv_journey_p = (TextView) findViewById(R.id.tv_journey_p);
        tv_journey_p.setOnClickListener(this);
        findViewById(R.id.rl_title_left).setOnClickListener(this);
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Any position other than 0 is treated as the passenger page; with two pages that
                // can only be 1.
                if (position == 0) {
                    changeDriverStatus();
                } else {
                    changePassengerStatus();
                }
            }
        });
        // Highlights the driver tab at start, matching the pager's first page 0.
        changeDriverStatus();
    }

    @Override
    public void initData() {
        mFragmentList = new ArrayList<>();
        driverEvaluateMeFragment = new DriverEvaluateMeFragment();
        passengerEvaluateMeFragment = new PassengerEvaluateMeFragment();
        mFragmentList.add(driverEvaluateMeFragment);// 司机评价
        mFragmentList.add(passengerEvaluateMeFragment);// 乘客评价
        EvaluatePagerAdapter pagerAdapter = new EvaluatePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(pagerAdapter);
    }

    /**
     * Returns the fragments already built in mFragmentList instead of creating new ones in
     * getItem; getCount follows the list size.
     */
    class EvaluatePagerAdapter extends FragmentPagerAdapter {

        public EvaluatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

    }

    /**
     * Passenger selected: the driver label gets the dark left shape and the passenger label the
     * light right shape; changeDriverStatus is the mirror image.
     */
    private void changePassengerStatus() {
        tv_journey_d.setBackgroundResource(R.drawable.home_shape_dark_blue_left);
        tv_journey_p.setBackgroundResource(R.drawable.home_shape_light_blue_right);
    }

    private void changeDriverStatus() {
        tv_journey_d.setBackgroundResource(R.drawable.home_shape_light_blue_left);
        tv_journey_p.setBackgroundResource(R.drawable.home_shape_dark_blue_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_left:
                // The title's left area acts like the Back key.
                onBackPressed();
                break;
            case R.id.tv_journey_d:
                changeDriverStatus();
                // Moving to a different page also fires onPageSelected, which applies the same
                // backgrounds again.
                mPager.setCurrentItem(0);
                break;
            case R.id.tv_journey_p:
                changePassengerStatus();
                mPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }
}
