/*
 * Lets the user share to WeChat friends, WeChat Moments, QQ or Sina Weibo, then, after a share
 * completes, reports the current time to the server to claim a coupon. onCreate sets the title,
 * finds the four buttons, then attaches click handlers and shows gray icons for platforms whose
 * client app is not installed. Each click checks for the client again: it shows a toast when the
 * client is missing, and otherwise shares with platformActionListener. That listener's onComplete
 * sends userCouponShare with callBack, which shows a toast for the server's reply.
 */
package com.selvifen.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.comotech.vv.R;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.wechat.ShareUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;

public class TellFriendsActivity extends BaseActivity {
	private TextView mWechat;
	private TextView mWechatMoment;
	private TextView mQQ;
	private TextView mSinaWeibo;
	/**
	 * A single listener serves all four platforms. Only a completed share does anything; errors
	 * and cancels are ignored.
	 */
	private PlatformActionListener platformActionListener = new PlatformActionListener(){

		@Override
		public void onError(Platform platform, int i, Throwable throwable) {

		}

		@Override
		public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
			// Reports the share time to the server for the share coupon
			Date date = new Date();
			// Local time as year-month-day and 24-hour time, zero padded, for example single-digit
			// hours get a leading zero.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				// Request exceptions are swallowed, so a completed share never shows an error
				// here.
				ServerDataAccessUtil.userCouponShare(sdf.format(date),callBack);
			} catch (Exception e) {
			}
		}

		@Override
		public void onCancel(Platform platform, int i) {

		}
	};

	/**
	 * Handles the coupon reply. A toast appears only when the server confirms a coupon, and a
	 * false result is silent. A JSON failure shows a generic network-retry toast, while server and
	 * session errors show their own message.
	 */
	private ServerCallBack callBack = new ServerCallBack() {
		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(String content) {
			try {
				boolean hasShare = ServerDataParseUtil.getUserCouponShare(content);
				if(hasShare){
					showToast("分享成功，获取到优惠劵");
				}
			} catch (JSONException e) {
				showToast("网络异常，请重试");
			} catch (ResponseException e) {
				showToast(e.getMessage());
			} catch (SessionInvalidException e) {
				showToast(e.getMessage());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {

		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tell_friends);
		// The title is set up first; initData must follow initViews because it attaches listeners
		// to the fields initViews fills, and they would be null otherwise.
		initTitle();
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		mWechat = (TextView) findViewById(R.id.tv_share_wechat);
		mWechatMoment = (TextView) findViewById(R.id.tv_share_wechat_moment);
		mQQ = (TextView) findViewById(R.id.tv_share_qq);
		mSinaWeibo = (TextView) findViewById(R.id.tv_share_sina_weibo);
	}

	@Override
	public void initData() {
		// Local lookups of the same view ids as the fields; the gray-icon code below uses these.
		final TextView tvWechat = (TextView) findViewById(R.id.tv_share_wechat);
		final TextView tvWechatMoment = (TextView) findViewById(R.id.tv_share_wechat_moment);
		final TextView tvQQ = (TextView) findViewById(R.id.tv_share_qq);
		final TextView tvSinaWeibo = (TextView) findViewById(R.id.tv_share_sina_weibo);
		mWechat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The client is checked at click time, so a button with a gray icon still
				// responds, with a toast instead of a share.
				if(!ShareUtil.isWeixinClientExist(TellFriendsActivity.this)){
					showToast(R.string.share_no_wechat_client);
				}else {
					// The four handlers differ only in the client check, the toast text and the
					// platform name passed here.
					ShareUtil.shareToFriends(TellFriendsActivity.this,Wechat.NAME,platformActionListener);
				}
			}
		});

		mWechatMoment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!ShareUtil.isWeixinClientExist(TellFriendsActivity.this)){
					showToast(R.string.share_no_wechat_client);
				}else {
					ShareUtil.shareToFriends(TellFriendsActivity.this,WechatMoments.NAME,platformActionListener);
				}
			}
		});

		mQQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!ShareUtil.isQQClientExist(TellFriendsActivity.this)){
					showToast(R.string.share_no_qq_client);
				}else {
					ShareUtil.shareToFriends(TellFriendsActivity.this,QQ.NAME,platformActionListener);
				}
			}
		});

		mSinaWeibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!ShareUtil.isSinaWeiboClientExist(TellFriendsActivity.this)){
					showToast(R.string.share_no_sinaweibo_client);
				}else {
					ShareUtil.shareToFriends(TellFriendsActivity.this,SinaWeibo.NAME,platformActionListener);
				}
			}
		});

		// One WeChat check grays both the WeChat and the Moments icon, since both depend on the
		// same client.
		if(!ShareUtil.isWeixinClientExist(this)){
			Drawable drawable = getResources().getDrawable(R.drawable.share_wechat_gray);
			int margin = getResources().getDimensionPixelSize(R.dimen.dp10);
			// setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
			// minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			// The gray icon goes in the top slot; the null arguments clear the left, right and
			// bottom slots.
			tvWechat.setCompoundDrawables(null,drawable , null, null);

			drawable = getResources().getDrawable(R.drawable.share_wechat_moment_gray);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tvWechatMoment.setCompoundDrawables(null,drawable , null, null);
		}

		if(!ShareUtil.isQQClientExist(this)){
			Drawable drawable = getResources().getDrawable(R.drawable.share_qq_gray);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tvQQ.setCompoundDrawables(null,drawable , null, null);
		}

		if(!ShareUtil.isSinaWeiboClientExist(this)){
			Drawable drawable = getResources().getDrawable(R.drawable.share_sina_weibo_gray);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tvSinaWeibo.setCompoundDrawables(null,drawable , null, null);
		}
	}

	/**
	 * Shows the common title with "告诉朋友" and a left action that closes the screen.
	 */
	public void initTitle() {
		setCommonTitle(new OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		}, "告诉朋友", null, null);
	}
}
