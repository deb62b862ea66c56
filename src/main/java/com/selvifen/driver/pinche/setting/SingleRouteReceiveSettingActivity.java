/*
 * Lets the user pick a route-closeness level and a time-preference level, each 1, 2 or 3, for a
 * one-way trip, and returns both to the caller. onCreate reads route_near_level1 and
 * time_near_level1 from the Intent, defaulting to 2, before calling initViews, which uses them to
 * mark the current choices. onClick keeps one check icon visible per group and updates the
 * matching field. Save puts both fields into the result Intent with RESULT_OK without contacting a
 * server, while back finishes with no result.
 */
package com.selvifen.driver.pinche.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;

/** 
 * 单程顺路程度设置类
 */
public class SingleRouteReceiveSettingActivity extends BaseActivity implements View.OnClickListener
{

	/**
	 * Tappable rows; rows 1 to 3 in each group map to levels 1 to 3 in onClick.
	 */
	private LinearLayout ll_sl_degree1,ll_sl_degree2,ll_sl_degree3,ll_time_prefer1,ll_time_prefer2,ll_time_prefer3;
	/**
	 * Check icons; after a tap on a row, one icon per group is visible.
	 */
	private ImageView iv_shunlu_degree1,iv_shunlu_degree2,iv_shunlu_degree3,iv_time_prefer1,iv_time_prefer2,iv_time_prefer3;

	//顺路程度
	private int route_near_level1=2;
	//时间偏好程度
	private int time_near_level1=2;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_route_receive_single);
		 // Missing extras give 2; the values are not range-checked.
		 route_near_level1=getIntent().getIntExtra("route_near_level1", 2);
		 time_near_level1=getIntent().getIntExtra("time_near_level1", 2);
		// Must run after the levels are read, since it marks them with the icons.
		initViews();
	}
	
	@Override
	public void initViews()
	{
		 initTittle();
		 ll_sl_degree1=(LinearLayout) findViewById(R.id.ll_shunlu_degree1);
		 ll_sl_degree2=(LinearLayout) findViewById(R.id.ll_shunlu_degree2);
		 ll_sl_degree3=(LinearLayout) findViewById(R.id.ll_shunlu_degree3);
		 ll_time_prefer1=(LinearLayout) findViewById(R.id.ll_time_prefer1);
		 ll_time_prefer2=(LinearLayout) findViewById(R.id.ll_time_prefer2);
		 ll_time_prefer3=(LinearLayout) findViewById(R.id.ll_time_prefer3);
		 
		 iv_shunlu_degree1=(ImageView) findViewById(R.id.iv_shunlu_degree1);
		 iv_shunlu_degree2=(ImageView) findViewById(R.id.iv_shunlu_degree2);
		 iv_shunlu_degree3=(ImageView) findViewById(R.id.iv_shunlu_degree3);
		 iv_time_prefer1=(ImageView) findViewById(R.id.iv_time_prefer1);
		 iv_time_prefer2=(ImageView) findViewById(R.id.iv_time_prefer2);
		 iv_time_prefer3=(ImageView) findViewById(R.id.iv_time_prefer3);
		 // Only the second icon is hidden when needed: level 1 or 3 hides it and shows the chosen
		 // one, while level 2 or any other value leaves the icons as inflated by the layout.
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
		 
		 ll_sl_degree1.setOnClickListener(this);
		 ll_sl_degree2.setOnClickListener(this);
		 ll_sl_degree3.setOnClickListener(this);
		 
		 ll_time_prefer1.setOnClickListener(this);
		 ll_time_prefer2.setOnClickListener(this);
		 ll_time_prefer3.setOnClickListener(this);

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
				// Finishes with no result, so the caller gets RESULT_CANCELED and keeps its
				// levels.
				SingleRouteReceiveSettingActivity.this.finish();
			}
		}, "接单设置", "保存", new OnRightClickListener()
		{
			
			@Override
			public void onRightClick()
			{
				// Returns the current fields even if unchanged; the caller must read
				// route_near_level1 and time_near_level1 from the extras.
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				bundle.putInt("route_near_level1", route_near_level1);
				bundle.putInt("time_near_level1", time_near_level1);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				SingleRouteReceiveSettingActivity.this.finish();
				
				
			}
		});
	}

	
	
	
	@Override
	public void onClick(View v)
	{
		// Each case shows only the tapped row's icon within its group of three and stores 1, 2 or
		// 3. For example, tapping ll_time_prefer2 hides the first and third time icons, shows the
		// second and sets time_near_level1 = 2. Unknown ids do nothing.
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
			// The time-preference group follows the same pattern and writes time_near_level1.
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
			
		}
		
	}

	

}
