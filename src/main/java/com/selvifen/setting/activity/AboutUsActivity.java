/*
 * About screen with four actions: show the app version, copy the WeChat and Weibo handles to the
 * clipboard, offer a hotline call behind a confirm dialog, and run a manual Umeng update check.
 * onCreate sets the layout and then calls initViews before initData, because initData writes to
 * TextViews that initViews looks up. One onClick switch, keyed by view id, handles taps on all
 * four rows. The Umeng update listener belongs to the agent as a whole, so it is set for each
 * check and cleared in onDestroy.
 */
package com.selvifen.setting.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.comotech.vv.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.selvifen.activity.BaseActivity;
import com.selvifen.util.AppUtil;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.CustomServiceUtil;
import com.selvifen.util.VVDialogUtil;
import com.selvifen.view.CancelAlertFragmentDialog;

/**
 * 关于我们
 *
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener{
    

	private LinearLayout ll_sina_weino;
	private LinearLayout ll_weixin;
	private LinearLayout ll_weiweirexian;
	private LinearLayout ll_verson_update;
	
	private TextView tv_weixin;
	private TextView tv_weibo;
	private TextView tv_rexian;
	
	private TextView tv_version;
	private TextView tv_version1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus_layout);
		initViews();
		initData();
	}
	
	public void initViews() {

		// The back action on the title bar only finishes this activity.
		setCommonTitle(new OnLeftClickListener() {
			
			@Override
			public void onLeftClick() {
				finish();
			}
		}, 
		"关于我们",  		
		null,
		null);
		
		tv_version = (TextView) findViewById(R.id.tv_version);
		
	
		tv_weixin = (TextView) findViewById(R.id.tv_weixin);
		tv_weibo = (TextView) findViewById(R.id.tv_weibo);
		tv_rexian = (TextView) findViewById(R.id.tv_rexian); 
		tv_version1 = (TextView) findViewById(R.id.tv_version1);

		
		ll_sina_weino = (LinearLayout) findViewById(R.id.ll_sina_weino);
		ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
		ll_weiweirexian = (LinearLayout) findViewById(R.id.ll_weiweirexian);
		ll_verson_update = (LinearLayout) findViewById(R.id.ll_verson_update);
		
		
		// All four rows use this activity as their listener, and onClick tells them apart by id.
		ll_sina_weino.setOnClickListener(this);
		ll_weixin.setOnClickListener(this);
		ll_weiweirexian.setOnClickListener(this);
		ll_verson_update.setOnClickListener(this);
		
		


	}


	@Override
	public void initData() {
		// Both labels get the same "V " prefix, so a version string of 2.1 is shown as "V 2.1".
		tv_version.setText("V "+AppUtil.getVersion(this));
		tv_version1.setText("V "+AppUtil.getVersion(this));

	}




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_weixin:
		    
		    // Copies whatever text the label shows at the moment of the tap, so changing the
		    // displayed handle in the layout also changes what is copied.
		    ClipboardManager cbm1 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);   
		    cbm1.setText(tv_weixin.getText().toString());  
		    showToast("复制成功");
		    
			break;
        case R.id.ll_sina_weino:
            ClipboardManager cbm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);   
            cbm.setText(tv_weibo.getText().toString());  
            showToast("复制成功");
            break;
        // The hotline row never dials directly; the call is placed only after the user confirms in
        // the dialog.
        case R.id.ll_weiweirexian:
            showOldVersionAlert();
            break;
        case R.id.ll_verson_update:
            checkNewVersion();
            break;
		default:
			break;
		}
		
	}
	
	public void showOldVersionAlert() {
        String title = "提示";
        String msgMessage = "亲，是否拨打热线联系小薇呢？";
        VVDialogUtil.showCancelAlertDialog(AboutUsActivity.this, title, msgMessage, "呼叫小薇", "关闭", new CancelAlertFragmentDialog.DialogListener() {
            @Override
            public void onSure() {
                // Only the confirm button does anything; the cancel branch just lets the dialog
                // close.
                CustomServiceUtil.callService(AboutUsActivity.this);
            }
            
            @Override
            public void onCancel() {
                
            }
        });
    }
	
	private void checkNewVersion() {
        // Auto popup is off, so the check result goes to the listener below, which picks either
        // the update dialog or a toast.
        UmengUpdateAgent.setUpdateAutoPopup(false);
  	    UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
  			@Override
  			public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
  				// Status 0 opens the Umeng dialog with the returned update info. Statuses 1 to 3
  				// only show a toast. Any other value is ignored.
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
  	    // With delta updates off, an available update is fetched as the full package.
  	    UmengUpdateAgent.setDeltaUpdate(false);
  	    // Starts the check. Its result is delivered to the listener registered just above, which
  	    // is why the listener must be set first.
  	    UmengUpdateAgent.update(this);
    }

	@Override
	protected void onDestroy() {
		// Clearing the agent-wide listener stops a late result from calling back into this
		// finished activity.
		UmengUpdateAgent.setUpdateListener(null);
		super.onDestroy();
	}

	
	

}
