/*
 * Menu of agreement and help pages. Each of five rows opens SettingWebActivity with a page address
 * under the "url" extra and a heading under the "title" extra. initViews wires the rows and
 * onClick dispatches them by view id. initData does nothing.
 */
package com.selvifen.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;

/**
 * 乘客拼车必读
 *
 */
public class ProtocolActivity extends BaseActivity implements View.OnClickListener{
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocol);
		initViews();
		initData();
	}
	
	public void initViews() {
	    setCommonTitle(new OnLeftClickListener() {
			
			@Override
			public void onLeftClick() {
				// Back only finishes this screen and returns to the caller.
				ProtocolActivity.this.finish();
			}
		}, 
		"拼车必读",  		
		null,
		null);
		
		// Each id registered here needs its own case in onClick; a tap on a view with no case
		// falls through to the empty default.
		findViewById(R.id.activity_setting_common_project).setOnClickListener(this);
		findViewById(R.id.rl_pingchePro).setOnClickListener(this);
        findViewById(R.id.rl_baoxianPro).setOnClickListener(this);
		findViewById(R.id.rl_userPro).setOnClickListener(this);
		findViewById(R.id.rl_useintroduce).setOnClickListener(this);
	}


	@Override
	public void initData() {
	}




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_setting_common_project:
			// All five cases build the same kind of intent and differ only in the page address and
			// heading text, so adding a page means adding one more case like this.
			Intent intent1 = new Intent(ProtocolActivity.this, SettingWebActivity.class);
			intent1.putExtra("url", "http://www.carpool.example/vv_qa.html");
			intent1.putExtra("title", "微微问答");
			startActivity(intent1);
			break;
		case R.id.rl_useintroduce:
		    Intent useIntent = new Intent(ProtocolActivity.this, SettingWebActivity.class);
            useIntent.putExtra("url", "http://www.carpool.example/protocol_yh.html");
            useIntent.putExtra("title", "使用规则说明");
            startActivity(useIntent);
		    break;
        case R.id.rl_baoxianPro:
            Intent baoXianIntent = new Intent(ProtocolActivity.this, SettingWebActivity.class);
            baoXianIntent.putExtra("url", "http://www.carpool.example/protocol_bx.html");
            baoXianIntent.putExtra("title", "保险协议");
            startActivity(baoXianIntent);
            break;
		case R.id.rl_userPro:
			Intent userintent = new Intent(ProtocolActivity.this, SettingWebActivity.class);
			userintent.putExtra("url", "http://www.carpool.example/service_xieyi.html");
			userintent.putExtra("title", "用户服务协议");
			startActivity(userintent);
			break;
		case R.id.rl_pingchePro:
			Intent pingCheIntent = new Intent(ProtocolActivity.this, SettingWebActivity.class);
			pingCheIntent.putExtra("url", "http://www.carpool.example/protocol_pc.html");
			pingCheIntent.putExtra("title", "拼车合乘协议");
			startActivity(pingCheIntent);
			break;
		default:
			break;
		}
	}
}
