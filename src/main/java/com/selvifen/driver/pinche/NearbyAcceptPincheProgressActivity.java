/*
 * Hosts the driver's order-progress fragment and sets the title to the order's start-off time once
 * the fragment reports the OrderDetail. The saved state tells initData whether to add a new
 * fragment or reattach the listener to the restored one.
 */
package com.selvifen.driver.pinche;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.driver.pinche.fragment.NearbyAcceptPincheProgressFragment;
import com.selvifen.model.OrderDetail;
import com.selvifen.util.DateUtil;

public class NearbyAcceptPincheProgressActivity extends BaseActivity {

    /**
     * Kept so initData, which runs after onCreate has its argument, can tell a fresh start from
     * recreation.
     */
    private Bundle savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_driver_progress_activity);
        setCommonTitle();

    }

    @Override
    public void initData() {
        NearbyAcceptPincheProgressFragment.IOrderDetailListener orderDetailListener = new NearbyAcceptPincheProgressFragment.IOrderDetailListener() {
            @Override
            public void onOrderDetail(OrderDetail orderDetail) {
                resetTitle(orderDetail);
            }
        };
        // On recreation, the restored fragment would still hold a listener from the old activity,
        // so a new listener is set on it instead.
        if (savedInstanceState == null) {
            NearbyAcceptPincheProgressFragment nearbyAcceptPincheProgressFragment = new NearbyAcceptPincheProgressFragment();
            nearbyAcceptPincheProgressFragment.setOrderDetailListener(orderDetailListener);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, nearbyAcceptPincheProgressFragment).commit();
        } else if (getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof NearbyAcceptPincheProgressFragment) {
            ((NearbyAcceptPincheProgressFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content)).setOrderDetailListener(orderDetailListener);
        }
    }

    public void resetTitle(OrderDetail orderDetail) {
        // The title shows the start-off time formatted by DateUtil.getDateDescription.
        setCommonTitle(DateUtil.getDateDescription(orderDetail.getP_r_start_off_time()));
    }


    /**
     * Opens DriverCancelAfterPayedActivity without any extras.
     */
    public void showCancleDialogBeforPayed() {
        Intent intent = new Intent(this, DriverCancelAfterPayedActivity.class);
        startActivity(intent);
    }

}
