/*
 * Lets a driver choose a route-closeness level and a time-preference level, each 1, 2 or 3, for
 * both the outbound and the return leg of a round trip, and hands the four choices back to the
 * screen that opened it. onCreate reads the four levels from the launching Intent, defaulting to
 * 2. initViews then inflates the two pages, lets initViewStart and initViewBack find their rows
 * and icons and mark the incoming levels, and shows the pages in a two-tab ViewPager. Taps go to
 * onClick, which keeps one check icon per group visible and updates the matching field. Save packs
 * the four fields into the result Intent with RESULT_OK, while back finishes with no result.
 */
package com.selvifen.driver.pinche.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/** 
 * 往返顺路程度设置类
 */
public class RoundRouteReceiveSettingActivity extends BaseActivity implements View.OnClickListener
{
	private PagerSlidingTabStrip tabs;
	private ViewPager vp_route_setting_view; 
	private View view_start,view_back; 
	/**
	 * Holds the two inflated pages in tab order, start then return; the adapter's count, titles
	 * and add/remove calls all index into it, so it must be filled before setAdapter.
	 */
	private List<View> viewList; 
	/**
	 * Tab titles indexed by page position, so their order must match viewList.
	 */
	private String[] tittles={"出发路线设置","返回路线设置"};
	/**
	 * Tappable rows of the start page; rows 1 to 3 of each group set level 1 to 3 in onClick.
	 */
	private LinearLayout ll_shunlu_degree1,ll_shunlu_degree2,ll_shunlu_degree3,ll_time_prefer1,ll_time_prefer2,ll_time_prefer3;
	/**
	 * Check icons of the start page; after any tap on a row, one icon per three-icon group is
	 * visible.
	 */
	private ImageView iv_shunlu_degree1,iv_shunlu_degree2,iv_shunlu_degree3,iv_time_prefer1,iv_time_prefer2,iv_time_prefer3;
	/**
	 * Rows and icons of the return page, whose ids end in _back so onClick can tell the two pages
	 * apart.
	 */
	private LinearLayout ll_shunlu_degree1_back,ll_shunlu_degree2_back,ll_shunlu_degree3_back,ll_time_prefer1_back,ll_time_prefer2_back,ll_time_prefer3_back;
	private ImageView iv_shunlu_degree1_back,iv_shunlu_degree2_back,iv_shunlu_degree3_back,iv_time_prefer1_back,iv_time_prefer2_back,iv_time_prefer3_back;
	
