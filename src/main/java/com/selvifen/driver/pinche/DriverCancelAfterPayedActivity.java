/*
 * Shows a cancellation explanation screen whose title bar offers a complaint button. The button
 * asks for confirmation, and confirming opens the phone dialer prefilled with the fixed service
 * number in Telphone.
 */
package com.selvifen.driver.pinche;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.util.VVDialogUtil;
import com.selvifen.view.SelviFenDialog;

/**
 * 进行中的支付后取消说明
 */
public class DriverCancelAfterPayedActivity extends BaseActivity {
    private final static String Telphone = "4001234567";
    private String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_cancel_after_payed);
        initViews();
    }

    @Override
    public void initViews() {
        setCommonTitle(new OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        }, "取消说明", "投诉", new OnRightClickListener() {
            @Override
            public void onRightClick() {
                complaintDiaglog();
            }
        });
    }

    @Override
    public void initData() {

    }
    
    /**
     * 投诉
     */
    private void complaintDiaglog() {
        // Declining runs the empty onCancel, so no call is started.
        VVDialogUtil.showDialogExample(DriverCancelAfterPayedActivity.this, "是否拨打客服电话？", null, "是", "否", new SelviFenDialog.DialogListener() {
            @Override
            public void onSure() {
                callService();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void callService() {
        Uri uri = Uri.parse("tel:" + Telphone);
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }
}
