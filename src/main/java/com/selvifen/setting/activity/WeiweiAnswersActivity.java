/*
 * Shows a two-tab question-and-answer page in a WebView, with one tab for drivers and one for
 * passengers. Tapping a tab highlights it, greys the other tab and loads that tab's page through
 * loadUrl. loadUrl also attaches a download listener that hands any download URL to another app
 * through an ACTION_VIEW intent. Links clicked inside the page open in the same WebView, and the
 * back key closes the screen.
 */
package com.selvifen.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;

public class WeiweiAnswersActivity extends BaseActivity implements View.OnClickListener {

	private TextView tvDriver, tvPassenger;
	private WebView wvAnswers;
	private MyWebViewDownLoadListener myWebViewDownLoadListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weiwei_answers);

		tvDriver   = (TextView) findViewById(R.id.tv_driver);
		tvPassenger = (TextView) findViewById(R.id.tv_passenger);
		wvAnswers   = (WebView) findViewById(R.id.webview_weiwei_answers);
		// initViews configures wvAnswers, so it has to run after the findViewById lookups above;
		// calling it earlier would dereference a null field.
		initViews();

		// Created before the first loadUrl call so that loadUrl attaches a non-null listener.
		myWebViewDownLoadListener = new MyWebViewDownLoadListener(this);
		// Starts on the driver page, the same URL the tv_driver branch of onClick loads.
		loadUrl("http://m.app.example/banner/QAchezhu.html");
        
		tvDriver.setOnClickListener(this);
		tvPassenger.setOnClickListener(this);
		
	}

	@Override
	public void initViews() {
		setCommonTitle(new OnLeftClickListener() {

			@Override
			public void onLeftClick() {
				finish();
			}
		}, "微微问答", null, null);
		
		wvAnswers.getSettings().setJavaScriptEnabled(true);
		wvAnswers.requestFocus();
		wvAnswers.getSettings().setDefaultTextEncodingName("utf-8");
		// With this client set, clicked links load inside wvAnswers instead of being handed to
		// another app.
		wvAnswers.setWebViewClient(new MyWebViewClient());
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onClick(View v) {
		// Each tab branch gives itself the light-blue background and the other tab the gray one,
		// then loads its own page.
		switch (v.getId()) {
		case R.id.tv_driver:
			tvDriver.setBackgroundResource(R.drawable.home_shape_light_blue_left);
			tvPassenger.setBackgroundResource(R.drawable.home_shape_gray_right);
			loadUrl("http://m.app.example/banner/QAchezhu.html");
			break;

		case R.id.tv_passenger:
			tvDriver.setBackgroundResource(R.drawable.home_shape_gray_left);
			tvPassenger.setBackgroundResource(R.drawable.home_shape_light_blue_right);
			loadUrl("http://m.app.example/banner/QAchengke.html");			
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Skips the load when url is null or empty, but sets the same download listener instance again
	 * on every call.
	 */
	private void loadUrl(String url) {
		
		if (!TextUtils.isEmpty(url)) {
            wvAnswers.loadUrl(url);
		}
		wvAnswers.setDownloadListener(myWebViewDownLoadListener);

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes the activity, even when the WebView has earlier pages in its
		// history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Ignores every argument except the URL and opens it with ACTION_VIEW, so whichever app
	 * handles that URI performs the download.
	 */
	public class MyWebViewDownLoadListener implements DownloadListener {

		private Context context;
		
		public MyWebViewDownLoadListener(Context context){
			this.context = context;
		}
		
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Loads each requested URL in the same view and returns true to tell the WebView the
	 * navigation was handled here.
	 */
	private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
	
}
