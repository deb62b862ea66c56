/*
 * Waits on a published carpool route until a driver takes it, a countdown runs out or the
 * passenger cancels. initData reads the order, route and mode extras, and initViews then uses
 * them. In active mode (isPushed 0), initViews sends a route push and the push callback starts the
 * countdown. In passive mode (isPushed 1), the countdown starts at once from the order's times.
 * When the countdown ends, getRouteStatus asks the server and opens PassengerActivity or
 * FaildFindCarActivity; an acceptance event or a confirmed cancel leaves the screen earlier. The
 * callbacks share the currentTime, createTime and offTime fields and read mRoute.
 */
package com.selvifen.passenger.pinche;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.OrderP;
import com.selvifen.model.Route;
import com.selvifen.push.event.PassengerAcceptedOrderEvent;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.TimeUtil;
import com.selvifen.util.VVDialogUtil;
import com.selvifen.view.CountDownTimerTextView;
import com.selvifen.view.OrderStepBar;
import com.selvifen.view.SelviFenDialog;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

public class DriverFoundActivity extends BaseActivity {
    protected static final String TAG = "DriverFoundActivity";
    private CountDownTimerTextView mTimeCount;

    private String currentTime, createTime, offTime;
    private OrderP mOrder;
    private Route mRoute;
    private TextView findDriverNumText;