	//出发路线顺路程度
	private int route_near_level1=2;
	//出发路线时间偏好程度
	private int time_near_level1=2;
	//返回路线顺路程度
	private int route_near_level2=2;
	//返回路线时间偏好程度
	private int time_near_level2=2;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_route_receive_round);
		 // Each level falls back to 2 when the caller leaves its extra out; values are not
		 // range-checked.
		 route_near_level1=getIntent().getIntExtra("route_near_level1", 2);
		 time_near_level1=getIntent().getIntExtra("time_near_level1", 2);
		 route_near_level2=getIntent().getIntExtra("route_near_level2", 2);
		 time_near_level2=getIntent().getIntExtra("time_near_level2", 2);
		// Must run after the levels are read, because initViewBack uses them to set the starting
		// icons.
		initViews();
	}
	
	@Override
	public void initViews()
	{

		initTittle();
		LayoutInflater lif= getLayoutInflater(); 
		// Inflated with a null parent so the ViewPager can attach them in instantiateItem; because
		// the pages are not attached yet, their children are found through view_start and
		// view_back, not through the activity.
		view_start=(View)lif.inflate(R.layout.common_route_setting_receive, null); 
		view_back=(View)lif.inflate(R.layout.common_route_setting_receive_back, null); 
		// Both pages must be inflated before these run, since they search inside view_start and
		// view_back.
		initViewStart();
		initViewBack();
		viewList=new ArrayList<View>(); 
		
		viewList.add(view_start); 
		viewList.add(view_back); 
		vp_route_setting_view=(ViewPager) findViewById(R.id.vp_route_setting_view);
		// Keeps neighbouring pages attached so switching tabs does not detach and re-add the page
		// views.
		vp_route_setting_view.setOffscreenPageLimit(2);
		vp_route_setting_view.setAdapter(mPagerAdapter);
		tabs=(PagerSlidingTabStrip) findViewById(R.id.route_setting_tabs);
		tabs.setIndicatorColor(getResources().getColor(R.color.tab_indicator));
		tabs.setTabTextSelectColor(0xff007eff);
		// Binding the strip after setAdapter lets it read the tab labels from getPageTitle.
		tabs.setViewPager(vp_route_setting_view);
		vp_route_setting_view.setCurrentItem(0);
	}

	@Override
	public void initData()
	{

	}

	
	/**
	 * 初始化标题
	 */
	private void initTittle()
	{
		setCommonTitle(new OnLeftClickListener()
		{

			@Override
			public void onLeftClick()
			{
				// Finishes without setResult, so the caller receives RESULT_CANCELED and keeps its
				// old levels.
				RoundRouteReceiveSettingActivity.this.finish();
			}
		}, "接单设置", "保存", new OnRightClickListener()
		{
			
			@Override
			public void onRightClick()
			{
				// Sends back whatever the four fields hold now, changed or not; nothing is stored
				// here, so the caller must read the extras itself.
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				bundle.putInt("route_near_level1", route_near_level1);
				bundle.putInt("route_near_level2", route_near_level2);
				bundle.putInt("time_near_level1", time_near_level1);
				bundle.putInt("time_near_level2", time_near_level2);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				RoundRouteReceiveSettingActivity.this.finish();
				
				
			}
		});
	}

	/**
	 * 初始化出发路线设置
	 */
	private void initViewStart()
	{
		ll_shunlu_degree1=(LinearLayout) view_start.findViewById(R.id.ll_shunlu_degree1);
		 ll_shunlu_degree2=(LinearLayout) view_start.findViewById(R.id.ll_shunlu_degree2);
		 ll_shunlu_degree3=(LinearLayout) view_start.findViewById(R.id.ll_shunlu_degree3);
		 ll_time_prefer1=(LinearLayout) view_start.findViewById(R.id.ll_time_prefer1);
		 ll_time_prefer2=(LinearLayout) view_start.findViewById(R.id.ll_time_prefer2);
		 ll_time_prefer3=(LinearLayout) view_start.findViewById(R.id.ll_time_prefer3);
		 
		 iv_shunlu_degree1=(ImageView) view_start.findViewById(R.id.iv_shunlu_degree1);
		 iv_shunlu_degree2=(ImageView) view_start.findViewById(R.id.iv_shunlu_degree2);
		 iv_shunlu_degree3=(ImageView) view_start.findViewById(R.id.iv_shunlu_degree3);
		 iv_time_prefer1=(ImageView) view_start.findViewById(R.id.iv_time_prefer1);
		 iv_time_prefer2=(ImageView) view_start.findViewById(R.id.iv_time_prefer2);
		 iv_time_prefer3=(ImageView) view_start.findViewById(R.id.iv_time_prefer3);
		
		 ll_shunlu_degree1.setOnClickListener(this);
		 ll_shunlu_degree2.setOnClickListener(this);
		 ll_shunlu_degree3.setOnClickListener(this);
		 
		 ll_time_prefer1.setOnClickListener(this);
		 ll_time_prefer2.setOnClickListener(this);
		 ll_time_prefer3.setOnClickListener(this);
	}
	/**
	 * 初始化返回路线设置
	 */
	private void initViewBack()
	{

		ll_shunlu_degree1_back=(LinearLayout) view_back.findViewById(R.id.ll_shunlu_degree1_back);
		ll_shunlu_degree2_back=(LinearLayout) view_back.findViewById(R.id.ll_shunlu_degree2_back);
		ll_shunlu_degree3_back=(LinearLayout) view_back.findViewById(R.id.ll_shunlu_degree3_back);
		ll_time_prefer1_back=(LinearLayout) view_back.findViewById(R.id.ll_time_prefer1_back);
		ll_time_prefer2_back=(LinearLayout) view_back.findViewById(R.id.ll_time_prefer2_back);
		ll_time_prefer3_back=(LinearLayout) view_back.findViewById(R.id.ll_time_prefer3_back);
		 
		 iv_shunlu_degree1_back=(ImageView) view_back.findViewById(R.id.iv_shunlu_degree1_back);
		 iv_shunlu_degree2_back=(ImageView) view_back.findViewById(R.id.iv_shunlu_degree2_back);
		 iv_shunlu_degree3_back=(ImageView) view_back.findViewById(R.id.iv_shunlu_degree3_back);
		 iv_time_prefer1_back=(ImageView) view_back.findViewById(R.id.iv_time_prefer1_back);
		 iv_time_prefer2_back=(ImageView) view_back.findViewById(R.id.iv_time_prefer2_back);
		 iv_time_prefer3_back=(ImageView) view_back.findViewById(R.id.iv_time_prefer3_back);
		 
		 // Marks the start page's incoming levels as well, which needs initViewStart to have run
		 // first. For example, route_near_level1 = 3 hides the second icon and shows the third;
		 // level 2 or any other value changes nothing and leaves the icons as inflated.
		 if(route_near_level1==1){
			 iv_shunlu_degree2.setVisibility(View.GONE);
			 iv_shunlu_degree1.setVisibility(View.VISIBLE);
		 }else if(route_near_level1==3){
			 iv_shunlu_degree2.setVisibility(View.GONE);
			 iv_shunlu_degree3.setVisibility(View.VISIBLE);
		 }
		 if(time_near_level1==1){
			 iv_time_prefer2.setVisibility(View.GONE);
			 iv_time_prefer1.setVisibility(View.VISIBLE);
		 }else if(time_near_level1==3){
			 iv_time_prefer2.setVisibility(View.GONE);
			 iv_time_prefer3.setVisibility(View.VISIBLE);
		 }
		 
		 // Same marking for the return page, driven by route_near_level2 and time_near_level2.
		 if(route_near_level2==1){
			 iv_shunlu_degree2_back.setVisibility(View.GONE);
			 iv_shunlu_degree1_back.setVisibility(View.VISIBLE);
		 }else if(route_near_level2==3){
			 iv_shunlu_degree2_back.setVisibility(View.GONE);
			 iv_shunlu_degree3_back.setVisibility(View.VISIBLE);
		 }
		 if(time_near_level2==1){
			 iv_time_prefer2_back.setVisibility(View.GONE);
			 iv_time_prefer1_back.setVisibility(View.VISIBLE);
		 }else if(time_near_level2==3){
			 iv_time_prefer2_back.setVisibility(View.GONE);
			 iv_time_prefer3_back.setVisibility(View.VISIBLE);
		 }
		 
		 ll_shunlu_degree1_back.setOnClickListener(this);
		 ll_shunlu_degree2_back.setOnClickListener(this);
		 ll_shunlu_degree3_back.setOnClickListener(this);
		 ll_time_prefer1_back.setOnClickListener(this);
		 ll_time_prefer2_back.setOnClickListener(this);
		 ll_time_prefer3_back.setOnClickListener(this);
	}

	/**
	 * Serves the fixed list of two prebuilt pages; pages are never recreated, only attached and
	 * detached.
	 */
	PagerAdapter mPagerAdapter = new PagerAdapter() {

        @Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so an identity comparison
			// is enough.
			return arg0==arg1;
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		// Detaches the page but keeps it in viewList, so a later instantiateItem re-adds the same
		// view with its icon state intact.
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(viewList.get(position));
		}

		@Override
		public CharSequence getPageTitle(int position) {

			
			// Position 0 maps to the start title and 1 to the return title; a position beyond
			// tittles would throw.
			return tittles[position];
				
		}
		// Adds the stored page to the pager and returns that same view as the key checked by
		// isViewFromObject.
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(viewList.get(position));
			return viewList.get(position);
		}
	}; 
	
	@Override
	public void onClick(View v)
	{
		// Row ids are distinct across both pages, so one switch serves both. Each case shows only
		// the tapped row's icon within its group of three and stores 1, 2 or 3. For example,
		// tapping ll_time_prefer3_back hides the first two return time icons, shows the third and
		// sets time_near_level2 = 3. Clicks from other views do nothing.
		switch(v.getId())
		{
	
			case R.id.ll_shunlu_degree1:
				iv_shunlu_degree1.setVisibility(View.VISIBLE);
				iv_shunlu_degree2.setVisibility(View.GONE);
				iv_shunlu_degree3.setVisibility(View.GONE);
				route_near_level1=1;
				break;
			case R.id.ll_shunlu_degree2:
				iv_shunlu_degree1.setVisibility(View.GONE);
				iv_shunlu_degree2.setVisibility(View.VISIBLE);
				iv_shunlu_degree3.setVisibility(View.GONE);
				route_near_level1=2;
				break;
			case R.id.ll_shunlu_degree3:
				iv_shunlu_degree1.setVisibility(View.GONE);
				iv_shunlu_degree2.setVisibility(View.GONE);
				iv_shunlu_degree3.setVisibility(View.VISIBLE);
				route_near_level1=3;
				break;
			case R.id.ll_time_prefer1:
				iv_time_prefer1.setVisibility(View.VISIBLE);
				iv_time_prefer2.setVisibility(View.GONE);
				iv_time_prefer3.setVisibility(View.GONE);
				time_near_level1=1;
				break;
			case R.id.ll_time_prefer2:
				iv_time_prefer1.setVisibility(View.GONE);
				iv_time_prefer2.setVisibility(View.VISIBLE);
				iv_time_prefer3.setVisibility(View.GONE);
				time_near_level1=2;
				break;
			case R.id.ll_time_prefer3:
				iv_time_prefer1.setVisibility(View.GONE);
				iv_time_prefer2.setVisibility(View.GONE);
				iv_time_prefer3.setVisibility(View.VISIBLE);
				time_near_level1=3;
				break;
			
			// Return-page cases mirror the start-page ones but write route_near_level2 and
			// time_near_level2.
			case R.id.ll_shunlu_degree1_back:
				iv_shunlu_degree1_back.setVisibility(View.VISIBLE);
				iv_shunlu_degree2_back.setVisibility(View.GONE);
				iv_shunlu_degree3_back.setVisibility(View.GONE);
				route_near_level2=1;
				break;
			case R.id.ll_shunlu_degree2_back:
				iv_shunlu_degree1_back.setVisibility(View.GONE);
				iv_shunlu_degree2_back.setVisibility(View.VISIBLE);
				iv_shunlu_degree3_back.setVisibility(View.GONE);
				route_near_level2=2;
				break;
			case R.id.ll_shunlu_degree3_back:
				iv_shunlu_degree1_back.setVisibility(View.GONE);
				iv_shunlu_degree2_back.setVisibility(View.GONE);
				iv_shunlu_degree3_back.setVisibility(View.VISIBLE);
				route_near_level2=3;
				break;
			case R.id.ll_time_prefer1_back:
				iv_time_prefer1_back.setVisibility(View.VISIBLE);
				iv_time_prefer2_back.setVisibility(View.GONE);
				iv_time_prefer3_back.setVisibility(View.GONE);
				time_near_level2=1;
				break;
			case R.id.ll_time_prefer2_back:
				iv_time_prefer1_back.setVisibility(View.GONE);
				iv_time_prefer2_back.setVisibility(View.VISIBLE);
				iv_time_prefer3_back.setVisibility(View.GONE);
				time_near_level2=2;
				break;
			case R.id.ll_time_prefer3_back:
				iv_time_prefer1_back.setVisibility(View.GONE);
				iv_time_prefer2_back.setVisibility(View.GONE);
				iv_time_prefer3_back.setVisibility(View.VISIBLE);
				time_near_level2=3;
				break;
		}
		
	}


}
