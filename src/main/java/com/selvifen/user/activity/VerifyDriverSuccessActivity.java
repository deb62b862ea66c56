/*
 * Shows a confirmation screen for a submitted car-owner verification, and its single button only
 * closes the screen.
 */
package com.selvifen.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;

/**
 * 验证车主功能页面
 */
public class VerifyDriverSuccessActivity extends BaseActivity {
    private Button bt_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void initViews() {
        // The layout is set here, not in onCreate, so it must come before findViewById below.
        setContentView(R.layout.activity_verify_driver_success);
        setCommonTitle("认证申请成功");
        bt_ok = (Button) findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }

}
