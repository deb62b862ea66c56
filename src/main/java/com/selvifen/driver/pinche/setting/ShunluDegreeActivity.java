/*
 * Lets the user pick one route-closeness level, 1, 2 or 3, and saves it to the server before
 * handing it back. onCreate reads the starting level from the Intent, defaulting to 2. initViews
 * marks that level and wires the three rows, and onClick moves the check icon and updates
 * route_near_level. The save button sends the value through ServerDataAccessUtil.routeSetting, and
 * only its success callback sets RESULT_OK and finishes.
 */
package com.selvifen.driver.pinche.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.Logger;

public class ShunluDegreeActivity extends BaseActivity implements View.OnClickListener
{

	/**
	 * Log tag for the server message written on a failed save.
	 */
	private static final String TAG = ShunluDegreeActivity.class.getName();
	
	private LinearLayout ll_sl_degree1,ll_sl_degree2,ll_sl_degree3;
	private ImageView iv_shunlu_degree1,iv_shunlu_degree2,iv_shunlu_degree3;
	
	//顺路程度
	private int route_near_level=2;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shunlu_degree);
		// Falls back to 2 when the extra is missing; the value is not range-checked.
		route_near_level=getIntent().getIntExtra("route_near_level", 2);
		initViews();	
	}
	
	@Override
	public void initViews()
	{
		initTittle();
		ll_sl_degree1=(LinearLayout) findViewById(R.id.ll_shunlu_degree1);
		ll_sl_degree2=(LinearLayout) findViewById(R.id.ll_shunlu_degree2);
		ll_sl_degree3=(LinearLayout) findViewById(R.id.ll_shunlu_degree3);
		iv_shunlu_degree1=(ImageView) findViewById(R.id.iv_shunlu_degree1);
		iv_shunlu_degree2=(ImageView) findViewById(R.id.iv_shunlu_degree2);
		iv_shunlu_degree3=(ImageView) findViewById(R.id.iv_shunlu_degree3);
		// Level 1 or 3 hides the second icon and shows the chosen one; level 2 or any other value
		// leaves the icons as the layout sets them.
		if(route_near_level==1){
			 iv_shunlu_degree2.setVisibility(View.GONE);
			 iv_shunlu_degree1.setVisibility(View.VISIBLE);
		 }else if(route_near_level==3){
			 iv_shunlu_degree2.setVisibility(View.GONE);
			 iv_shunlu_degree3.setVisibility(View.VISIBLE);
		 }
		
		ll_sl_degree1.setOnClickListener(this);
		ll_sl_degree2.setOnClickListener(this);
		ll_sl_degree3.setOnClickListener(this);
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
				// Finishes without setResult, so the caller gets RESULT_CANCELED.
				ShunluDegreeActivity.this.finish();
			}
		}, "顺路程度", "保存", new OnRightClickListener()
		{
			
			@Override
			public void onRightClick()
			{
				// Sends whatever route_near_level holds when save is tapped; the outcome arrives
				// in the callback below.
				ServerDataAccessUtil.routeSetting("route_near_level", route_near_level, new ServerCallBack()
				{
					
					@Override
					public void onSuccess(String content)
					{
						// The level is returned to the caller only after the server has accepted
						// it.
						CommonUtil.showToast(ShunluDegreeActivity.this, "保存成功");
						Intent intent=new Intent();
						Bundle bundle=new Bundle();
						bundle.putInt("route_near_level", route_near_level);
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
						ShunluDegreeActivity.this.finish();
						
					}
					
					@Override
					public void onStart()
					{
						
					}
					
					@Override
					public void onFailure(Throwable error, String content)
					{
						// On failure the screen stays open with the current selection, so the user
						// can tap save again.
						Logger.e(TAG, content);
						CommonUtil.showToast(ShunluDegreeActivity.this, "保存失败，请稍后重试");
						
					}
				});
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		// Each case shows only the tapped row's icon and stores its level; for example, tapping
		// ll_shunlu_degree3 sets route_near_level = 3. Nothing is sent until save is tapped.
		switch(v.getId())
		{
		case R.id.ll_shunlu_degree1:
			iv_shunlu_degree1.setVisibility(View.VISIBLE);
			iv_shunlu_degree2.setVisibility(View.GONE);
			iv_shunlu_degree3.setVisibility(View.GONE);
			route_near_level=1;
			break;
		case R.id.ll_shunlu_degree2:
			iv_shunlu_degree1.setVisibility(View.GONE);
			iv_shunlu_degree2.setVisibility(View.VISIBLE);
			iv_shunlu_degree3.setVisibility(View.GONE);
			route_near_level=2;
			break;
		case R.id.ll_shunlu_degree3:
			iv_shunlu_degree1.setVisibility(View.GONE);
			iv_shunlu_degree2.setVisibility(View.GONE);
			iv_shunlu_degree3.setVisibility(View.VISIBLE);
			route_near_level=3;
			break;
		}
		
	}

}
