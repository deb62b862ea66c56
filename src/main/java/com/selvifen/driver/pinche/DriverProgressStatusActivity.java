/*
 * Hosts a DriverProgressStatusFragment in fl_content and rebuilds the title bar whenever the
 * fragment reports an order detail. The saved state from onCreate decides whether a new fragment
 * is added or the restored one is looked up. In both cases the order-detail listener is attached.
 * resetTitle maps the order status to one of three title bars: one with a cancel button, one with
 * an impression-label button, or a date-only title.
 */
package com.selvifen.driver.pinche;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.driver.pinche.fragment.DriverProgressStatusFragment;
import com.selvifen.model.OrderDetail;
import com.selvifen.util.DateUtil;

/**
 * 
 * 车主有关的接送状态
 */

public class DriverProgressStatusActivity extends BaseActivity {

	private Bundle savedInstanceState;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so initData can tell first creation from recreation.
		this.savedInstanceState = savedInstanceState;
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		initViews();
		initData();
	}


	@Override
	public void initViews() {
		setContentView(R.layout.activity_driver_progress_activity);
		setCommonTitle();
	}

	@Override
	public void initData() {
		// On recreation the restored fragment is looked up instead of creating a second copy; the
		// null check covers a lookup that finds none.
		DriverProgressStatusFragment driverProgressStatusFragment = savedInstanceState==null
				? new DriverProgressStatusFragment()
				: (DriverProgressStatusFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);
		if(driverProgressStatusFragment!=null){
			driverProgressStatusFragment.setOrderDetailListener(new DriverProgressStatusFragment.IOrderDetailListener() {
				@Override
				public void onOrderDetail(OrderDetail orderDetail) {
					resetTitle(orderDetail);
				}
			});
		}
		if(savedInstanceState==null){
			getSupportFragmentManager().beginTransaction().add(R.id.fl_content, driverProgressStatusFragment).commit();			
		}
	}
	
	
	/**
	 * True between onResumeFragments and onPause.
	 */
	private boolean isAfterOnResume = false;
	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		this.isAfterOnResume = true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		this.isAfterOnResume = false;
	}
	
	public void resetTitle(OrderDetail orderDetail){
		
		String p_r_status = orderDetail.getP_r_status();
		String o_status = orderDetail.getO_status();
		
		// A p_r_status of "-2" forces o_status to "-100", which matches neither button branch and
		// gives the date-only title.
		if(TextUtils.equals("-2",p_r_status )){
		    o_status = "-100";
		}
		
		
		
		int o_statusInt = -999;
		// A null or non-numeric status falls back to -999 and so skips the -6 branch.
		try {
			o_statusInt = Integer.parseInt(o_status);
		} catch (NumberFormatException e) {
			o_statusInt = -999;
			e.printStackTrace();
		}
		
		// For example, an o_status of "-6" shows a cancel button that opens the cancellation
		// explanation screen.
		if(o_statusInt == -6){
			setCommonTitle(new OnLeftClickListener() {
				@Override
				public void onLeftClick() {
					finish();
				}
			}, DateUtil.getDateDescription(orderDetail.getP_r_start_off_time()), "取消", new OnRightClickListener() {
				@Override
				public void onRightClick() {
					showCancleDialogBeforPayed();
				}
			});
		}else if("3".equals(o_status)){
			// This checks the possibly overridden o_status, so a p_r_status of "-2" hides the
			// label button.
			setCommonTitle(new OnLeftClickListener() {
				@Override
				public void onLeftClick() {
					finish();
				}
			}, DateUtil.getDateDescription(orderDetail.getP_r_start_off_time()), "印象标签", new OnRightClickListener() {
				@Override
				public void onRightClick() {
					Intent intent = new Intent(DriverProgressStatusActivity.this,ImpressionLabelActivity.class);
					// Passes the order's u_id so the label screen knows whose impressions to show.
					intent.putExtra("u_id", orderDetail.getU_id());
					startActivity(intent);
				}
			});
		}else{
			setCommonTitle(DateUtil.getDateDescription(orderDetail.getP_r_start_off_time()));
		}
	}
	
	/**
	 * 打开取消说明界面
	 */
	public void showCancleDialogBeforPayed(){
		Intent intent = new Intent(this,DriverCancelAfterPayedActivity.class);
		startActivity(intent);
	}
}
