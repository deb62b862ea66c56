/*
 * Screen for a driver's route-alert settings. initData requests the settings from the server. The
 * shared callback parses them into mRouteSetting, fills the labels and sets both switches without
 * firing their listeners. Tapping a row opens a sub-screen carrying the current value, and a
 * RESULT_OK reply updates mRouteSetting and its label. Toggling a switch sends the new 1/0 value
 * to the server and, on success, stores it in PreferencesService; the prompt-tone switch also sets
 * or clears the JPush silence time.
 */
package com.selvifen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.comotech.vv.R;
import com.selvifen.driver.pinche.setting.NoDisturbingActivity;
import com.selvifen.driver.pinche.setting.ShunluDegreeActivity;
import com.selvifen.driver.pinche.setting.StartTimePreferActivity;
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

public class AlertSettingActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private RelativeLayout rl_route;
    private RelativeLayout rl_one_way;
    private RelativeLayout rl_time_preference;
    private RelativeLayout rl_DND;
    private TextView tv_one_way_degree;
    private TextView tv_route_count;
    private TextView tv_time_preference;
    private TextView tv_DND_time;
    private UISwitchButton swb_prompt_tone;
    private UISwitchButton swb_sys_push;

    /**
     * Number of saved routes, set from the server reply in setData; while it is 0 the route row
     * opens the release screen instead of the list.
     */
    private int route_count = 0;

    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell which
     * sub-screen answered.
     */
    private static final int ROUTE_NEAR_LEVEL = 1;
    private static final int TIME_NEAR_LEVEL = 2;
    private static final int NO_DISTURBING = 3;

    private static final String TAG = "AlertSettingActivity";
    private PreferencesService preferencesService;
    /**
     * Not null after onCreate: it starts as an empty object, and the server callbacks replace it
     * with the parsed settings or a fresh empty object.
     */
    private RouteSetting mRouteSetting;

    /**
     * Handles the settings request started in initData.
     */
    private final ServerCallBack driverRouteSettingCallBack = new ServerCallBack() {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String content) {
            try {
                mRouteSetting = ServerDataParseUtil.getRouteSetting(content);
                // A null parse result gives an empty object and leaves labels and switches as laid
                // out; only a non-null result reaches setData.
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
        public void onFailure(Throwable error, String content) {
            Logger.i(TAG, content);
            // On failure the content is logged and an empty settings object replaces the current
            // one.
            mRouteSetting = new RouteSetting();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_setting);
        // Set before the request is sent, so row clicks can read values before the reply arrives.
        mRouteSetting = new RouteSetting();
        preferencesService = PreferencesService.getInstance(this);
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        setTitle();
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
        // Applies the stored off state at start-up, before any server reply, using the same 00:00
        // to 23:59 range as the switch handler.
        if (preferencesService.getInt("is_push_music") <=0) {//开启静音
            JPushInterface.setSilenceTime(getApplicationContext(), 0, 0, 23, 59);
        }
    }

    private void setTitle() {
        setCommonTitle(new OnLeftClickListener() {

            @Override
            public void onLeftClick() {
                finish();
            }
        }, "提醒设置", null, null);
    }

    @Override
    public void initData() {
        ServerDataAccessUtil.getRouteSetting(driverRouteSettingCallBack);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_route:
                // Example: route_count 0 opens DriverReleaseRouteActivity, 2 opens
                // DriverRouteListActivity; neither expects a result.
                if (route_count == 0) {
                    intent = new Intent(AlertSettingActivity.this, DriverReleaseRouteActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(AlertSettingActivity.this, DriverRouteListActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_one_way:
                intent = new Intent(AlertSettingActivity.this, ShunluDegreeActivity.class);
                // Each sub-screen gets the current value as an extra and is started for a result,
                // so its choice comes back through onActivityResult.
                intent.putExtra("route_near_level", mRouteSetting.getRoute_near_level());
                startActivityForResult(intent, ROUTE_NEAR_LEVEL);
                break;
            case R.id.rl_time_preference:
                intent = new Intent(AlertSettingActivity.this, StartTimePreferActivity.class);
                intent.putExtra("time_near_level", mRouteSetting.getTime_near_level());
                startActivityForResult(intent, TIME_NEAR_LEVEL);
                break;
            case R.id.rl_DND:
                intent = new Intent(AlertSettingActivity.this, NoDisturbingActivity.class);
                intent.putExtra("no_disturbing_time_start",
                        mRouteSetting.getNo_disturbing_time_start());
                intent.putExtra("no_disturbing_time_end", mRouteSetting.getNo_disturbing_time_end());
                startActivityForResult(intent, NO_DISTURBING);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // setSysPush and setPushMusic detach this listener while applying server values, so the
        // calls below run for user toggles.
        switch (buttonView.getId()) {
            case R.id.swb_sys_push:
                // isChecked is final and captured, so the callback stores the value from the
                // moment of the toggle: 1 for on, 0 for off.
                ServerDataAccessUtil.routeSetting("is_push", isChecked ? 1 : 0,
                        new ServerCallBack() {

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(String content) {
                                // The preference is written only on success; on failure only a log
                                // line is written and the stored value stays as before.
                                preferencesService.putInt("is_push", isChecked ? 1 : 0);
                                if (isChecked) {
                                    CommonUtil.showToastLong("路线已开启，开始推送喽");
                                } else {
                                    CommonUtil.showToastLong("路线已关闭，暂不推送哦");
                                }

                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                Logger.e(TAG, content);
                            }

                        });
                break;
            case R.id.swb_prompt_tone:
                // Same request pattern as is_push but with the key is_push_music; success also
                // changes the JPush silence time.
                ServerDataAccessUtil.routeSetting("is_push_music", isChecked ? 1 : 0,
                        new ServerCallBack() {

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(String content) {
                                preferencesService.putInt("is_push_music", isChecked ? 1 : 0);
                                // The off state silences JPush all day. Switching back on clears
                                // the silence time by giving it an equal start and end.
                                if (!isChecked) {
                                    JPushInterface.setSilenceTime(getApplicationContext(), 0, 0, 23, 59);
                                } else {
                                    JPushInterface.setSilenceTime(getApplicationContext(), 0, 0, 0, 0);
                                }
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                Logger.e(TAG, content);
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
        // Cancelled results and replies without data are ignored; the request code picks which
        // field and label to update.
        if (resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            if (ROUTE_NEAR_LEVEL==requestCode) {//顺路的单
                // Only the local copy and label change here; this method sends no server request.
                mRouteSetting.setRoute_near_level(bundle.getInt("route_near_level"));
                displayShunLu();
            }else if (TIME_NEAR_LEVEL==requestCode) {//时间偏好
                mRouteSetting.setTime_near_level(bundle.getInt("time_near_level"));
                displayTimePrefer();
            }else if (NO_DISTURBING==requestCode) {//免打扰时间
                mRouteSetting.setNo_disturbing_time_start(bundle.getString("no_disturbing_time_start"));
                mRouteSetting.setNo_disturbing_time_end(bundle.getString("no_disturbing_time_end"));
                displayNoDisturbingTime();
            }
        }

    }

    /**
     * Fills every label and both switches from mRouteSetting; it is called only for a non-null
     * server result.
     */
    private void setData() {
        displayShunLu();
        displayTimePrefer();
        displayNoDisturbingTime();
        route_count = mRouteSetting.getRoute_size();
        // Appending "" turns the count into text, since setText with an int would treat it as a
        // string resource id.
        tv_route_count.setText(route_count + "");
        setSysPush(mRouteSetting.getIs_push());
        setPushMusic(mRouteSetting.getIs_push_music());
    }

    /**
     * The listener is removed around setChecked so showing the server value doesn't send it back
     * to the server. Only 1 counts as on, and the raw value is cached in preferences.
     */
    private void setSysPush(int isPush) {
        swb_sys_push.setOnCheckedChangeListener(null);
        swb_sys_push.setChecked(isPush == 1);
        swb_sys_push.setOnCheckedChangeListener(this);
        preferencesService.putInt("is_push", isPush);
    }

    /**
     * Same detach, set and store pattern for the prompt-tone switch under is_push_music.
     */
    private void setPushMusic(int isPush) {
        swb_prompt_tone.setOnCheckedChangeListener(null);
        swb_prompt_tone.setChecked(isPush == 1);
        swb_prompt_tone.setOnCheckedChangeListener(this);
        preferencesService.putInt("is_push_music", isPush);
    }

    /**
     * Levels 1 to 3 map to three labels; any other value leaves the label's text unchanged.
     */
    private void displayShunLu() {
        if (1 == mRouteSetting.getRoute_near_level()) {// 非常顺路的单
            tv_one_way_degree.setText("非常顺路的单");
        } else if (2 == mRouteSetting.getRoute_near_level()) {// 标准顺路的单
            tv_one_way_degree.setText("标准顺路的单");
        } else if (3 == mRouteSetting.getRoute_near_level()) {// 更多顺路的单
            tv_one_way_degree.setText("更多顺路的单");
        }
    }

    /**
     * Same 1-to-3 mapping for the departure-time preference; other values leave the text as it
     * was.
     */
    private void displayTimePrefer() {
        if (1 == mRouteSetting.getTime_near_level()) {// 离出发时间很近的单
            tv_time_preference.setText("离出发时间很近的单");
        } else if (2 == mRouteSetting.getTime_near_level()) {// 多一些时间的单
            tv_time_preference.setText("多一些时间的单");
        } else if (3 == mRouteSetting.getTime_near_level()) {// 更多时间的单
            tv_time_preference.setText("更多时间的单");
        }
    }

    private void displayNoDisturbingTime() {
        // Shown as start and end joined by a dash, for example "22:00" and "07:00" give
        // "22:00-07:00".
        tv_DND_time.setText(mRouteSetting.getNo_disturbing_time_start() + "-"
                + mRouteSetting.getNo_disturbing_time_end());
    }
}
