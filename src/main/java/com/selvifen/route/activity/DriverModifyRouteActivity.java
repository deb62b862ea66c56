/*
 * Lets a driver edit or delete one route that arrives in the intent extra "route". initViews wires
 * the title bar, fields and open switch, and initData fills the fields and the two Address objects
 * from that route. Picker screens are opened with startActivityForResult, and onActivityResult
 * writes their results into both the views and mRoute. The commit button runs
 * checkReleaselineParams and then routeEdit with the current addresses, time, levels and open
 * flag, and isClick blocks repeat sends until a callback or a failed check calls resetCommit.
 * Deleting goes through a confirm dialog and its own callback, and a successful edit or delete
 * finishes the activity.
 */
package com.selvifen.route.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.common.Constant;
import com.selvifen.driver.pinche.setting.SingleRouteReceiveSettingActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.map.location.LocationReceiver;
import com.selvifen.map.location.LocationService;
import com.selvifen.model.Address;
import com.selvifen.model.Route;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.DateUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.NumberFormatUtil;
import com.selvifen.util.PreferencesService;
import com.selvifen.util.VVDialogUtil;
import com.selvifen.view.TimeNoDateSelectDialog;
import com.selvifen.view.UISwitchButton;
import com.selvifen.view.SelviFenDialog;

