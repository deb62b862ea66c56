/*
 * Shows a passenger status screen for the route id passed as the "routeId" extra. The same id is
 * sent to two server requests, route status and order status, and each raw response is logged and
 * shown as a short toast. A DriverFoundFragment fills the centre area. A progress dialog is shown
 * and closed by a Handler after 5 seconds, whether or not responses have arrived.
 */
package com.selvifen.route.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.route.fragment.DriverFoundFragment;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.Logger;

/**
 * @name PassengerStatusListToActivity
 * @description 乘客状态列表
 */
public class PassengerStatusListToActivity extends BaseActivity implements
        View.OnClickListener {
    private TextView title_tv_center;
    private TextView title_tv_right;
    private RelativeLayout rl_title_left;
    private RelativeLayout rl_rightClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_status_list);
        initViews();
        initIntentData();
        initData();
        showPoressDialog("菊花转呀转");
        // Neither callback closes the dialog, so this 5000 ms timer is the only thing that does.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        },5000);
    }

    /**
     * intent传递过来的数据
     */
    private void initIntentData() {
        // The one extra is used both as the route id and as the order id in the two requests
        // below.
        String stringExtra = getIntent().getStringExtra("routeId");

        // Both requests start back to back, and nothing here orders their responses or toasts.
        test(stringExtra);
        test1(stringExtra);
    }

    enum Stuatus {
        ;
    }

    @Override
    public void initViews() {
        rl_title_left = (RelativeLayout) findViewById(R.id.rl_title_left);
        rl_title_left.setVisibility(View.VISIBLE);
        rl_title_left.setOnClickListener(this);
        title_tv_center = (TextView) findViewById(R.id.title_tv_center);

        rl_rightClick = (RelativeLayout) findViewById(R.id.rl_rightClick);
        title_tv_right = (TextView) findViewById(R.id.title_tv_right);
    }

    @Override
    public void initData() {
        initFragment();
    }

    /***
     * 填充司机已找到的Fragment
     */
    private void initFragment() {
        DriverFoundFragment driverFoundFragment = new DriverFoundFragment();
        // replace removes any fragment already in fl_center_content, and commit schedules the
        // transaction rather than running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_center_content, driverFoundFragment).commit();

    }


    /**
     * 请求routerID Status的数据
     */
    private ServerCallBack routeStatusServerCallBack = new ServerCallBack() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String content) {
            // Success only logs and toasts the raw response text; failures do nothing.
            Logger.i("TAg", content);
            CommonUtil.showToastShort(content);
        }

        @Override
        public void onFailure(Throwable error, String content) {

        }
    };

    /**
     * 请求orderID Status的数据
     */
    private ServerCallBack orderStatusServerCallBack = new ServerCallBack() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String content) {
            Logger.i("TAg", content);

            CommonUtil.showToastShort(content);
        }

        @Override
        public void onFailure(Throwable error, String content) {

        }
    };

    private void test(String stringExtra) {
        // Any exception thrown while starting the request is printed and swallowed, so the screen
        // still opens.
        try {
            ServerDataAccessUtil.routeStatus(stringExtra, routeStatusServerCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void test1(String stringExtra) {
        try {
            ServerDataAccessUtil.getOrderStatus(stringExtra, orderStatusServerCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the left title area is handled; clicks on any other view fall through to default.
        switch (v.getId()) {
            case R.id.rl_title_left:
                finish();
                break;
            default:
                break;
        }
    }

}
