/*
 * Submits the passenger's route to the server when the page opens, shows pulsing rings around the
 * user's avatar while it waits, and then moves to a driver-found, one-key carpool or failure page.
 * onCreate calls initData, whose releaseRoute sends either a new route or a resend of an existing
 * one. The success callbacks copy the server's r_id and driver_sum into mRoute, set isSuccess and
 * start a 5-second countdown. When the countdown finishes, judgeTarget picks the next page. The
 * title's cancel button pauses the countdown and opens a confirm dialog. Confirming cancels
 * through the server or goes straight to the failure page; backing out resumes the countdown from
 * the time saved in millis.
 */
package com.selvifen.passenger.pinche;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.comotech.vv.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvifen.SelviFenApplication;
import com.selvifen.activity.BaseActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.Route;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.DensityUtil;
import com.selvifen.util.ImageLoaderUtil;
import com.selvifen.util.Logger;
import com.selvifen.view.Circle;
import com.selvifen.view.CircleImageView;
import com.selvifen.view.OrderStepBar;
import com.selvifen.view.SelviFenDialog;

import org.json.JSONException;

/**
 * Description:<p>乘客找车页面<br>
 */
public class PassengerFindCarActivity extends BaseActivity {

    /**
     * Used both as the log tag and as the fragment tag when the cancel dialog is shown.
     */
    protected static final String TAG = "PassengerFindCarActivity";
    /**
     * Route passed in through the "route" extra. The release callbacks overwrite its r_id and
     * driver_sum, and judgeTarget, cancelRelease and the cancel dialog all read this object.
     */
    private Route mRoute;
    private AnimatorSet animation;
    /**
     * Set true in either release callback as soon as parsing does not throw, even when the parsed
     * route is null. The cancel dialog uses it to choose between a server cancel and a local exit.
     */
    boolean isSuccess = false; // 乘客端的路线是否放单成功
    /**
     * Last parsed release result. Only its r_id and driver_sum are copied into mRoute; nothing
     * else reads it.
     */
    private Route rRoute;
    /**
     * Null when no countdown is running. Every place that cancels the timer also nulls it, so null
     * checks elsewhere mean "not running".
     */
    private MyCountDownTimer myCountDownTimer;
    private static boolean flag_timer_start = false;
    /**
     * Time left from the most recent tick, and 0 after onFinish. The dialog's cancel path restarts
     * the countdown with this value instead of the full 5 seconds.
     */
    private long millis;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Baidu map SDK is initialized with the application context before the layout is
        // inflated.
        SDKInitializer.initialize(getApplicationContext());

