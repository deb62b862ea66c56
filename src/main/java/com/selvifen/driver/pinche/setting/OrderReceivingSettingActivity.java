/*
 * Shows the driver's order-taking settings and lets each be changed. On create it requests the
 * route settings from the server, and the callback parses them into mRouteSetting and fills the
 * labels and the two switches. Tapping a row opens a sub-screen with the current value. When that
 * screen returns, its request code tells onActivityResult which field of mRouteSetting and which
 * label to update. Each switch change is sent to the server at once, mirrored into preferences on
 * success and rolled back on failure, and the prompt-tone setting also drives the push library's
 * silence time.
 */
package com.selvifen.driver.pinche.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.RouteSetting;
import com.selvifen.route.activity.DriverReleaseRouteActivity;
import com.selvifen.route.activity.DriverRouteListActivity;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.PreferencesService;
import com.selvifen.view.UISwitchButton;

import org.json.JSONException;

/***
 * 接单设置
 */
public class OrderReceivingSettingActivity extends BaseActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = OrderReceivingSettingActivity.class.getName();

    /**
     * Request codes for the three sub-screens; they must stay distinct because onActivityResult
     * picks the field to update by this value alone.
     */
    private static final int ROUTE_NEAR_LEVEL = 1;
    private static final int TIME_NEAR_LEVEL = 2;
    private static final int NO_DISTURBING = 3;
    private RelativeLayout rl_route, rl_one_way, rl_time_preference, rl_DND;
    private TextView tv_one_way_degree, tv_route_count, tv_time_preference, tv_DND_time;
    private UISwitchButton swb_prompt_tone, swb_sys_push;

    private PreferencesService preferencesService;

    /**
     * Stays 0 until the server reply sets it, so before then the route row always opens the
     * add-route screen.
     */
    private int route_count = 0;

    private RouteSetting mRouteSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_receiving_setting);
        // An empty settings object is in place before the server replies, so the row handlers and
        // onActivityResult have something to read and write.
        mRouteSetting = new RouteSetting();
        preferencesService = PreferencesService.getInstance(this);
        // Views must be bound before initData, because the settings callback writes straight into
        // these labels and switches.
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        initTittle();

        tv_one_way_degree = (TextView) findViewById(R.id.tv_one_way_degree);
        tv_route_count = (TextView) findViewById(R.id.tv_route_count);
        tv_time_preference = (TextView) findViewById(R.id.tv_time_preference);
        tv_DND_time = (TextView) findViewById(R.id.tv_DND_time);

        swb_prompt_tone = (UISwitchButton) findViewById(R.id.swb_prompt_tone);
        swb_sys_push = (UISwitchButton) findViewById(R.id.swb_sys_push);

        rl_route = (RelativeLayout) findViewById(R.id.rl_route);
        rl_one_way = (RelativeLayout) findViewById(R.id.rl_one_way);
        rl_time_preference = (RelativeLayout) findViewById(R.id.rl_time_preference);
        rl_DND = (RelativeLayout) findViewById(R.id.rl_DND);


        rl_route.setOnClickListener(this);
        rl_one_way.setOnClickListener(this);
        rl_time_preference.setOnClickListener(this);
        rl_DND.setOnClickListener(this);

        swb_prompt_tone.setOnCheckedChangeListener(this);
        swb_sys_push.setOnCheckedChangeListener(this);
        // Reads the last stored tone flag: when it is 0 or less, pushes are silenced for the whole
        // day, 00:00 to 23:59, as soon as the screen opens, before the server value is known.
        if (preferencesService.getInt("is_push_music") <= 0) {
            JPushInterface.setSilenceTime(getApplicationContext(), 0, 0, 23, 59);
        }
    }

    /**
     * 获取配置信息
     */
    @Override
    public void initData() {
        ServerDataAccessUtil.getRouteSetting(driverRouteSettingCallBack);
    }


    private void initTittle() {
        setCommonTitle(new OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        }, "我要搭人", "新增路线", new OnRightClickListener() {

            @Override
            public void onRightClick() {
                Intent intent = new Intent(OrderReceivingSettingActivity.this,
                        DriverReleaseRouteActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_route:

                //拼车路线
                if (route_count == 0) {
                    Intent intent = new Intent(OrderReceivingSettingActivity.this, DriverReleaseRouteActivity.class);
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(OrderReceivingSettingActivity.this, DriverRouteListActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_one_way:

                Intent intent_shunlu = new Intent(OrderReceivingSettingActivity.this, ShunluDegreeActivity.class);
                // The current value is passed in so the sub-screen can show it; the chosen value
                // comes back through onActivityResult under the same key.
                intent_shunlu.putExtra("route_near_level", mRouteSetting.getRoute_near_level());
                startActivityForResult(intent_shunlu, ROUTE_NEAR_LEVEL);
                break;

            case R.id.rl_time_preference:

                Intent intent_time = new Intent(OrderReceivingSettingActivity.this, StartTimePreferActivity.class);
                intent_time.putExtra("time_near_level", mRouteSetting.getTime_near_level());
                startActivityForResult(intent_time, TIME_NEAR_LEVEL);
                break;

            case R.id.rl_DND:

                // Both times are passed as they stand in mRouteSetting; NoDisturbingActivity saves
                // them to the server itself and returns them only after success.
                Intent intent_no_disturbing = new Intent(OrderReceivingSettingActivity.this, NoDisturbingActivity.class);
                intent_no_disturbing.putExtra("no_disturbing_time_start", mRouteSetting.getNo_disturbing_time_start());
                intent_no_disturbing.putExtra("no_disturbing_time_end", mRouteSetting.getNo_disturbing_time_end());
                startActivityForResult(intent_no_disturbing, NO_DISTURBING);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.swb_sys_push:
                ServerDataAccessUtil.routeSetting("is_push", isChecked ? 1 : 0, new ServerCallBack() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String content) {
                        // The preference is written only after the server accepts the change, so
                        // it follows the server's value.
                        preferencesService.putInt("is_push", isChecked ? 1 : 0);
                        if (isChecked) {
                            CommonUtil.showToastLong("路线已开启，开始推送喽");
                        } else {
                            CommonUtil.showToastLong("路线已关闭，暂不推送哦");
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String content) {
                        Logger.e(TAG, content);
                        // Flips the switch back to its previous state without firing this listener
                        // again, which would otherwise send a second request for the reverted
                        // value.
                        setCheckedSilently(swb_sys_push, !isChecked);
                        CommonUtil.showToastLong("设置失败，请稍后重试");
                    }
                });
                break;

            case R.id.swb_prompt_tone:

                ServerDataAccessUtil.routeSetting("is_push_music", isChecked ? 1 : 0, new ServerCallBack() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String content) {
                        preferencesService.putInt("is_push_music", isChecked ? 1 : 0);
                        if (!isChecked) {
                            // Turning the tone off silences pushes for the whole day. Turning it
                            // on clears the silence time by giving it an equal start and end.
                            JPushInterface.setSilenceTime(OrderReceivingSettingActivity.this.getApplicationContext(), 0, 0, 23, 59);
                        } else {
                            JPushInterface.setSilenceTime(OrderReceivingSettingActivity.this.getApplicationContext(), 0, 0, 0, 0);
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String content) {
                        Logger.e(TAG, content);
                        setCheckedSilently(swb_prompt_tone, !isChecked);
                        CommonUtil.showToastLong("设置失败，请稍后重试");
                    }
                });
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen, or one that returns no data, leaves the settings untouched.
        if (resultCode == Activity.RESULT_OK && data != null) {
            Bundle mBundle = data.getExtras();
            if (ROUTE_NEAR_LEVEL == requestCode) {//顺路设置后跳转
                // Only the local copy and its label change here; this screen sends no request for
                // the returned value.
                mRouteSetting.setRoute_near_level(mBundle.getInt("route_near_level"));

                displayShunLu();
            } else if (TIME_NEAR_LEVEL == requestCode) {//出发时间偏好
                mRouteSetting.setTime_near_level(mBundle.getInt("time_near_level"));

                displayTimePrefer();
            } else if (NO_DISTURBING == requestCode) {//夜晚设置
                mRouteSetting.setNo_disturbing_time_start(mBundle.getString("no_disturbing_time_start"));
                mRouteSetting.setNo_disturbing_time_end(mBundle.getString("no_disturbing_time_end"));

                displayNoDisturbingTime();
            }
        }
    }


    /**
     * 司机路线配置
     */
    private final ServerCallBack driverRouteSettingCallBack = new ServerCallBack() {

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String content) {
            try {
                // If parsing throws, the assignment never happens and the empty object from
                // onCreate stays in place, with the labels and switches left as the layout set
                // them.
                mRouteSetting = ServerDataParseUtil.getRouteSetting(content);
                // A null result is replaced by an empty object rather than displayed, so later row
                // taps still have a settings object to read.
                if (mRouteSetting == null) {
                    mRouteSetting = new RouteSetting();
                } else {
                    setData();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ResponseException e) {
                e.printStackTrace();
            } catch (SessionInvalidException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(Throwable throwable, String content) {
            Logger.i(TAG, content);
            // A failed request also leaves an empty settings object and the views unchanged.
            mRouteSetting = new RouteSetting();
        }
    };

    private void setData() {
        displayShunLu();
        displayTimePrefer();
        displayNoDisturbingTime();
        // The count from the server decides which screen the route row opens.
        route_count = mRouteSetting.getRoute_size();
        tv_route_count.setText(route_count + "");

        // Switches are set silently so that showing the server's values does not send them
        // straight back as changes.
        setSysPush(mRouteSetting.getIs_push());
        // Only the switch and the preference are updated here; the push silence time is changed
        // only in initViews and when the driver toggles the switch.
        setPushMusic(mRouteSetting.getIs_push_music());
    }

    private void setSysPush(int is_push) {
        setCheckedSilently(swb_sys_push, is_push == 1);
        preferencesService.putInt("is_push", is_push);
    }

    private void setPushMusic(int is_push_music) {
        setCheckedSilently(swb_prompt_tone, is_push_music == 1);
        preferencesService.putInt("is_push_music", is_push_music);
    }

    /**
     * Detaches the listener around setChecked so a change made in code does not reach
     * onCheckedChanged and send a request; the activity is attached as listener again afterwards.
     */
    private void setCheckedSilently(UISwitchButton button, boolean checked) {
        button.setOnCheckedChangeListener(null);
        button.setChecked(checked);
        button.setOnCheckedChangeListener(this);
    }

    /**
     * Maps levels 1 to 3 to a label; any other value leaves the label's existing text in place.
     */
    private void displayShunLu() {
        if (1 == mRouteSetting.getRoute_near_level()) {      //非常接近
            tv_one_way_degree.setText("非常顺路的单");
        } else if (2 == mRouteSetting.getRoute_near_level()) {//较顺路
            tv_one_way_degree.setText("标准顺路的单");
        } else if (3 == mRouteSetting.getRoute_near_level()) {
            tv_one_way_degree.setText("更多顺路的单");
        }
    }

    /**
     * Uses the same 1 to 3 mapping for the departure-time preference; other values change nothing.
     */
    private void displayTimePrefer() {
        if (1 == mRouteSetting.getTime_near_level()) {      //非常接近
            tv_time_preference.setText("离出发时间很近的单");
        } else if (2 == mRouteSetting.getTime_near_level()) {
            tv_time_preference.setText("多一些时间的单");
        } else if (3 == mRouteSetting.getTime_near_level()) {
            tv_time_preference.setText("更多时间的单");
        }
    }

    private void displayNoDisturbingTime() {
        // Joins start and end with a dash, so "22:00" and "06:00" show as "22:00-06:00"; a missing
        // value is printed as "null" by string concatenation.
        tv_DND_time.setText(mRouteSetting.getNo_disturbing_time_start() + "-" + mRouteSetting.getNo_disturbing_time_end());
    }
}
