/*
 * Opens the "url" extra in a WebView with JavaScript enabled, under a title bar that shows the
 * "title" extra and closes the screen from its left button.
 */
package com.selvifen.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.comotech.vv.R;

/**
 * Shows the page of the "url" extra under the "title" extra.
 */
public class WebActivity extends BaseActivity {
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vv_activity_web);
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		setCommonTitle(new OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		}, getIntent().getStringExtra("title"), null, null);
		mWebView = (WebView) findViewById(R.id.wv_web);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Setting a plain WebViewClient keeps followed links inside this WebView instead of
		// handing them to a browser.
		mWebView.setWebViewClient(new WebViewClient());
	}

	@Override
	public void initData() {
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}
}