import org.json.JSONException;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DriverModifyRouteActivity extends BaseActivity implements View.OnClickListener {
    protected static final String TAG = DriverModifyRouteActivity.class.getName();

    /**
     * The route being edited, read from the intent in onCreate. initViews dereferences it without
     * a null check, so it must be set before initViews runs, and the picker results write back
     * into it.
     */
    private Route mRoute;

    private LinearLayout ll_route_setting_modify;
    /**
     * Request code for the settings screen; the other pickers use the literal codes 20, 30, 80 and
     * 90.
     */
    private final int ROUTE_SETTING_MODIFY = 1;
    /**
     * One-based levels that index routeNearLevelStrs and timeNearLevelStrs; the default 2 stays
     * when the route type is neither "1" nor "2".
     */
    private int route_near_level = 2;
    private int time_near_level = 2;
    private String[] timeNearLevelStrs;
    private String[] routeNearLevelStrs;
    /**
     * Open flag sent with routeEdit; the switch handler sets "0" for open and "1" for closed, and
     * only the switch changes it after initViews.
     */
    private String r_is_open;

    private TextView tvCityS;
    private TextView tvCityD;
    private TextView etStart;
    private TextView etDestination;
    private TextView etTime;
    private ImageView ivTimeIcon;
    private ImageView iv_change;
    private TextView tvCommit;
    private LocationReceiver locReceiver;
    private TextView tvRouteSetting;
    private TimeNoDateSelectDialog mDialog = null;
    private TextView tv_route_on_off;
    private UISwitchButton swb_route_on_off;

    /**
     * Set by the first commit tap and cleared only by resetCommit, so at most one edit request is
     * in flight.
     */
    private boolean isClick = false;

    /**
     * Full departure time string sent to the server; etTime shows only its hours and minutes.
     */
    private String timeString;
    /**
     * Start and destination sent by modifyRoute. initData builds them from mRoute, the address
     * pickers replace them and changeOnOff swaps them.
     */
    private Address mStartAddr;
    private Address mDestinationAddr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_modify_route);

        // Read before initViews because initViews reads the route's open flag straight away.
        mRoute = (Route) getIntent().getSerializableExtra("route");

        initViews();
        // initViews already ends by calling initData, so it runs twice; the second pass writes the
        // same values, and the null guards keep the addresses built by the first pass.
        initData();
    }

    @Override
    public void initViews() {
        // Left button closes the screen; right button asks for confirmation and then deletes the
        // route.
        setCommonTitle(new BaseActivity.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

        }, "修改路线", "删除", new BaseActivity.OnRightClickListener() {

            @Override
            public void onRightClick() {
                VVDialogUtil.showDialogExample(DriverModifyRouteActivity.this, "您确定要删除此条路线", null, "删除", "哦，点错了",
                        new SelviFenDialog.DialogListener() {

                            @Override
                            public void onSure() {
                                try {
                                    // The id is sent as a string, and
                                    // driverDeleteRouteAsyncHttpResponseHandler handles the reply;
                                    // an exception while starting the request is only printed.
                                    ServerDataAccessUtil.deleteRoute(mRoute.getR_id() + "", driverDeleteRouteAsyncHttpResponseHandler);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return;
                            }

                            @Override
                            public void onCancel() {
                                return;
                            }
                        });
            }
        });

        tvCityS = (TextView) findViewById(R.id.driver_release_route_s_city);
        tvCityD = (TextView) findViewById(R.id.driver_release_route_d_city);
        etStart = (TextView) findViewById(R.id.activity_driver_route_start);
        etDestination = (TextView) findViewById(R.id.activity_driver_route_destination);
        etTime = (TextView) findViewById(R.id.activity_driver_route_time_am_modify);
        ivTimeIcon = (ImageView) findViewById(R.id.driver_route_time_am_text);
        iv_change = (ImageView) findViewById(R.id.activity_driver_release_route_change_modify);
        tvCommit = (TextView) findViewById(R.id.activity_driver_route_commit);
        tvRouteSetting = (TextView) findViewById(R.id.tv_route_setting);

        ll_route_setting_modify = (LinearLayout) findViewById(R.id.ll_route_setting_modify);
        tv_route_on_off = (TextView) findViewById(R.id.tv_route_on_off_modify);
        swb_route_on_off = (UISwitchButton) findViewById(R.id.swb_route_on_off);


        // Kept apart from mRoute: the switch changes only this copy, and routeEdit sends it.
        r_is_open = mRoute.getR_is_open();
        // The switch is set here before its listener is attached, so this initial state fires no
        // change callback.
        if ("0".equals(mRoute.getR_is_open())) {
            tv_route_on_off.setText("开启路线");
            swb_route_on_off.setChecked(true);
        } else {
            tv_route_on_off.setText("关闭路线");
            swb_route_on_off.setChecked(false);
        }

        tvCityS.setOnClickListener(this);
        tvCityD.setOnClickListener(this);
        etStart.setOnClickListener(this);
        etDestination.setOnClickListener(this);
        etTime.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        iv_change.setOnClickListener(this);
        ll_route_setting_modify.setOnClickListener(this);
        swb_route_on_off.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //0为开启；1为关闭
                if (isChecked){
                    r_is_open = "0";
                    tv_route_on_off.setText("开启路线");
                } else {
                    r_is_open = "1";
                    tv_route_on_off.setText("关闭路线");
                }
            }
        });
        initData();
    }


    @Override
    public void initData() {
        // With no route, nothing is filled and the fields stay empty.
        if (null != mRoute) {
            timeNearLevelStrs = getResources().getStringArray(R.array.time_near_level_strs);
            routeNearLevelStrs = getResources().getStringArray(R.array.route_near_level_strs);

            timeString = mRoute.getR_start_off_time();

            // Only type "2" changes the hints and time icon; type "1" keeps the layout's own.
            if (mRoute.getR_type().equals("2")) {
                etStart.setHint("起点");
                etDestination.setHint("终点");
                etTime.setHint("出发时间");
                ivTimeIcon.setImageResource(R.drawable.vv_d_xb_icon);
            }

            tvCityS.setText(mRoute.getR_start_city());
            tvCityD.setText(mRoute.getR_end_city());
            etStart.setText(mRoute.getR_start_place());
            etDestination.setText(mRoute.getR_end_place());

            // Levels come from the fields that match the route type, with 2 passed to string2Int
            // as the fallback.
            if ("1".equals(mRoute.getR_type())) {
                route_near_level = NumberFormatUtil.string2Int(mRoute.getRoute_near_level1(), 2);
                time_near_level = NumberFormatUtil.string2Int(mRoute.getTime_near_level1(), 2);
            } else if ("2".equals(mRoute.getR_type())) {
                route_near_level = NumberFormatUtil.string2Int(mRoute.getRoute_near_level2(), 2);
                time_near_level = NumberFormatUtil.string2Int(mRoute.getTime_near_level2(), 2);
            }

            StringBuilder builder = new StringBuilder();
            // Levels are one-based, so route level 3 with time level 1 shows routeNearLevelStrs[2]
            // + "," + timeNearLevelStrs[0].
            builder.append(routeNearLevelStrs[route_near_level - 1]).append(",").append(timeNearLevelStrs[time_near_level - 1]);
            tvRouteSetting.setText(builder.toString());


            // Takes the part after the first space and keeps hours and minutes: "<date> 08:30:00"
            // gives "08:30:00", then "08" and "30", shown as "08:30".
            String[] strs = mRoute.getR_start_off_time().split(" ")[1].split(":");
            etTime.setText(strs[0] + ":" + strs[1]);
            if (mStartAddr == null) {
                mStartAddr = new Address();
                mStartAddr.setCity(mRoute.getR_start_city());
                mStartAddr.setAddress(mRoute.getR_start_place());
                // x is stored as latitude and y as longitude, the same mapping onActivityResult
                // uses when it writes back; parseDouble throws on a non-numeric coordinate string.
                mStartAddr.setLatitude(Double.parseDouble(mRoute.getR_start_x()));
                mStartAddr.setLongitude(Double.parseDouble(mRoute.getR_start_y()));
            }
            if (mDestinationAddr == null) {
                mDestinationAddr = new Address();
                mDestinationAddr.setCity(mRoute.getR_end_city());
                mDestinationAddr.setAddress(mRoute.getR_end_place());
                mDestinationAddr.setLatitude(Double.parseDouble(mRoute.getR_end_x()));
                mDestinationAddr.setLongitude(Double.parseDouble(mRoute.getR_end_y()));
            }

        }
    }


    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.driver_release_route_s_city:

                // Clearing the start place means checkReleaselineParams rejects the commit until a
                // new place is picked, while mStartAddr itself keeps the old address.
                etStart.setText("");
                Intent cityIntent = new Intent(DriverModifyRouteActivity.this, CitySelectActivity.class);
                // The picker starts from the located city, or from the stored "loc_city" when no
                // location has set one.
                String city = LocationService.currentCity;
                if (TextUtils.isEmpty(city)) {
                    city = PreferencesService.getInstance(DriverModifyRouteActivity.this).getString("loc_city");
                }

                cityIntent.putExtra("city", city);
                // The chosen city returns in onActivityResult under request code 80.
                startActivityForResult(cityIntent, 80);
                break;

            case R.id.driver_release_route_d_city:
                etDestination.setText("");
                Intent cityIntent2 = new Intent(DriverModifyRouteActivity.this, CitySelectActivity.class);
                String city2 = LocationService.currentCity;
                if (TextUtils.isEmpty(city2)) {
                    city2 = PreferencesService.getInstance(DriverModifyRouteActivity.this).getString("loc_city");
                }
                cityIntent2.putExtra("city", city2);
                startActivityForResult(cityIntent2, 90);
                break;
            case R.id.activity_driver_route_start:
                Intent startIntent = new Intent(DriverModifyRouteActivity.this, PutInAddrActivity.class);
                startIntent.putExtra("current_city", tvCityS.getText().toString().trim());
                startIntent.putExtra("start_or_end", "start");
                // The current start address goes to the picker, and its choice returns under
                // request code 20.
                startIntent.putExtra("address", mStartAddr);
                startActivityForResult(startIntent, 20);
                break;
            case R.id.activity_driver_route_destination:
                Intent destinationIntent = new Intent(DriverModifyRouteActivity.this, PutInAddrActivity.class);
                // Same flow as the start place, using the destination city and request code 30.
                destinationIntent.putExtra("current_city", tvCityD.getText().toString().trim());
                destinationIntent.putExtra("start_or_end", "end");
                destinationIntent.putExtra("address", mDestinationAddr);
                startActivityForResult(destinationIntent, 30);
                break;
            case R.id.activity_driver_release_route_change_modify:
                // Swaps start and destination in place without opening any screen.
                changeOnOff();
                break;
            case R.id.activity_driver_route_time_am_modify:   //选择你的出发时间
                // The dialog opens at the current departure time, or at the type default
                // when that is empty.
                timeString = getDefaultTime(timeString);
                mDialog = new TimeNoDateSelectDialog(
                        this, timeString);
                mDialog.setOnTimeSeletedListener(new TimeNoDateSelectDialog.OnTimeSeletedListener() {
                    @Override
                    public void getTimeNoDate(String time) {
                        // The full selected time is kept for the server, and only hours and
                        // minutes are displayed.
                        DriverModifyRouteActivity.this.timeString = time;
                        etTime.setText(DateUtil.interceptTimeStr(time, "HH:mm"));
                    }
                });
                break;
            case R.id.ll_route_setting_modify://进入路线相关设置
                Intent intent = new Intent(DriverModifyRouteActivity.this, SingleRouteReceiveSettingActivity.class);
                // Both route types use the "…1" extra keys, and the reply is read back with the
                // same keys.
                intent.putExtra("route_near_level1", route_near_level);
                intent.putExtra("time_near_level1", time_near_level);
                startActivityForResult(intent, ROUTE_SETTING_MODIFY);
                break;
            case R.id.activity_driver_route_commit:
                // Only the first tap submits until that attempt fails. Any later tap meanwhile
                // disables the button instead of sending again.
                if (!isClick) {
                    isClick = true;
                    modifyRoute();
                } else {
                    tvCommit.setClickable(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Swaps start and destination. A missing side becomes an empty Address so neither is null when
     * copied, and the cities and place texts are refreshed from the swapped objects. mRoute and
     * timeString are left alone; modifyRoute reads the two addresses directly.
     */
    private void changeOnOff() {
        etStart.setHint("起点");
        etDestination.setHint("终点");
        if (mStartAddr == null) {
            mStartAddr = new Address();
        }
        if (mDestinationAddr == null) {
            mDestinationAddr = new Address();
        }

        new Address();
        new Address();
        // Holds the old start before mStartAddr is reassigned; without it the old start would be
        // lost.
        Address addr = Address.copy(mStartAddr);
        mStartAddr = Address.copy(Address.copy(mDestinationAddr));
        mDestinationAddr = Address.copy(addr);

        etStart.setText(mStartAddr.getAddress());
        etDestination.setText(mDestinationAddr.getAddress());
        tvCityS.setText(mStartAddr.getCity());
        tvCityD.setText(mDestinationAddr.getCity());
    }

    /**
     * Returns the given time unchanged when it is not empty. An empty value becomes
     * Constant.DEFAULT_DATE plus " 8:00:00" for type "1" or " 18:00:00" for type "2". Any other
     * type gives null.
     */
    private String getDefaultTime(String string) {
        String defaultTime = null;
        if (TextUtils.isEmpty(string)) {
            if (mRoute.getR_type().equals("1")) {
                defaultTime = new StringBuffer().append(Constant.DEFAULT_DATE)
                        .append(" ").append("8:00:00").toString();
            } else if (mRoute.getR_type().equals("2")) {
                defaultTime = new StringBuffer().append(Constant.DEFAULT_DATE)
                        .append(" ").append("18:00:00").toString();
            }
        } else {
            defaultTime = string;
        }
        return defaultTime;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled, so a cancelled picker changes nothing, and a place
        // field cleared by a city tap stays empty.
        if (resultCode == Activity.RESULT_OK) {
            Bundle b = data.getExtras();
            if (20 == requestCode) {
                // A picked start updates the views and mRoute together, with latitude stored as x
                // and longitude as y, as initData reads them.
                Address address = (Address) b.get("address");
                if (null != address) {
                    mStartAddr = address;
                    etStart.setText(mStartAddr.getAddress());
                    tvCityS.setText(mStartAddr.getCity());

                    mRoute.setR_start_place(mStartAddr.getAddress());
                    mRoute.setR_start_city(mStartAddr.getCity());
                    mRoute.setR_start_x(mStartAddr.getLatitude() + "");
                    mRoute.setR_start_y(mStartAddr.getLongitude() + "");

                }
            } else if (30 == requestCode) {
                // Same as the start case, for the destination.
                Address address = (Address) b.get("address");
                if (null != address) {
                    mDestinationAddr = address;
                    etDestination.setText(mDestinationAddr.getAddress());
                    tvCityD.setText(mDestinationAddr.getCity());
                    mRoute.setR_end_place(mDestinationAddr.getAddress());
                    mRoute.setR_end_city(mDestinationAddr.getCity());
                    mRoute.setR_end_x(mDestinationAddr.getLatitude() + "");
                    mRoute.setR_end_y(mDestinationAddr.getLongitude() + "");
                }
            } else if (80 == requestCode) {
                // Only the text and mRoute change; mStartAddr keeps its old city until a new start
                // place is picked.
                String statrCity = (String) b.get("city");
                if (!TextUtils.isEmpty(statrCity)) {
                    tvCityS.setText(statrCity);
                    mRoute.setR_start_city(statrCity);
                }
            } else if (90 == requestCode) {
                String destinationCity = (String) b.get("city");
                if (!TextUtils.isEmpty(destinationCity)) {
                    tvCityD.setText(destinationCity);
                    mRoute.setR_end_city(destinationCity);
                }
            } else if (ROUTE_SETTING_MODIFY == requestCode) {
                // The new levels are stored in the route fields of its type, and the label is
                // rebuilt the same way as in initData.
                route_near_level = b.getInt("route_near_level1");
                time_near_level = b.getInt("time_near_level1");
                if ("2".equals(mRoute.getR_type())) {
                    mRoute.setRoute_near_level2(route_near_level + "");
                    mRoute.setTime_near_level2(time_near_level + "");
                } else if ("1".equals(mRoute.getR_type())) {
                    mRoute.setRoute_near_level1(route_near_level + "");
                    mRoute.setTime_near_level1(time_near_level + "");
                }
                StringBuilder builder = new StringBuilder();
                builder.append(routeNearLevelStrs[route_near_level - 1]).append(",").append(timeNearLevelStrs[time_near_level - 1]);
                tvRouteSetting.setText(builder.toString());

            }
        }
    }

    /**
     * Validates first. A failed check or an exception while starting the request calls resetCommit
     * so the user can try again. Once the request has started, the response callback resets the
     * button.
     */
    private void modifyRoute() {
        boolean isOk = checkReleaselineParams();
        if (isOk) {
            try {
                // Places, cities and coordinates come from mStartAddr and mDestinationAddr rather
                // than mRoute, together with the current levels, timeString and r_is_open.
                ServerDataAccessUtil.routeEdit(mRoute.getR_id(), "2", mRoute.getR_type(),
                        null, null, mStartAddr.getAddress(), mStartAddr.getCity(),
                        mStartAddr.getLatitude() + "", mStartAddr.getLongitude() + "", mDestinationAddr.getAddress(),
                        mDestinationAddr.getCity(), mDestinationAddr.getLatitude() + "", mDestinationAddr.getLongitude() + "", timeString,
                        null, mRoute.getR_distance() + "", route_near_level, time_near_level,r_is_open, driverModifyRouteAsyncHttpResponseHandler);
            } catch (Exception e) {
                Logger.e(TAG, e.toString());
                resetCommit();
            }
        } else {
            resetCommit();
        }

    }

    /**
     * Clears the guard and makes the button clickable again, undoing the setClickable(false) from
     * a repeat tap.
     */
    private void resetCommit() {
        isClick = false;
        tvCommit.setClickable(true);
    }

    /**
     * Checks run in order, and only the first missing value is reported, with one toast. The time
     * needs both the displayed text and timeString to be non-empty.
     */
    private boolean checkReleaselineParams() {
        boolean ret = false;
        if (TextUtils.isEmpty(tvCityS.getText().toString())) {
            showToast("起点城市不能为空");
        } else if (TextUtils.isEmpty(tvCityD.getText().toString())) {
            showToast("终点城市不能为空");

        } else if (TextUtils.isEmpty(etStart.getText().toString())) {
            showToast("起点不能为空");

        } else if (TextUtils.isEmpty(etDestination.getText().toString())) {
            showToast("终点不能为空");

        } else if (TextUtils.isEmpty(etTime.getText().toString()) || TextUtils.isEmpty(timeString)) {
            showToast("出发时间不为空");

        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * Reply to the edit request: the screen finishes on a true parse result and shows a failure
     * toast on false.
     */
    private final ServerCallBack driverModifyRouteAsyncHttpResponseHandler = new ServerCallBack() {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String content) {
            try {
                // Runs before parsing, so the commit button is usable again whatever the reply
                // holds.
                resetCommit();
                boolean isOk = ServerDataParseUtil.getRouteEditResult(content);
                if (isOk) {
                    showToast("修改路线成功");
                    finish();
                } else {
                    showToast("修改路线失败");
                }
            } catch (JSONException e) {
            } catch (ResponseException e) {
                showToast(e.getErrorMessage());
            } catch (SessionInvalidException e) {
                showToast(e.getErrorMessage());
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            Logger.d(TAG, content);
            // A transport failure is logged and the button re-enabled, with no toast.
            resetCommit();
        }
    };
    /**
     * Reply to the delete request, with the same shape as the edit reply but without resetCommit,
     * because deleting never sets isClick.
     */
    private final ServerCallBack driverDeleteRouteAsyncHttpResponseHandler = new ServerCallBack() {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String content) {
            try {
                boolean isOk = ServerDataParseUtil.getDeleteRouteResult(content);
                if (isOk) {
                    showToast("删除路线成功");
                    finish();
                } else {
                    showToast("删除路线失败");
                }
            } catch (JSONException e) {
            } catch (ResponseException e) {
                showToast(e.getErrorMessage());
            } catch (SessionInvalidException e) {
                showToast(e.getErrorMessage());
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            Logger.d(TAG, content);
        }
    };

    /**
     * Sends a close request for the given id as a string; an exception while starting it is
     * ignored.
     */
    private void closeRoute(int id) {
        try {
            ServerDataAccessUtil.closeRoute(id+"",new RouteCloseSeverCallBack());
        } catch (Exception e) {
        }
    }

    private class RouteCloseSeverCallBack implements ServerCallBack {

        @Override
        public void onStart() {


        }

        @Override
        public void onSuccess(String content) {
            try {
                // After a confirmed close, the label changes and mRoute's flag becomes "1";
                // r_is_open and the switch stay as they were.
                boolean isClosed = ServerDataParseUtil.closeRoute(content);
                if (isClosed) {
                    Toast.makeText(DriverModifyRouteActivity.this, "路线关闭,暂不推送哦", Toast.LENGTH_SHORT).show();
                    tv_route_on_off.setText("开启路线");
                    mRoute.setR_is_open("1");
                }
            } catch (JSONException e) {

            } catch (ResponseException e) {

            } catch (SessionInvalidException e) {
                CommonUtil.showToastLong(e.getErrorMessage());
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            Logger.d(TAG, content);
        }

    }

    /**
     * Sends an open request for the given id as a string; an exception while starting it is
     * ignored.
     */
    private void openRoute(int id) {

        try {
            ServerDataAccessUtil.openRoute(id+"",new RouteOpenSeverCallBack());
        } catch (Exception e) {
        }
    }

    private class RouteOpenSeverCallBack implements ServerCallBack {

        @Override
        public void onStart() {


        }

        @Override
        public void onSuccess(String content) {
            try {
                // After a confirmed open, the label changes and mRoute's flag becomes "0";
                // r_is_open and the switch stay as they were.
                boolean isOpen = ServerDataParseUtil.openRoute(content);
                if (isOpen) {
                    Toast.makeText(DriverModifyRouteActivity.this, "路线开启，开始推送喽", Toast.LENGTH_SHORT).show();
                    tv_route_on_off.setText("关闭路线");
                    mRoute.setR_is_open("0");
                }
            } catch (JSONException e) {

            } catch (ResponseException e) {

            } catch (SessionInvalidException e) {
                CommonUtil.showToastLong(e.getErrorMessage());
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            Logger.d(TAG, content);
        }

    }

}
