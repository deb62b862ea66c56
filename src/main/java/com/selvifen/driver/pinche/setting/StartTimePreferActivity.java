/*
 * Lets the user pick one of three departure-time preference levels and save the choice to the
 * server. The level arrives as the intent extra time_near_level, defaulting to 2. It marks one of
 * three check images and changes each time the user taps one of the three rows. The title bar's
 * right button sends the level with ServerDataAccessUtil.routeSetting. On success the same level
 * goes back to the caller as an OK result and the screen closes; on failure a toast is shown and
 * the screen stays open so the user can retry.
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

public class StartTimePreferActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = StartTimePreferActivity.class.getName();
	private LinearLayout ll_time_prefer1;
	private LinearLayout ll_time_prefer2;
	private LinearLayout ll_time_prefer3;
	private ImageView iv_time_prefer1;
	private ImageView iv_time_prefer2;
	private ImageView iv_time_prefer3;
	/**
	 * Selected level, 1 to 3. For level 2, initViews changes no image visibility, so whatever the
	 * layout shows at first stays as it is.
	 */
	private int time_near_level = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_time_prefer);
		// Read before initViews, because initViews uses the level to decide which check image to
		// show.
		time_near_level = this.getIntent().getIntExtra("time_near_level", 2);
		initViews();
	}

	@Override
	public void initViews() {
		initTittle();
		ll_time_prefer1 = (LinearLayout) findViewById(R.id.ll_time_prefer1);
		ll_time_prefer2 = (LinearLayout) findViewById(R.id.ll_time_prefer2);
		ll_time_prefer3 = (LinearLayout) findViewById(R.id.ll_time_prefer3);
		iv_time_prefer1 = (ImageView) findViewById(R.id.iv_time_prefer1);
		iv_time_prefer2 = (ImageView) findViewById(R.id.iv_time_prefer2);
		iv_time_prefer3 = (ImageView) findViewById(R.id.iv_time_prefer3);
		// Only image 2 is hidden here, so for level 1 or 3 the other unselected image keeps its
		// layout visibility. A value outside 1 to 3 changes nothing.
		if(1 == time_near_level){
			iv_time_prefer2.setVisibility(View.GONE);
			iv_time_prefer1.setVisibility(View.VISIBLE);
		}else if(3 == time_near_level){
			iv_time_prefer2.setVisibility(View.GONE);
			iv_time_prefer3.setVisibility(View.VISIBLE);
		}
		ll_time_prefer1.setOnClickListener(this);
		ll_time_prefer2.setOnClickListener(this);
		ll_time_prefer3.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	private void initTittle() {
		setCommonTitle(new OnLeftClickListener() {

			@Override
			public void onLeftClick() {
				StartTimePreferActivity.this.finish();
			}
		}, "出发时间偏好", "保存", new OnRightClickListener() {

			@Override
			public void onRightClick() {
				// Sends the current level, which onClick may have changed since onCreate. Nothing
				// reaches the server until this button is pressed.
				ServerDataAccessUtil.routeSetting("time_near_level", time_near_level, new ServerCallBack() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(String content) {
						CommonUtil.showToast(StartTimePreferActivity.this, "保存成功");
						Intent mIntent = new Intent();
						Bundle mBundle = new Bundle();
						// The level is returned under the same key the launch intent used.
						mBundle.putInt("time_near_level", time_near_level);
						mIntent.putExtras(mBundle);
						// 设置结果，并进行传送
						StartTimePreferActivity.this.setResult(RESULT_OK, mIntent);
						StartTimePreferActivity.this.finish();
				    }

					@Override
					public void onFailure(Throwable error, String content) {
						Logger.e(TAG, content);
						CommonUtil.showToast(StartTimePreferActivity.this, "保存失败，请稍后重试");
					}
				});
			}
		});
	}
	@Override
	public void onClick(View v) {
		// Each row shows only its own check image and sets the level to its number. For example,
		// tapping row 3 hides images 1 and 2 and sets time_near_level to 3.
		switch (v.getId()) {
		case R.id.ll_time_prefer1:
			iv_time_prefer1.setVisibility(View.VISIBLE);
			iv_time_prefer2.setVisibility(View.GONE);
			iv_time_prefer3.setVisibility(View.GONE);
			time_near_level = 1;
			break;
		case R.id.ll_time_prefer2:
			iv_time_prefer1.setVisibility(View.GONE);
			iv_time_prefer2.setVisibility(View.VISIBLE);
			iv_time_prefer3.setVisibility(View.GONE);
			time_near_level = 2;
			break;
		case R.id.ll_time_prefer3:
			iv_time_prefer1.setVisibility(View.GONE);
			iv_time_prefer2.setVisibility(View.GONE);
			iv_time_prefer3.setVisibility(View.VISIBLE);
			time_near_level = 3;
			break;

		default:
			break;
		}

	}
}
