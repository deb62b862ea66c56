/*
 * Settings hub that opens the share, feedback, agreement and about screens, sends the user to the
 * app store page, runs a manual Umeng update check and logs out. onCreate sets the layout, looks
 * up and wires the rows in initViews, then fills the version label in initData. All row taps reach
 * one onClick switch keyed by view id. The update listener is registered for each check and
 * removed in onDestroy.
 */
package com.selvifen.setting.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.comotech.vv.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.selvifen.SelviFenApplication;
import com.selvifen.activity.BaseActivity;
import com.selvifen.activity.ReplyActivity;
import com.selvifen.activity.TellFriendsActivity;
import com.selvifen.util.AppUtil;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.SystemUtil;

/**
 * 设置
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener{
    /**
     * The fully qualified class name, com.selvifen.setting.activity.SettingActivity, kept for use
     * as a tag.
     */
    protected static final String TAG = SettingActivity.class.getName();

	private RelativeLayout llShare;
	private RelativeLayout llIntroduce;
	private RelativeLayout llAboutUs;
	private RelativeLayout llScore;
	private RelativeLayout llUpdate;
	private RelativeLayout llReply;
	private TextView tvLoginOut;
	private TextView tv_versionCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initViews();
		initData();
		
		test();
		
	}

    private void test() {
        findViewById(R.id.test).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            }
        });
    }
	
	@Override
	public void initData() {
		// Shows the raw version string with no prefix, unlike the "V " form on the about screen.
		tv_versionCode.setText(AppUtil.getVersion(this));
	}
	
	public void initViews() {

		setCommonTitle(new OnLeftClickListener() {
			
			@Override
			public void onLeftClick() {
				SettingActivity.this.finish();
			}
		}, 
		"关于微微",  		
		null,
		null);
		
		llReply = (RelativeLayout) findViewById(R.id.activity_setting_reply_layout);
		llShare = (RelativeLayout) findViewById(R.id.activity_setting_share_layout);
		llIntroduce = (RelativeLayout) findViewById(R.id.activity_setting_policy_layout);
		llAboutUs = (RelativeLayout) findViewById(R.id.activity_setting_about_us);
		llScore = (RelativeLayout) findViewById(R.id.activity_setting_score_layout);
		llUpdate = (RelativeLayout) findViewById(R.id.activity_setting_update_layout);
		tvLoginOut = (TextView) findViewById(R.id.activity_setting_login_out);
		tv_versionCode = (TextView) findViewById(R.id.tv_versionCode);
		
		// Seven views use this activity as their click listener, and onClick matches them by id.
		llReply.setOnClickListener(this);
		llShare.setOnClickListener(this);
		llIntroduce.setOnClickListener(this);
		llAboutUs.setOnClickListener(this);
		llScore.setOnClickListener(this);
		llUpdate.setOnClickListener(this);
		tvLoginOut.setOnClickListener(this);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_setting_common_project:
			Intent intent1 = new Intent(SettingActivity.this, WeiweiAnswersActivity.class);
			startActivity(intent1);
			break;
		case R.id.activity_setting_share_layout:
			startActivity(new Intent(getActivity(), TellFriendsActivity.class));
			break;
		case R.id.activity_setting_reply_layout:
            startActivity(new Intent(getActivity(), ReplyActivity.class));
            break;
		case R.id.activity_setting_policy_layout:
			Intent intent = new Intent(SettingActivity.this, ProtocolActivity.class);
			startActivity(intent);
			break;
		case R.id.activity_setting_about_us:
			Intent intentAboutUS = new Intent(getActivity(), AboutUsActivity.class);
			startActivity(intentAboutUS);
			break;
		case R.id.activity_setting_score_layout:
			// Built from this app's own package name, so the store page opened is always this
			// app's listing.
			String str = "market://details?id=" + getPackageName();
			Intent localIntent = new Intent(Intent.ACTION_VIEW);
			localIntent.setData(Uri.parse(str));
			// The market intent is started only when SystemUtil reports that something can handle
			// it; otherwise a toast appears. With no handler, startActivity on an implicit intent
			// would throw ActivityNotFoundException.
			if(SystemUtil.isIntentAvailable(mcontext, localIntent)){
				startActivity(localIntent);
			}else{
				showToast("找不到市场");
			}
			break;
		case R.id.activity_setting_update_layout:
			checkNewVersion();
			break;
		case R.id.activity_setting_login_out:
			loginOut();
			break;
		}
	}

	private void checkNewVersion() {
	    // Auto popup is disabled so the listener below decides the outcome: the update dialog for
	    // status 0, or a toast for statuses 1 to 3.
	    UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: //has update
					UmengUpdateAgent.showUpdateDialog(getActivity(), updateInfo);        
					break;
				case 1: //has no update
					CommonUtil.showToast(getActivity(), "已经是最新版");
					break;
				case 2: //none wifi
					CommonUtil.showToast(getActivity(), "没有wifi连接， 只在wifi下更新");
					break;
				case 3: //time out
					CommonUtil.showToast(getActivity(), "超时");
					break;
				}
				
			}
	    });
	    // Full-package updates only, and the check starts after the listener is in place so its
	    // result is not missed.
	    UmengUpdateAgent.setDeltaUpdate(false);
	    UmengUpdateAgent.update(this);
	}

	@Override
	protected void onDestroy() {
		// Removes the agent-wide listener so a check that finishes later cannot reach this
		// destroyed activity.
		UmengUpdateAgent.setUpdateListener(null);
		super.onDestroy();
	}
	
	private void loginOut() {
		// Logout is handed entirely to the application object; this activity clears no state of
		// its own.
		SelviFenApplication.getInstance().toIndexClearLoginStatus();
	}
}