    /**
     * Mode flag from the "isPushed" extra, defaulting to 0. initViews handles only 0 and 1, so any
     * other value shows no count, starts no countdown and sends no push.
     */
    public int isPushed = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_find_driver_num);
        // initData must run before initViews, because initViews picks its branch from isPushed and
        // reads mRoute and mOrder.
        initData();
        initViews();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate, so acceptance events no longer reach this
        // screen, and cancels the countdown along with it.
        EventBus.getDefault().unregister(this);
        if (mTimeCount != null) {
            mTimeCount.cancelCountDown();
        }
    }

    /**
     * EventBus calls this by its onEvent name when a PassengerAcceptedOrderEvent is posted. The
     * event's bundle is passed on to PassengerActivity and this screen closes, so the countdown
     * result is no longer awaited.
     */
    public void onEvent(PassengerAcceptedOrderEvent event) {
        Bundle bundle = event.getBundle();
        Logger.d(TAG, "passenger  --------收到车主接单推送---------");
        Intent intent = new Intent(DriverFoundActivity.this, PassengerActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();

    }

    public void initTitle() {
        setCommonTitle(new OnLeftClickListener() {

            @Override
            public void onLeftClick() {
                DriverFoundActivity.this.finish();
            }

        }, "找车中", "取消", new OnRightClickListener() {

            @Override
            public void onRightClick() {
                VVDialogUtil.showDialogExample(DriverFoundActivity.this, "您确定要取消拼车？", null, "是", "否", new SelviFenDialog.DialogListener() {

                    @Override
                    public void onSure() {
                        // mOrder is only consulted when mRoute is null, since initData already
                        // converts a present order into mRoute. With neither, there is no route id
                        // to cancel, so the failure screen opens directly without an r_id.
                        if (mRoute != null) {
                            cancelRoute("" + mRoute.getR_id());
                        } else if (mOrder != null) {
                            cancelRoute("" + mOrder.getR_id());
                        } else {
                            Intent intent = new Intent(DriverFoundActivity.this, FaildFindCarActivity.class);
                            intent.putExtra("findcar_reason", "您取消了拼车");
                            startActivity(intent);
                            finish();
                        }

                    }

                    @Override
                    public void onCancel() {
                    }
                });

            }
        });
    }

    @Override
    public void initViews() {
        initTitle();
        OrderStepBar tab = (OrderStepBar) findViewById(R.id.passenger_order_step_bar);
        tab.setStep(1);

        findDriverNumText = (TextView) findViewById(R.id.find_car_drivers);
        mTimeCount = (CountDownTimerTextView) findViewById(R.id.tv_count_down);

        // 主动拼车
        if (isPushed == 0) {
            if (mRoute != null) {
                // In active mode the driver count comes from the route; if mRoute is null the text
                // keeps its layout value and routePush does nothing.
                findDriverNumText.setText("" + mRoute.getDriver_sum());
            }
            // 启动路线推送
            routePush();

        }
        // 被动拼车
        else if (isPushed == 1) {
            if (mOrder != null && !TextUtils.isEmpty(mOrder.getR_match_sum())) {
                findDriverNumText.setText(mOrder.getR_match_sum());
            } else {
                // Passive mode shows 10 when the order carries no match count.
                findDriverNumText.setText("10");
            }
            if (mOrder != null) {
                // setCountDownTimer divides this value by 1000, treating it as milliseconds.
                currentTime = ServerDataParseUtil.getServer_time();
                createTime = mOrder.getR_created_time();
                offTime = mOrder.getR_start_off_time();

                setCountDownTimer(mTimeCount, createTime, currentTime, offTime);
            }
        }

    }

    // 倒计时模块
    public void setCountDownTimer(CountDownTimerTextView tv, String createTime, String currentTime, String offTime) {

        // All three times are compared in seconds: createTime and offTime go through
        // TimeUtil.formatDate, and the server time is divided down from milliseconds. currentTime
        // must parse as a long.
        long startTime = TimeUtil.formatDate(createTime);
        long presentTime = Long.parseLong(currentTime) / 1000;
        long endTime = TimeUtil.formatDate(offTime);

        // No countdown is started, and so no status query is made, once departure time has passed
        // or more than an hour has gone since creation.
        if (presentTime >= endTime) {
            return;
        } else if (presentTime - startTime <= 3600) {
            // Example in seconds: start 1000, present 1600 and end 10000 give 600 elapsed and a
            // 9000-second window, so countSeconds = 3600 - 600 = 3000. With end 2000 the window is
            // 1000, so countSeconds = 2000 - 1600 = 400. The count ends at one hour after creation
            // or at departure, whichever comes first.
            long countSeconds = 0;
            // 结束时间到开始时间大于1小时(超过了一小时推送时间，只推送1小时)
            if (endTime - startTime >= 3600) {// 只推送1小时，当前时间到创建时间的1小时之前没倒计时完的时间
                countSeconds = 3600 - (presentTime - startTime);
            } else {// 推送时间小于一个小时，倒计时结束时间为发车时间
                countSeconds = endTime - presentTime;
            }
            mTimeCount.startWithSecond(countSeconds);
            mTimeCount.setOnCountDownFinishListener(new CountDownTimerTextView.OnCountDownFinishListener() {

                @Override
                public void onCountDownFinish() {
                    // The end of the countdown is the only trigger for the route status query.
                    getRouteStatus();
                }
            });
        }
    }

    @Override
    public void initData() {
        // The order arrives under the "order_id" key as a serialized OrderP.
        mOrder = (OrderP) getIntent().getSerializableExtra("order_id");
        mRoute = (Route) getIntent().getSerializableExtra("route");
        isPushed = getIntent().getIntExtra("isPushed", 0);
        if (mOrder != null) {
            // An order replaces any route extra, so the later push, status and cancel calls use
            // the route converted from the order.
            mRoute = OrderP.order2route(mOrder);
        }
    }

    private ServerCallBack routePushAsyncHttpResponseHandler = new ServerCallBack() {

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String content) {
            // routePush showed the progress dialog before sending the request, so both outcomes
            // dismiss it here.
            dismissProgressDialog();
            try {
                boolean isOk = ServerDataParseUtil.getRoutePushResult(content);
                String server_time = ServerDataParseUtil.getServer_time();
                // When the result is false, nothing is shown and no countdown starts.
                if (isOk) {
                    showToast("路线推送成功");
                    Logger.d(TAG, "passenger  --------路线推送成功---------");

                    // After a successful push, creation time is taken to be the server's current
                    // time, so the one-hour window starts now.
                    currentTime = ServerDataParseUtil.getServer_time();
                    createTime = TimeUtil.getStringDate(Long.parseLong(currentTime));
                    offTime = mRoute.getR_start_off_time();
                    setCountDownTimer(mTimeCount, createTime, server_time, offTime);
                }
            } catch (JSONException e) {
                showToast("路线推送失败");
            } catch (ResponseException e) {
                showToast("路线推送失败");
            } catch (SessionInvalidException e) {
                showToast(e.getErrorMessage());
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            Logger.d(TAG, content);
            dismissProgressDialog();
        }
    };

    private ServerCallBack routeStatusAsyncHttpResponseHandler = new ServerCallBack() {

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String content) {
            try {
                // The inner try turns parse and response errors into a toast, and the outer one
                // shows a session error's message. In either case finish is skipped and the screen
                // stays with its countdown already over.
                try {

                    int route_status = ServerDataParseUtil.getRouteStatus(content);
                    // Status 1 means a driver accepted. Every other status, including unknown
                    // ones, is shown as a timeout. The r_id extra is the route's in active mode and the
                    // order's own value in passive mode.
                    if (route_status == 1) {
                        Intent intent = new Intent(DriverFoundActivity.this, PassengerActivity.class);
                        if (isPushed == 0) {
                            intent.putExtra("r_id", mRoute.getR_id());
                        } else if (isPushed == 1) {
                            intent.putExtra("r_id", mOrder.getR_id());
                        }
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(DriverFoundActivity.this, FaildFindCarActivity.class);
                        intent.putExtra("findcar_reason", "接单超时取消");
                        // A route whose type is "5" is sent without an r_id, so
                        // FaildFindCarActivity has neither route nor id and offers its no-route
                        // option.
                        if (!"5".equals(mRoute.getR_type())) {
                            intent.putExtra("r_id", mRoute.getR_id());
                        }
                        startActivity(intent);
                    }
                    finish();
                } catch (JSONException e) {
                    showToast("获取路线状态失败");
                } catch (ResponseException e) {
                    showToast("获取路线状态失败");
                }
            } catch (SessionInvalidException e) {
                showToast(e.getErrorMessage());
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // A network failure is only logged; the activity stays open with its countdown
            // finished and nothing retries.
            Logger.d(TAG, content);
        }
    };

    /**
     * Called only in active mode from initViews; the route id is sent as a string.
     */
    public void routePush() {
        if (mRoute != null) {
            try {
                showPoressDialog("加载中...");
                ServerDataAccessUtil.routePush("" + mRoute.getR_id(), routePushAsyncHttpResponseHandler);
            } catch (Exception e) {
            }
        }
    }

    private void getRouteStatus() {
        if (mRoute != null) {
            try {
                // No progress dialog is shown for this request, unlike push and cancel.
                ServerDataAccessUtil.routeStatus("" + mRoute.getR_id(), routeStatusAsyncHttpResponseHandler);
            } catch (Exception e) {
            }
        }
    }

    private ServerCallBack routeCancelAsyncHttpResponseHandler = new ServerCallBack() {

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String content) {
            dismissProgressDialog();
            try {

                // On a false result the dialog is closed but the screen stays and nothing is
                // shown.
                Boolean isOk = ServerDataParseUtil.routeCancleResult(content);
                if (isOk) {
                    Intent intent = new Intent(DriverFoundActivity.this, FaildFindCarActivity.class);
                    intent.putExtra("findcar_reason", "您取消了拼车");
                    // Same rule as the timeout path: a route of type "5" is passed without r_id.
                    if (!"5".equals(mRoute.getR_type())) {
                        intent.putExtra("r_id", mRoute.getR_id());
                    }
                    startActivity(intent);
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showToast("取消拼车失败");
            } catch (ResponseException e) {
                e.printStackTrace();
                showToast("取消拼车失败");
            } catch (SessionInvalidException e) {
                e.printStackTrace();
                showToast(e.getErrorMessage());
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            Logger.d(TAG, content);
            dismissProgressDialog();
        }
    };

    /**
     * Sends a cancel for the given route id; routeCancelAsyncHttpResponseHandler closes this
     * screen only when the server confirms.
     */
    private void cancelRoute(String r_id) {
        try {
            showPoressDialog("加载中...");
            ServerDataAccessUtil.routeCancle(r_id, "", routeCancelAsyncHttpResponseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
