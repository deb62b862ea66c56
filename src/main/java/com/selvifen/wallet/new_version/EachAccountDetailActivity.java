/*
 * Builds an account record detail screen: it sets its layout and a title whose back action
 * finishes the activity.
 */
package com.selvifen.wallet.new_version;

import android.os.Bundle;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;

public class EachAccountDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_each_account_detail);
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        setTitle();
    }

    @Override
    public void initData() {

    }

    /**
     * Passes null for the second text and the right-click listener, so only the back action is
     * wired.
     */
    public void setTitle() {
        setCommonTitle(new OnLeftClickListener() {

            @Override
            public void onLeftClick() {
                finish();
            }
        }, "帐户明细详情", null, null);
    }
}