        setContentView(R.layout.activity_passenger_findcar);
        // initData runs first, so the release request is already in flight while the views are set
        // up. Its callbacks arrive later and start the countdown.
        initData();
        initViews();
    }

    @Override
    public void initViews() {
        // The left button only closes the page. The right "取消" button opens the cancel flow.
        setCommonTitle(new OnLeftClickListener() {

            @Override
            public void onLeftClick() {
                finish();
            }
        }, "找车中", "取消", new OnRightClickListener() {

            @Override
            public void onRightClick() {
                // The timer is stopped before the dialog appears, so onFinish cannot navigate away
                // while the user is still deciding. millis keeps the remaining time for a possible
                // resume.
                if(myCountDownTimer != null) {
                    myCountDownTimer.cancel();
                    myCountDownTimer = null;
                }
                showCancelDialog();
            }
        });

        OrderStepBar bar = ((OrderStepBar) findViewById(R.id.passenger_order_step_bar));
        // Marks the first step of the order progress bar as current.
        bar.setStep(1);

        startScanAnimation();
    }

    /**
     * 创建计时器任务
     */
    public void scheduleTimer() {
        //执行定时任务
        myCountDownTimer = new MyCountDownTimer(5000,1000);
        myCountDownTimer.start();
        flag_timer_start = true;
    }

    /**
     * Description:<p>计时器，记录剩余时间，结束后判断跳转页面<br>
     */
    class MyCountDownTimer extends CountDownTimer {
        MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Typical values are about 4000, 3000, 2000 and 1000. If the user taps cancel after
            // the 3000 tick, the countdown later resumes with 3000 ms.
            millis = millisUntilFinished;
        }

        @Override
        public void onFinish() {
            millis = 0;
            // The title is redrawn without a right button, so cancel is no longer offered once the
            // decision is being made.
            setCommonTitle(new OnLeftClickListener() {

                @Override
                public void onLeftClick() {
                    finish();
                }
            }, "找车中", null, null);
            // Decides from mRoute, which by now holds the server's driver_sum, not from rRoute.
            judgeTarget(mRoute);
        }
    }

    /**
     * <p>
     * 乘客端取消放单
     * </p>
     */
    private void cancelRelease(final String reason) {
        // Reached when the server rejects a release (ResponseException). The server's error text
        // is shown on the failure page as the reason.
        if(myCountDownTimer != null){
            myCountDownTimer.cancel();
            myCountDownTimer = null;
        }
        Intent nextPageIntent = new Intent(this, FaildFindCarActivity.class);
        nextPageIntent.putExtra("findcar_reason", reason);
        // For type "5" nothing else is attached. Other types attach the r_id when one exists,
        // otherwise the whole route. Calling equals on the literal means a null type counts as
        // "not 5".
        if(!"5".equals(mRoute.getR_type())) {
            // 非一键拼车
            if(!TextUtils.isEmpty(mRoute.getR_id())){
                nextPageIntent.putExtra("r_id", mRoute.getR_id());
            }
            else{
                nextPageIntent.putExtra("route", mRoute);
            }
        }
        startActivity(nextPageIntent);
        finish();
    }

    /**
     * <p>
     * 显示“取消拼车”dialog
     * </p>
     */
    private void showCancelDialog() {
        final SelviFenDialog dialog = new SelviFenDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", "提示");
        bundle.putString("message", "亲，您确定要取消拼车吗？");
        bundle.putString("ok", "确定取消");
        bundle.putString("cancel", "再想想");
        dialog.setArguments(bundle);
        // 设置样式：无标题
        dialog.setStyle(SelviFenDialog.STYLE_NO_TITLE, 0);
        dialog.setListener(new SelviFenDialog.DialogListener() {

            @Override
            public void onSure() {
                // Once the server holds the route, confirming sends a cancel request and waits for
                // routeCancelAsyncHttpResponseHandler. If the r_id is empty, nothing happens.
                if (isSuccess) {
                    if(!TextUtils.isEmpty(mRoute.getR_id())) {
                        cancelRoute(mRoute.getR_id());
                    }
                } else {
                    // The release is not confirmed yet, so nothing is cancelled on the server. The
                    // page stops the timer and goes straight to the failure page; the r_id here
                    // may still be null.
                    if(myCountDownTimer != null){
                        myCountDownTimer.cancel();
                        myCountDownTimer = null;
                    }
                    Intent nextPageIntent = new Intent(PassengerFindCarActivity.this, FaildFindCarActivity.class);
                    nextPageIntent.putExtra("findcar_reason", "您取消了拼车");
                    nextPageIntent.putExtra("r_id", mRoute.getR_id());
                    startActivity(nextPageIntent);
                    finish();
                }
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                // millis is 0 if no tick has happened yet or the countdown has already finished,
                // and then nothing is restarted. Example: cancel tapped with 2999 ms left restarts
                // a 2999 ms timer.
                if(millis > 0){
                    // 继续剩余的倒计时
                    myCountDownTimer = new MyCountDownTimer(millis,1000);
                    myCountDownTimer.start();
                }
            }
        });
        dialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Description:<p>判断跳转页面<br>
     * @param r 
     */
    public void judgeTarget(Route r) {
        // A null route or driver_sum of 0 leads to the failure page, which gets the r_id unless
        // the type is "5". A positive driver_sum with type "5" pushes the route and opens
        // OneKeyCarpoolActivity with the r_id. Any other type opens DriverFoundActivity with the
        // whole route. This page finishes in every case.
        if (r != null) {
            if (r.getDriver_sum() > 0) {
                if (r.getR_type().equals("5")) { // 一键拼车
                    // The push request goes out just before the next page starts. Its toast
                    // therefore appears after this activity has begun finishing.
                    routePush(r.getR_id());

                    Intent nextPageIntent = new Intent(this, OneKeyCarpoolActivity.class);
                    nextPageIntent.putExtra("r_id", r.getR_id());
                    startActivity(nextPageIntent);
                } else {
                    Intent nextPageIntent = new Intent(PassengerFindCarActivity.this, DriverFoundActivity.class);
                    nextPageIntent.putExtra("route", r);
                    startActivity(nextPageIntent);
                }
            } else {
                Intent nextPageIntent = new Intent(this, FaildFindCarActivity.class);
                nextPageIntent.putExtra("findcar_reason", "未找到符合条件的司机");
                if(!"5".equals(r.getR_type())) {
                    nextPageIntent.putExtra("r_id", r.getR_id());
                }
                startActivity(nextPageIntent);
            }
        } else {
            Intent nextPageIntent = new Intent(this, FaildFindCarActivity.class);
            nextPageIntent.putExtra("findcar_reason", "未找到符合条件的司机");
            startActivity(nextPageIntent);
        }
        finish();
    }

    /**
     * Description:<p>路线推送（一键拼车）<br>
     * @param r_id
     */
    public void routePush(String r_id) {
        // Any exception while building the request is swallowed. The + "" turns a null r_id into
        // the text "null".
        try {
            showPoressDialog("加载中...");
            ServerDataAccessUtil.routePush(r_id + "", routePushAsyncHttpResponseHandler);
        } catch (Exception e) {
        }
    }

    private ServerCallBack routePushAsyncHttpResponseHandler = new ServerCallBack() {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String response) {
            dismissProgressDialog();
            try {
                // When the parse returns false, no message is shown.
                boolean isOk = ServerDataParseUtil.getRoutePushResult(response);
                if (isOk) {
                    showToast("路线推送成功");
                    Logger.d(TAG, "passenger  --------路线推送成功---------");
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

    /**
     * 开始扫描动画
     */
    private void startScanAnimation() {

        // The avatar URL comes from the application's current user. When it is empty, the view
        // keeps its layout image.
        CircleImageView imgView = (CircleImageView)findViewById(R.id.img_avatar);
        String avatarUrl = SelviFenApplication.getInstance().getUser_2().getU_avatar();
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.getInstance().displayImage(avatarUrl, imgView, ImageLoaderUtil.optionsFaceMan);
        }

        final Circle circle1 = (Circle) findViewById(R.id.circle1);
        final Circle circle2 = (Circle) findViewById(R.id.circle2);
        final Circle circle3 = (Circle) findViewById(R.id.circle3);

        // Each ring grows from 36 dp to 150 dp, converted to pixels, while its alpha fades from 1
        // to 0.
        int startRadius = DensityUtil.dip2px(mcontext, 36);
        int endRadius = DensityUtil.dip2px(mcontext, 150);

        PropertyValuesHolder pAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        PropertyValuesHolder pRadius = PropertyValuesHolder.ofInt("radius", startRadius, endRadius);
        ObjectAnimator anim1 = ObjectAnimator.ofPropertyValuesHolder(circle1, pAlpha, pRadius).setDuration(2000);
        anim1.setRepeatMode(ValueAnimator.RESTART);
        // Integer.MAX_VALUE repeats make the pulse run until onDestroy cancels the set.
        anim1.setRepeatCount(Integer.MAX_VALUE);
        anim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animator sets radius and alpha on Circle through setters looked up by those
                // property names. The view is then invalidated so each frame is redrawn.
                circle1.postInvalidate();
                circle1.invalidate();
            }
        });

        PropertyValuesHolder pAlpha2 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        PropertyValuesHolder pRadius2 = PropertyValuesHolder.ofInt("radius", startRadius, endRadius);
        ObjectAnimator anim2 = ObjectAnimator.ofPropertyValuesHolder(circle2, pAlpha2, pRadius2).setDuration(3000);
        anim2.setRepeatMode(ValueAnimator.RESTART);
        anim2.setRepeatCount(Integer.MAX_VALUE);
        anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                circle2.postInvalidate();
                circle2.invalidate();
            }
        });

        PropertyValuesHolder pAlpha3 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        PropertyValuesHolder pRadius3 = PropertyValuesHolder.ofInt("radius", startRadius, endRadius);
        ObjectAnimator anim3 = ObjectAnimator.ofPropertyValuesHolder(circle3, pAlpha3, pRadius3).setDuration(3000);
        anim3.setRepeatMode(ValueAnimator.RESTART);
        anim3.setRepeatCount(Integer.MAX_VALUE);
        anim3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                circle3.postInvalidate();
                circle3.invalidate();
            }
        });

        // Ring 1 runs at 2 s per cycle and rings 2 and 3 at 3 s. Ring 2 starts after 800 ms and
        // ring 3 after 1600 ms, so the rings do not pulse in step.
        animation = new AnimatorSet();
        // The outer set is stored in a field so onDestroy can cancel it.
        AnimatorSet s1 = new AnimatorSet();
        s1.play(anim1);
        AnimatorSet s2 = new AnimatorSet();
        s2.play(anim2).after(800);
        AnimatorSet s3 = new AnimatorSet();
        s3.play(anim3).after(1600);
        animation.playTogether(s1, s2, s3);
        animation.start();
    }

    @Override
    public void initData() {
        // With no "route" extra, releaseRoute sends nothing and the countdown never starts.
        mRoute = (Route) getIntent().getSerializableExtra("route");
        releaseRoute();
    }

    /**
     * <p>乘客路线放单<p> 
     */
    private void releaseRoute() {
        if (mRoute != null) {
            showPoressDialog("加载中...");
            // An empty r_id means a new route, sent through addRoute with every field. Otherwise
            // reAddRoute resends the existing id with the price, places, coordinates, distance,
            // time, remark and person count.
            if (TextUtils.isEmpty(mRoute.getR_id())) {
                // Numeric getters are turned into strings with + "", so a null boxed value would
                // be sent as the text "null".
                ServerDataAccessUtil.addRoute(mRoute.getR_person_type() + "",
                                              mRoute.getR_type() + "",
                                              mRoute.getR_price() + "",
                                              mRoute.getR_pay_type() + "",
                                              mRoute.getR_start_place(),
                                              mRoute.getR_start_city(),
                                              mRoute.getR_start_x() + "",
                                              mRoute.getR_start_y() + "",
                                              mRoute.getR_end_place(),
                                              mRoute.getR_end_city(),
                                              mRoute.getR_end_x() + "",
                                              mRoute.getR_end_y() + "",
                                              mRoute.getR_distance() + "",
                                              mRoute.getR_start_off_time(),
                                              null,
                                              mRoute.getR_remark(),
                                              mRoute.getIs_intercity(),
                                              mRoute.getCarpool_type(),
                                              mRoute.getPerson_sum() + "",
                                              mRoute.getU_id(),
                                              0,
                                              0,
                                              false,
                                              0,
                                              0,
                    passengerReleaseAsyncHttpResponseHandler);
            } else {
                ServerDataAccessUtil.reAddRoute(mRoute.getR_id() + "",
                                                mRoute.getR_price() + "",
                                                mRoute.getR_start_place(),
                                                mRoute.getR_start_city(),
                                                mRoute.getR_start_x() + "",
                                                mRoute.getR_start_y() + "",
                                                mRoute.getR_end_place(),
                                                mRoute.getR_end_city(),
                                                mRoute.getR_end_x() + "",
                                                mRoute.getR_end_y() + "",
                                                mRoute.getR_distance() + "", mRoute.getR_start_off_time(),
                                                mRoute.getR_remark(),
                                                mRoute.getPerson_sum() + "",
                    reAddPassengerRouteAsyncHttpResponseHandler);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the page without the cancel dialog and without any server cancel.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling both here stops the infinite animation and keeps a pending onFinish from
        // starting another page after this one is destroyed.
        if (animation != null) {
            animation.cancel();
        }
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer = null;
        }
        super.onDestroy();
    }

    private ServerCallBack passengerReleaseAsyncHttpResponseHandler = new ServerCallBack() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String response) {
            dismissProgressDialog();
            try {
                // A JSON error is only logged, leaving the page scanning with no countdown. A
                // ResponseException shows the server message and leaves through cancelRelease. A
                // session error shows a toast only.
                rRoute = ServerDataParseUtil.getAddRouteResult(response);
                isSuccess = true;
                if (rRoute != null) {
                    // The new server id is stored so a later cancel or failure page refers to the
                    // created route.
                    mRoute.setR_id(rRoute.getR_id());
                    mRoute.setDriver_sum(rRoute.getDriver_sum());
                    scheduleTimer();
                }
            } catch (JSONException e) {
                Logger.e(TAG, "");
            } catch (ResponseException e) {
                showToast(e.getErrorMessage());
                cancelRelease(e.getErrorMessage());
            } catch (SessionInvalidException e) {
                showToast(e.getErrorMessage());
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // On a network failure no countdown starts, and the page keeps animating until the
            // user leaves.
            Logger.d(TAG, content);
            dismissProgressDialog();
        }
    };

    /**
     * <p>重新放单请求<p>
     */
    private ServerCallBack reAddPassengerRouteAsyncHttpResponseHandler = new ServerCallBack() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String response) {
            dismissProgressDialog();
            try {
                // Same handling as a first release. The only differences are that an empty
                // returned r_id keeps the existing one, and a JSON or session error only prints a
                // stack trace.
                rRoute = ServerDataParseUtil.getAddRouteResult(response);
                isSuccess = true;
                if (rRoute != null) {
                    if(!TextUtils.isEmpty(rRoute.getR_id())) {
                        mRoute.setR_id(rRoute.getR_id());
                    }
                    mRoute.setDriver_sum(rRoute.getDriver_sum());
                    scheduleTimer();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ResponseException e) {
                showToast(e.getErrorMessage());
                cancelRelease(e.getErrorMessage());
                e.printStackTrace();
            } catch (SessionInvalidException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            Logger.d(TAG, content);
            dismissProgressDialog();
        }
    };

    /**
     * Description:<p>乘客取消放单<br>
     * @param r_id
     */
    private void cancelRoute(String r_id) {
        try {
            showPoressDialog("加载中...");
            // Sends the cancel request with an empty string as the second argument.
            ServerDataAccessUtil.routeCancle(r_id, "", routeCancelAsyncHttpResponseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ServerCallBack routeCancelAsyncHttpResponseHandler = new ServerCallBack() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String response) {
            dismissProgressDialog();
            try {
                // This local shadows the isSuccess field. Only a true result leaves for the
                // failure page. A false one leaves the page open, and the countdown stopped by the
                // cancel button is not restarted.
                Boolean isSuccess = ServerDataParseUtil.routeCancleResult(response);
                if (isSuccess) {
                    Intent nextPageIntent = new Intent(PassengerFindCarActivity.this, FaildFindCarActivity.class);
                    nextPageIntent.putExtra("findcar_reason", "您取消了拼车");
                    if(!"5".equals(mRoute.getR_type())) {
                        nextPageIntent.putExtra("r_id", mRoute.getR_id());
                    }
                    startActivity(nextPageIntent);
                    finish();
                }
            } catch  (JSONException e) {
                e.printStackTrace();
                showToast("取消拼车失败");
            } catch (ResponseException e) {
                showToast(e.getErrorMessage());
                e.printStackTrace();
            } catch (SessionInvalidException e) {
                showToast(e.getErrorMessage());
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // On a network failure only the progress dialog closes; the page stays and no
            // navigation happens.
            Logger.d(TAG, content);
            dismissProgressDialog();
        }
    };


}
