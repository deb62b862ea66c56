/*
 * Shows why finding a car failed and offers a follow-up trip. The route extra, or else a route
 * loaded from the server by the r_id extra, decides what the button does. With a route it
 * re-publishes that route through PassengerReleaseRouteActivity; without one it opens
 * CarPoolFriendActivity. initData runs after initViews because it writes the button label, and the
 * loading callback may later replace both the label and mRoute.
 */
package com.selvifen.passenger.pinche;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.friend.CarPoolFriendActivity;
import com.selvifen.model.Route;
import com.selvifen.route.activity.PassengerReleaseRouteActivity;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.view.OrderStepBar;

import org.json.JSONException;

public class FaildFindCarActivity extends BaseActivity implements View.OnClickListener {

    private TextView btnOnce;
    private String r_id, o_id;
    private Route mRoute;
    private String routeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_fail_to_find_car);

        r_id = getIntent().getStringExtra("r_id");

        mRoute = (Route) getIntent().getSerializableExtra("route");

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
        }, "找车中", null, null);

        OrderStepBar tab = (OrderStepBar) findViewById(R.id.passenger_order_step_bar);
        tab.setStep(1);

        // The caller chooses the reason text, for example a timeout or a passenger cancel from
        // DriverFoundActivity.
        String reason = (String) getIntent().getStringExtra("findcar_reason");
        TextView tvReason = (TextView) findViewById(R.id.fail_find_car_reason);
        tvReason.setText(reason);

        btnOnce = (TextView) findViewById(R.id.passenger_findcar_once_btn);
        btnOnce.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Three cases in order of precedence. A passed route is used as is; otherwise a non-empty
        // r_id starts a server load that sets the label when it returns; otherwise there is no
        // route.
        if (mRoute != null) {
            btnOnce.setText("再拼一次");
        } else if (!TextUtils.isEmpty(r_id)) {
            loadRouteInfo(r_id);
        } else {
            btnOnce.setText("一键拼车");
        }
    }

    public void loadRouteInfo(String r_id) {
        try {
            // An exception while sending the request is printed and leaves the label at its layout
            // value.
            ServerDataAccessUtil.getRouteInfo(r_id, routeInfoCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ServerCallBack routeInfoCallBack = new ServerCallBack() {

        @Override
        public void onSuccess(String content) {
            dismissProgressDialog();
            try {
                Route route = ServerDataParseUtil.getRouteInfo(content);
                // A null route sets the label to "一键约车" and leaves mRoute null, so a click opens
                // CarPoolFriendActivity.
                if (route != null) {
                    mRoute = route;
                    btnOnce.setText("再拼一次");
                } else {
                    btnOnce.setText("一键约车");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                btnOnce.setText("一键约车");
                showToast("路线加载失败");
            } catch (ResponseException e) {
                e.printStackTrace();
                btnOnce.setText("一键约车");
                showToast("路线加载失败");
            } catch (SessionInvalidException e) {
                e.printStackTrace();
                showToast(e.getErrorMessage());
            }
        }

        @Override
        public void onStart() {
            // The progress dialog appears when the request starts and is dismissed in both
            // onSuccess and onFailure.
            showPoressDialog("加载中...");
        }

        @Override
        public void onFailure(Throwable error, String content) {
            dismissProgressDialog();
            btnOnce.setText("一键约车");
            showToast("路线加载失败");
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.passenger_findcar_once_btn: {
                // mRoute stays null until the route load returns, so a click during loading takes
                // the no-route path.
                if (mRoute == null) {
                    Intent intent = new Intent(FaildFindCarActivity.this, CarPoolFriendActivity.class);
                    intent.putExtra("PERSON_TYPE", "1");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(FaildFindCarActivity.this, PassengerReleaseRouteActivity.class);
                    intent.putExtra("route", mRoute);
                    startActivity(intent);
                }
                // This screen closes after either choice, so back navigation does not return to
                // it.
                finish();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
