/*
 * Lists nearby passengers on two pager pages, one ordered by start distance and one by departure
 * time, with each tab title passed to the fragment's newInstance. A popup under the title bar
 * filters by gender. The chosen code is kept in the gender field and sent to both fragments,
 * together with the current page index, through handleSelectedType. The page-change callbacks from
 * the tab strip are implemented as empty methods.
 */
package com.selvifen.activity;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.adapter.NearbyPagerAdapter;
import com.selvifen.fragment.NearbyDistanceFragment;
import com.selvifen.fragment.NearbyTimeFragment;
import com.selvifen.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class NearbyPassengerActivity extends BaseActivity implements PagerSlidingTabStrip.OnPageChangeOutSideListener {
    
    private String TAG = getClass().getSimpleName();
    /**
     * Only "0", "1" and "2" are ever assigned, all of them by the popup's click handlers. The
     * field starts at "0", so the first time the popup opens it highlights "all".
     */
    private String gender = "0";// 性别 0全部性别，1男，2女
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabs;
    private List<Fragment> fragmentList;
    private NearbyDistanceFragment nearbyDistanceFragment;
    private NearbyTimeFragment nearbyTimeFragment;
    private PopupWindow mpopupWindow;
    private RelativeLayout titleLayout;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_passenger);
        initViews();
    }
    
    @Override
    public void initViews() {
        
        // Kept as the popup's anchor; the popup drops down directly below this bar.
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title_layout);
        findViewById(R.id.rl_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.iv_people_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPeopleSelectPopup();
            }
        });
        
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        fragmentList = new ArrayList<>();
        nearbyDistanceFragment = NearbyDistanceFragment.newInstance("起点距离");
        nearbyTimeFragment = NearbyTimeFragment.newInstance("出发时间");
        fragmentList.add(nearbyDistanceFragment);
        fragmentList.add(nearbyTimeFragment);
        
        // The adapter receives the same list in the same order: the distance fragment first, then
        // the time fragment.
        NearbyPagerAdapter nearbyPagerAdapter = new NearbyPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(nearbyPagerAdapter);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setIndicatorColor(getResources().getColor(R.color.tab_indicator));
        viewPager.setCurrentItem(0);
        tabs.setViewPager(viewPager);
        tabs.setOnPageChangeOutSideListener(this);
        
    }
    
    @Override
    public void initData() {
    
    }
    
    /**
     * 显示乘客类型选择 0全部乘客，1男乘客，2女乘客
     */
    @SuppressWarnings("deprecation")
    private void showPeopleSelectPopup() {
        View selectLayout = View.inflate(this, R.layout.layout_nearby_people_select, null);
        TextView allPeopleTv = (TextView) selectLayout.findViewById(R.id.tv_all_people);
        TextView manTv = (TextView) selectLayout.findViewById(R.id.tv_man);
        TextView womanTv = (TextView) selectLayout.findViewById(R.id.tv_woman);
        
        // Each case marks exactly one item as pressed with white text and colours the other two
        // blue. For example, gender "2" presses the woman item and colours "all" and "man" blue.
        switch (gender) {
            case "0":// 全部乘客
                allPeopleTv.setPressed(true);
                allPeopleTv.setTextColor(Color.WHITE);
                manTv.setTextColor(Color.BLUE);
                womanTv.setTextColor(Color.BLUE);
                break;
            case "1"://男乘客
                manTv.setPressed(true);
                allPeopleTv.setTextColor(Color.BLUE);
                manTv.setTextColor(Color.WHITE);
                womanTv.setTextColor(Color.BLUE);
                break;
            case "2"://女乘客
                womanTv.setPressed(true);
                allPeopleTv.setTextColor(Color.BLUE);
                manTv.setTextColor(Color.BLUE);
                womanTv.setTextColor(Color.WHITE);
                break;
        }
        
        // Each item follows the same order: close the popup, store the new code, then notify both
        // fragments. For example, tapping the man item while page 1 is showing sends ("1", 1) to
        // each fragment.
        allPeopleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                gender = "0";
                handleSelectedType(gender);
            }
        });
        manTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                gender = "1";
                handleSelectedType(gender);
            }
        });
        womanTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                gender = "2";
                handleSelectedType(gender);
            }
        });
        
        // The window is built once and reused across openings. Each call swaps in a freshly
        // inflated layout, so the highlight matches the current gender. Its height fills the
        // parent, so it covers the area below the title bar.
        if (mpopupWindow == null) {
            mpopupWindow = new PopupWindow(this);
            mpopupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            mpopupWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mpopupWindow.setFocusable(true);
            mpopupWindow.setOutsideTouchable(true);
        }
        mpopupWindow.setContentView(selectLayout);
        
        mpopupWindow.showAsDropDown(titleLayout);
        mpopupWindow.update();
        
    }
    
    /**
     * 隐藏乘客类型筛选
     */
    private void dismissPopup() {
        // Does nothing when the popup was never built or is already hidden.
        if (mpopupWindow != null && mpopupWindow.isShowing()) {
            mpopupWindow.dismiss();
        }
    }
    
    /**
     * 处理乘客类型选择的逻辑
     */
    public void handleSelectedType(String type) {
        // Both fragments receive the same code and the same current page index, whichever page is
        // on screen.
        nearbyDistanceFragment.onSelectPeople(type, viewPager.getCurrentItem());
        nearbyTimeFragment.onSelectPeople(type, viewPager.getCurrentItem());
    }
    
    /**
     * This method is required by the tab strip's listener interface; no page event changes any
     * state here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
    
    }
    
    @Override
    public void onPageSelected(int position) {
    
    }
    
}
