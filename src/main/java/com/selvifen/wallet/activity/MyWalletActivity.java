/*
 * Hosts the wallet screen. onCreate sets a title whose left button closes the page and whose right
 * button opens PaymentDetailsActivity. It then has initViews place a single MyWalletFragment into
 * R.id.container, which holds everything the page shows.
 */
package com.selvifen.wallet.activity;

import android.content.Intent;
import android.os.Bundle;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.wallet.fragment.MyWalletFragment;

/**
 * 我的钱包
 * 
 */
public class MyWalletActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywallet_layout);
		setCommonTitle(new OnLeftClickListener() {

			@Override
			public void onLeftClick() {
				finish();
			}
		}, "我的钱包", "明细", new OnRightClickListener() {
			
			@Override
			public void onRightClick() {
				Intent intent = new Intent(MyWalletActivity.this,PaymentDetailsActivity.class);
				startActivity(intent);
			}
		});
		initViews();
	}

	@Override
	public void initViews() {
		// After the activity is recreated, the FragmentManager restores the earlier fragment into
		// the container, so adding another here would stack two copies.
		if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
			return;
		}
		MyWalletFragment walletFragment = new MyWalletFragment();
		// Adds a MyWalletFragment into R.id.container unless one is already there, and this page
		// shows nothing else.
		getSupportFragmentManager().beginTransaction().add(R.id.container, walletFragment).commit();
	}

	@Override
	public void initData() {
		
	}
}
