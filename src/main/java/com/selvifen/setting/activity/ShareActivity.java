/*
 * Shares a fixed promotional message to WeChat friends or WeChat Moments through ShareSDK's
 * one-key share. After a completed share, it reports the share to the server to claim a coupon.
 * initViews wires the two share rows to onClick, which calls the method for the chosen platform.
 * Each method checks that the WeChat client exists, initialises ShareSDK, builds an OnekeyShare
 * with the same title, text, image and link, and shows it. On completion, the share time is sent
 * through ServerDataAccessUtil, and the shared callBack parses the reply and shows a toast with
 * the result.
 */
package com.selvifen.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.onekeyshare.OnekeyShare;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

	private EditText etShareCode;
	private EditText etShareContent;
	private LinearLayout llHaoyouShare;
	private LinearLayout llPengyouquanShare;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		// Only initViews runs at creation; initData is empty, so nothing is loaded when the screen
		// opens.
		initViews();
	}
	
	@Override
	public void initViews() {
        setCommonTitle(new OnLeftClickListener() {
            
            @Override
            public void onLeftClick() {
                ShareActivity.this.finish();
            }
        }, 
        "告诉朋友",             
        null,
        null);
		etShareCode = (EditText) findViewById(R.id.activity_share_code_et);
		etShareContent = (EditText) findViewById(R.id.activity_share_content_et);
		
		llHaoyouShare = (LinearLayout) findViewById(R.id.activity_share_haoyou_layout);
		llPengyouquanShare = (LinearLayout) findViewById(R.id.activity_share_pengyouquan_layout);
		
		// Both rows send their taps to onClick, which picks the platform by view id.
		llHaoyouShare.setOnClickListener(this);
		llPengyouquanShare.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
	    etShareCode.getText().toString().trim();
	    etShareContent.getText().toString().trim();
	    switch (view.getId()) {
		case R.id.activity_share_haoyou_layout:
			share2WeChat();
			break;
			
		case R.id.activity_share_pengyouquan_layout:
			share2WeChatMoment();
			break;

		default:
			break;
		}
	}

	@Override
	public void initData() {
		
	}


	private void share2WeChat() {
		// Returns before ShareSDK is touched when no WeChat client is found, so no share sheet
		// opens and only the no_wechat toast is shown.
		if (!CommonUtil.isWeixinClientExist(getActivity())) {
			showToast(R.string.no_wechat);
			return;
		}
		// Initialised on every share, before the OnekeyShare is built and shown.
		ShareSDK.initSDK(this);
		
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle("微微拼车，帮你拼车帮你省");
		oks.setText("拼成功啦！我拼车我骄傲，我为国家省油料！");
        // The image address comes from a string resource, so it can be changed without editing
        // code.
        oks.setImageUrl(getResources().getString(R.string.wx_share_image));
		oks.setUrl("http://www.carpool.example/share.html");
		// Sets WeChat friends as the target platform; this is the only line where
		// share2WeChatMoment differs.
		oks.setPlatform(Wechat.NAME);
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {

            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                // The completion time in local time, formatted as yyyy-MM-dd HH:mm:ss, which gives
                // a 19-character string.
                Date date = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    // Exceptions raised while starting the request are caught and dropped here;
                    // the server's reply arrives later in callBack.
                    ServerDataAccessUtil.userCouponShare(dateFormat.format(date), callBack);
                } catch (Exception e) {
                }
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {

            }
        });
        oks.show(this);
	}
	
	private void share2WeChatMoment() {
		if (!CommonUtil.isWeixinClientExist(getActivity())) {
			showToast(R.string.no_wechat);
			return;
		}
		ShareSDK.initSDK(this);
		
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle("微微拼车，帮你拼车帮你省");
		oks.setText("拼成功啦！我拼车我骄傲，我为国家省油料！");
        oks.setImageUrl(getResources().getString(R.string.wx_share_image));
		oks.setUrl("http://www.carpool.example/share.html");
		// Moments is the target here; apart from this line the message matches share2WeChat.
		oks.setPlatform(WechatMoments.NAME);
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {

            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                Date date = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    // Sends the same timestamp report as the friends share, so both paths can earn
                    // the coupon in the same way.
                    ServerDataAccessUtil.userCouponShare(dateFormat.format(date), callBack);
                } catch (Exception e) {
                }
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {

            }
        });
        oks.show(this);
	}
	
    /**
     * One callback shared by both share paths. As an instance field it exists for as long as the
     * activity, and both onComplete handlers can refer to it.
     */
    private ServerCallBack callBack = new ServerCallBack() {
        
        @Override
        public void onStart() {
            
        }
        
        @Override
        public void onSuccess(String content) {
            try {
                // A true result shows the coupon toast; a false result shows nothing to the user.
                boolean hasGetCoupon = ServerDataParseUtil.getUserCouponShare(content);
                if(hasGetCoupon) {
                    showToast("分享成功，获取到优惠劵");
                }
            } catch (JSONException e) {
                // Malformed JSON gets a generic retry message, while server and session errors
                // show their own exception messages.
                showToast("网络异常，请重试");
            } catch (ResponseException e) {
                showToast(e.getMessage());
            } catch (SessionInvalidException e) {
                showToast(e.getMessage());
            }
        }
        
        // A failed request is not reported to the user.
        @Override
        public void onFailure(Throwable error, String content) {
        }
    };
	
	
	
	
}
