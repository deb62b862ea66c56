/*
 * Lets a driver fill in and publish a route: start and end cities and addresses come back from
 * picker screens through onActivityResult, times come from a time dialog, and matching levels come
 * from a settings screen. Each time a start or end address is picked or the two are swapped,
 * getDriverLine starts an asynchronous driving search, and searchRouteHandler stores the returned
 * distance in mDistance. Location broadcasts reach handler and prefill the start while useLocAddr
 * is true. The publish button runs checkReleaselineParams_round and then releaseRoute_round. On
 * success the endpoints are saved as JSON in preferences before the screen moves on and finishes.
 */
package com.selvifen.route.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.comotech.vv.R;
import com.google.gson.Gson;
import com.selvifen.SelviFenApplication;
import com.selvifen.activity.BaseActivity;
import com.selvifen.activity.MainActivity;
import com.selvifen.common.Constant;
import com.selvifen.driver.pinche.setting.RoundRouteReceiveSettingActivity;
import com.selvifen.driver.pinche.setting.SingleRouteReceiveSettingActivity;
import com.selvifen.map.AddrSearchListener;
import com.selvifen.map.location.LocationReceiver;
import com.selvifen.map.location.LocationService;
import com.selvifen.model.Address;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.util.DateUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.PreferencesService;
import com.selvifen.view.TimeNoDateSelectDialog;
import com.selvifen.view.UISwitchTextView;

/**
 * 司机发布路线页
 */
public class DriverReleaseRouteActivity extends BaseActivity {
    protected static final String TAG = DriverReleaseRouteActivity.class.getName();
    /**
     * Request code shared by the single-trip and round-trip settings screens; it differs from the
     * address and city codes 20, 30, 80 and 90.
     */
    private static final int ROUTE_SETTING_MODIFY = 1;

    // 设置全局默认的附近距离等级、时间等级
    private int route_near_level1 = 2;
    private int time_near_level1 = 2;     //   发布设置默认中等
    private int route_near_level2 = 2;
    private int time_near_level2 = 2;     //   发布设置默认中等

    private ImageView iv_change_round;
    private TextView tvCityS_round, tvCityD_round, etStart_round, etDestination_round, etGoworkTime_round, etOffworkTime_round, tvRouteSetting;
    private UISwitchTextView sv_single_round;
    private RelativeLayout rl_afterWorkTime;
    private LinearLayout ll_route_setting;

    private PreferencesService preferencesUtil;
    private TimeNoDateSelectDialog mDialog = null;
    private RoutePlanSearch mSearch = null; // 搜索模块
    /**
     * Picker results and location fixes replace these objects outright, while a city change edits
     * them in place.
     */
    private Address mStartAddr_round, mDestinationAddr_round;
    private String[] timeNearLevelStrs, routeNearLevelStrs;
    /**
     * Full date-time strings whose date part is Constant.DEFAULT_DATE; the labels show only HH:mm.
     * When still null or empty they are filled from getDefaultTime on the first tap.
     */
    private String mGoWorkTime_round, mOffWorkTime_round;
    private String fromWhich = null;
    /**
     * Set from searchRouteHandler when a driving search returns and sent as text on release; until
     * a result arrives it keeps the Java default 0.0 or the previous route's value.
     */
    private double mDistance;
    private LocationReceiver locReceiver;
    /**
     * Set by the switch listener; read when opening settings, when reading settings results, in
     * validation and on release.
     */
    private int whichView = 1;  //1:单程  0:往返
    /**
     * While true, each location broadcast overwrites the start address and both city labels.
     * Nothing here sets it back to true, so once the user picks a city or a start address, or
     * swaps the endpoints, later fixes are ignored.
     */
    private boolean useLocAddr = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_release_route);
        // Stores the flag first_enter_ownerhome as 1 each time this screen is created.
        PreferencesService.getInstance(this).putInt("first_enter_ownerhome", 1);
        preferencesUtil = PreferencesService.getInstance(this);
        fromWhich = getIntent().getStringExtra("from_which");
        // The search must exist before initViews, because later picks call getDriverLine;
        // AddrSearchListener forwards its results to searchRouteHandler.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(new AddrSearchListener(searchRouteHandler));

        // Registered here and unregistered in onDestroy; the two calls must stay paired, or
        // leaving the screen leaks or fails the unregister.
        locReceiver = new LocationReceiver(handler);
        IntentFilter filter = new IntentFilter();
        filter.addAction(SelviFenApplication.LOCATION_ACTION);
        registerReceiver(locReceiver, filter);

        // Created before initViews because initViewRound writes the located city into both
        // objects.
        mStartAddr_round = new Address();
        mDestinationAddr_round = new Address();
        initViews();
        initData();
    }

    @Override
    public void initData() {
        // Loaded after initViews; these arrays are read only when a settings result arrives.
        timeNearLevelStrs = getResources().getStringArray(R.array.time_near_level_strs);
        routeNearLevelStrs = getResources().getStringArray(R.array.route_near_level_strs);
    }

    @Override
    public void initViews() {
        setCommonTitle(new OnLeftClickListener() {
                           @Override
                           public void onLeftClick() {
                               // When launched with from_which "AddBaseInfo", leaving opens
                               // MainActivity first, the same as onBackPressed.
                               if (!TextUtils.isEmpty(fromWhich)) {
                                   if (fromWhich.equals("AddBaseInfo")) {
                                       startActivity(new Intent(DriverReleaseRouteActivity.this, MainActivity.class));
                                   }
                               }

                               DriverReleaseRouteActivity.this.finish();
                           }
                       }, "新增路线",
                "发布",
                new OnRightClickListener() {
                    @Override
                    public void onRightClick() {
                        // The title's right button publishes: validation first, then the server
                        // call.
                        changePage();
                    }
                });
        initRouteView();

        ll_route_setting = (LinearLayout) findViewById(R.id.ll_route_setting);
        ll_route_setting.setOnClickListener(clickListener);
    }

    private void initRouteView() {
        // Reads LocationService.currentCity right after centAtMyLoc(true); it may still be empty,
        // and initViewRound binds the views either way.
        LocationService.centAtMyLoc(true);
        String currentCity = LocationService.currentCity;
        // 无定位城市时也需初始化控件
        initViewRound(currentCity);
    }

    /**
     * 初始化View
     * @param currentCity
     */
    private void initViewRound(String currentCity) {
        tvCityS_round = (TextView) findViewById(R.id.activity_driver_release_route_s_city_round);
        tvCityD_round = (TextView) findViewById(R.id.activity_driver_release_route_d_city_round);
        etStart_round = (TextView) findViewById(R.id.activity_driver_route_start_round);
        etDestination_round = (TextView) findViewById(R.id.activity_driver_route_destination_round);
        etGoworkTime_round = (TextView) findViewById(R.id.activity_driver_route_time_am_round);
        etOffworkTime_round = (TextView) findViewById(R.id.activity_driver_route_time_pm_round);
        iv_change_round = (ImageView) findViewById(R.id.activity_driver_release_route_change_round);
        sv_single_round = (UISwitchTextView) findViewById(R.id.sv_single_round);
        rl_afterWorkTime = (RelativeLayout) findViewById(R.id.rl_afterWorkTime);
        tvRouteSetting = (TextView) findViewById(R.id.tv_route_setting);

        String currentAddr = LocationService.currentAddr;
        // Prefill happens only when a city is known: both endpoints get the city, and the start
        // also gets the address and coordinates when currentAddr is non-empty. The destination
        // gets only the city.
        if(!TextUtils.isEmpty(currentCity)) {
            if(mStartAddr_round == null) mStartAddr_round = new Address();
            if(mDestinationAddr_round == null) mDestinationAddr_round = new Address();
            mStartAddr_round.setCity(currentCity);
            mDestinationAddr_round.setCity(currentCity);
            tvCityS_round.setText(currentCity);
            tvCityD_round.setText(currentCity);
            if (!TextUtils.isEmpty(currentAddr)) {
                etStart_round.setText(LocationService.currentAddr);
                mStartAddr_round.setAddress(currentAddr);
                mStartAddr_round.setLatitude(LocationService.currentLatitude);
                mStartAddr_round.setLongitude(LocationService.currentLongtitude);
            }
            if(mDestinationAddr_round == null) mDestinationAddr_round = new Address();
        }
        tvCityS_round.setOnClickListener(clickListener);
        tvCityD_round.setOnClickListener(clickListener);
        etStart_round.setOnClickListener(clickListener);
        etDestination_round.setOnClickListener(clickListener);
        etGoworkTime_round.setOnClickListener(clickListener);
        etOffworkTime_round.setOnClickListener(clickListener);
        iv_change_round.setOnClickListener(clickListener);
        // Checked means a single trip (whichView 1) and hides the return-time row; unchecked means
        // a round trip (0) and shows it.
        sv_single_round.setOnCheckedChangeListener(new UISwitchTextView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    whichView = 1;
                    rl_afterWorkTime.setVisibility(View.GONE);
                } else {
                    whichView = 0;
                    rl_afterWorkTime.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Restores the endpoints that saveAddr stored under d_s_addr and d_e_addr, but only when both
     * parse to non-null. It then stops location overwrites, refills all four labels and starts a
     * route search for the distance.
     */
    private void autoFillAddr_round() {
        Gson gs = new Gson();
        Address sAddr = new Address();
        Address eAddr = new Address();
        sAddr = gs.fromJson(preferencesUtil.getString("d_s_addr"), Address.class);
        eAddr = gs.fromJson(preferencesUtil.getString("d_e_addr"), Address.class);
        if (sAddr != null && eAddr != null) {
            useLocAddr = false;
            mStartAddr_round = Address.copy(sAddr);
            mDestinationAddr_round = Address.copy(eAddr);
            etStart_round.setText(mStartAddr_round.getAddress());
            tvCityS_round.setText(mStartAddr_round.getCity());
            etDestination_round.setText(mDestinationAddr_round.getAddress());
            tvCityD_round.setText(mDestinationAddr_round.getCity());

            getDriverLine(mStartAddr_round, mDestinationAddr_round);
        }
    }

    private void changePage() {
        // 校验参数
        if (checkReleaselineParams_round()) {
            releaseRoute_round();
        }
    }

    /**
     * 起点终点对换
     */
    private void changeOnOff_round() {
        // Swapping can move an empty address into the visible field, so the hints are set again to
        // keep placeholders showing.
        etStart_round.setHint("起点");
        etDestination_round.setHint("终点");

        // Null fields get empty Address objects so the copies below cannot fail.
        if (mStartAddr_round == null) mStartAddr_round = new Address();
        if (mDestinationAddr_round == null) mDestinationAddr_round = new Address();
        // 起点终点对换
        useLocAddr = false;
        // Both sides are copied before either field is reassigned, so the swap never leaves both
        // fields pointing at one object. The new fields are also separate from any instance handed
        // to a picker earlier.
        Address tempAddr = Address.copy(mStartAddr_round);
        Address tempAddr2 = Address.copy(mDestinationAddr_round);
        mStartAddr_round = Address.copy(tempAddr2);
        mDestinationAddr_round = Address.copy(tempAddr);

        etStart_round.setText(mStartAddr_round.getAddress());
        etDestination_round.setText(mDestinationAddr_round.getAddress());
        tvCityS_round.setText(mStartAddr_round.getCity());
        tvCityD_round.setText(mDestinationAddr_round.getCity());

        if (mStartAddr_round != null && mDestinationAddr_round != null) {
            getDriverLine(mStartAddr_round, mDestinationAddr_round);
        }
    }

    /**
     * Builds "DEFAULT_DATE 8:00:00" for type 1 and "DEFAULT_DATE 18:00:00" for type 2; any other
     * type returns null.
     */
    private String getDefaultTime(int typeRoute) {
        String timeString = null;
        if (typeRoute == 1) {
            timeString = new StringBuffer().append(Constant.DEFAULT_DATE).append(" ").append("8:00:00").toString();
        } else if (typeRoute == 2) {
            timeString = new StringBuffer().append(Constant.DEFAULT_DATE).append(" ").append("18:00:00").toString();
        }
        return timeString;
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {

        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {
            // Sets the app-wide currentWhosUpload to 5 on every tap, before dispatching on the
            // view id.
            SelviFenApplication.currentWhosUpload = 5;
            String curCity = LocationService.currentCity;
            Intent intent;
            switch (v.getId()) {

                // ===============================往返线路的点击
                case R.id.activity_driver_release_route_s_city_round:
                    intent = new Intent(DriverReleaseRouteActivity.this, CitySelectActivity.class);
                    // When location has no city, the city picker is seeded with the city saved
                    // under loc_city.
                    if (TextUtils.isEmpty(curCity)) {
                        curCity = preferencesUtil.getString("loc_city");
                    }
                    intent.putExtra("city", curCity);
                    startActivityForResult(intent, 80);
                    break;
                case R.id.activity_driver_route_start_round:
                    intent = new Intent(DriverReleaseRouteActivity.this, PutInAddrActivity.class);
                    // The picker gets the city as shown in the label and the current start object;
                    // its answer returns with request code 20.
                    intent.putExtra("current_city", tvCityS_round.getText().toString().trim());
                    intent.putExtra("start_or_end", "start");
                    intent.putExtra("address", mStartAddr_round);
                    startActivityForResult(intent, 20);
                    break;
                case R.id.activity_driver_release_route_d_city_round:
                    intent = new Intent(DriverReleaseRouteActivity.this, CitySelectActivity.class);
                    if (TextUtils.isEmpty(curCity)) {
                        curCity = preferencesUtil.getString("loc_city");
                    }
                    intent.putExtra("city", curCity);
                    startActivityForResult(intent, 90);
                    break;
                case R.id.activity_driver_route_destination_round:
                    // The destination picker mirrors the start one; its answer returns with
                    // request code 30.
                    intent = new Intent(DriverReleaseRouteActivity.this, PutInAddrActivity.class);
                    intent.putExtra("current_city", tvCityD_round.getText().toString().trim());
                    intent.putExtra("start_or_end", "end");
                    intent.putExtra("address", mDestinationAddr_round);
                    startActivityForResult(intent, 30);
                    break;
                case R.id.activity_driver_release_route_change_round:
                    changeOnOff_round();
                    break;
                case R.id.activity_driver_route_time_am_round:
                    // The first tap sets the stored time to the 8:00 default before the dialog
                    // opens; later taps keep the picked time. If the dialog is closed without a
                    // pick, the stored value is non-null while the label may still be empty, so
                    // validation checks both.
                    if (TextUtils.isEmpty(mGoWorkTime_round)) mGoWorkTime_round = getDefaultTime(1);

                    mDialog = new TimeNoDateSelectDialog(DriverReleaseRouteActivity.this, mGoWorkTime_round);
                    mDialog.setOnTimeSeletedListener(new TimeNoDateSelectDialog.OnTimeSeletedListener() {
                        @Override
                        public void getTimeNoDate(String timeStr) {
                            etGoworkTime_round.setText(DateUtil.interceptTimeStr(timeStr, "HH:mm"));
                            mGoWorkTime_round = timeStr;
                        }
                    });
                    break;
                case R.id.activity_driver_route_time_pm_round:
                    if (TextUtils.isEmpty(mOffWorkTime_round)) mOffWorkTime_round = getDefaultTime(2);

                    mDialog = new TimeNoDateSelectDialog(DriverReleaseRouteActivity.this, mOffWorkTime_round);
                    mDialog.setOnTimeSeletedListener(new TimeNoDateSelectDialog.OnTimeSeletedListener() {
                        @Override
                        public void getTimeNoDate(String timeStr) {
                            etOffworkTime_round.setText(DateUtil.interceptTimeStr(timeStr, "HH:mm"));
                            mOffWorkTime_round = timeStr;
                        }
                    });
                    break;

                // The single-trip screen gets only the leg-1 levels, and the round-trip screen
                // gets both legs. Both use one request code, so onActivityResult checks whichView
                // when the result arrives to decide whether to read leg 2.
                case R.id.ll_route_setting:

                    if (whichView == 1) {
                        Intent intent2 = new Intent(DriverReleaseRouteActivity.this, SingleRouteReceiveSettingActivity.class);
                        intent2.putExtra("route_near_level1", route_near_level1);
                        intent2.putExtra("time_near_level1", time_near_level1);
                        startActivityForResult(intent2, ROUTE_SETTING_MODIFY);
                    } else {
                        Intent intent2 = new Intent(DriverReleaseRouteActivity.this, RoundRouteReceiveSettingActivity.class);
                        intent2.putExtra("route_near_level1", route_near_level1);
                        intent2.putExtra("time_near_level1", time_near_level1);
                        intent2.putExtra("route_near_level2", route_near_level2);
                        intent2.putExtra("time_near_level2", time_near_level2);
                        startActivityForResult(intent2, ROUTE_SETTING_MODIFY);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are cancelled or carry no data are ignored, so earlier picks stay as they
        // were.
        if (resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();

            // 起/终点地址选择
            if (20 == requestCode) {
                // The returned Address replaces the start object, and useLocAddr is cleared so
                // later fixes cannot overwrite it. The city label follows the address's city, and
                // a new driving search refreshes mDistance.
                Address address = (Address) bundle.get("address");
                if (address != null) {
                    mStartAddr_round = address;
                    useLocAddr = false;
                    etStart_round.setText(mStartAddr_round.getAddress());
                    if (!TextUtils.equals(tvCityS_round.getText().toString().trim(), mStartAddr_round.getCity())) {
                        tvCityS_round.setText(mStartAddr_round.getCity());
                        useLocAddr = false;
                    }
                    if (mStartAddr_round != null && mDestinationAddr_round != null) {
                        getDriverLine(mStartAddr_round, mDestinationAddr_round);
                    }
                }
            } else if (30 == requestCode) {
                Address address = (Address) bundle.get("address");
                if (address != null) {
                    // Unlike the start branch, useLocAddr is cleared here only when the
                    // destination's city differs from the label.
                    mDestinationAddr_round = address;
                    etDestination_round.setText(mDestinationAddr_round.getAddress());
                    if (!TextUtils.equals(tvCityD_round.getText().toString().trim(), mDestinationAddr_round.getCity())) {
                        tvCityD_round.setText(mDestinationAddr_round.getCity());
                        useLocAddr = false;
                    }
                    if (mStartAddr_round != null && mDestinationAddr_round != null) {
                        getDriverLine(mStartAddr_round, mDestinationAddr_round);
                    }
                }
                // 起/终点城市选择
            } else if (80 == requestCode) {
                String startCity = (String) bundle.get("city");
                // An empty city or the city already shown is ignored, so an address already picked
                // survives. A new city clears the old address via Address.clearAddrStr and keeps
                // the same object. No search runs, so mDistance keeps its old value until an
                // address is picked.
                if (!TextUtils.isEmpty(startCity) && !TextUtils.equals(startCity, tvCityS_round.getText().toString().trim())) {
                    // 清空之前所选地址
                    Address.clearAddrStr(mStartAddr_round);
                    etStart_round.setText("");
                    tvCityS_round.setText(startCity);
                    mStartAddr_round.setCity(startCity);
                    useLocAddr = false;
                }
            } else if (90 == requestCode) {
                String destinationCity = (String) bundle.get("city");
                if (!TextUtils.isEmpty(destinationCity) && !TextUtils.equals(destinationCity, tvCityD_round.getText().toString().trim())) {
                    Address.clearAddrStr(mDestinationAddr_round);
                    etDestination_round.setText("");
                    tvCityD_round.setText(destinationCity);
                    mDestinationAddr_round.setCity(destinationCity);
                    useLocAddr = false;
                }
            } else if (ROUTE_SETTING_MODIFY == requestCode) {
                // Builds the settings label by subtracting 1 from each level: route 2 and time 3
                // give routeNearLevelStrs[1] + "," + timeNearLevelStrs[2]. A round trip appends
                // the leg-2 pair the same way.
                StringBuilder sb = new StringBuilder();
                route_near_level1 = bundle.getInt("route_near_level1");
                time_near_level1 = bundle.getInt("time_near_level1");
                sb.append(routeNearLevelStrs[route_near_level1 - 1]).append(",").append(timeNearLevelStrs[time_near_level1 - 1]);
                if (whichView == 0) {
                    route_near_level2 = bundle.getInt("route_near_level2");
                    time_near_level2 = bundle.getInt("time_near_level2");
                    sb.append(",").append(routeNearLevelStrs[route_near_level2 - 1]).append(",").append(timeNearLevelStrs[time_near_level2 - 1]);
                }
                tvRouteSetting.setText(sb.toString());
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is cast to Address. The start becomes a copy of the fix, both city labels
            // follow it, and the destination takes only the city, keeping any address already set.
            if(useLocAddr) {
                Address addr = (Address) msg.obj;
                etStart_round.setText(addr.getAddress());
                tvCityS_round.setText(addr.getCity());
                tvCityD_round.setText(addr.getCity());
                mStartAddr_round = Address.copy(addr);
                mDestinationAddr_round.setCity(addr.getCity());
            }
        }
    };
    /**
     * 发布路线
     */
    private void releaseRoute_round() {
        // The start time is always sent. A single trip sends no return time and sets isRound
        // false, while both leg-2 levels are passed either way.
        System.currentTimeMillis();
        String timeS, timeD;
        boolean isRound;
        timeS = mGoWorkTime_round;
        timeD = mOffWorkTime_round;
        isRound = true;
        if (whichView == 1) {
            timeD = null;
            isRound = false;
        }
        // Coordinates and the distance go as strings built by concatenation: an mDistance of
        // 12345.0 is sent as "12345.0". The result arrives on
        // driverReleaseAsyncHttpResponseHandler.
        ServerDataAccessUtil.addRoute("2", null, null, null, mStartAddr_round.getAddress(), mStartAddr_round.getCity(),
                "" + mStartAddr_round.getLatitude(), "" + mStartAddr_round.getLongitude(), mDestinationAddr_round.getAddress(),
                mDestinationAddr_round.getCity(), "" + mDestinationAddr_round.getLatitude(), "" + mDestinationAddr_round.getLongitude(),
                mDistance + "", timeS, timeD, null, null, null, null, null,
                route_near_level1, time_near_level1, isRound, route_near_level2, time_near_level2,
                driverReleaseAsyncHttpResponseHandler);
    }

    /**
     * 检查参数
     */
    private boolean checkReleaselineParams_round() {
        // Checks run in order, and the first failure shows its toast and returns false. A latitude
        // of zero or below rejects the endpoint.
        if (TextUtils.isEmpty(tvCityS_round.getText().toString())) {
            showToast("起点城市不能为空");
            return false;
        }
        if (TextUtils.isEmpty(etStart_round.getText().toString())) {
            showToast("起点不能为空");
            return false;
        }
        if (mStartAddr_round.getLatitude() <= 0  || mStartAddr_round.getLatitude() <= 0) {
            Toast.makeText(getActivity(), "起点坐标为0，请检查您的定位权限", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(tvCityD_round.getText().toString())) {
            showToast("终点城市不能为空");
            return false;
        }
        if (TextUtils.isEmpty(etDestination_round.getText().toString())) {
            showToast("终点不能为空");
            return false;
        }
        if (mDestinationAddr_round.getLatitude() <= 0  || mDestinationAddr_round.getLatitude() <= 0) {
            Toast.makeText(getActivity(), "终点坐标为0，请检查您的定位权限", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Both the label and the stored value are required: a first tap stores the default time
        // even when the dialog is closed without a pick.
        if (TextUtils.isEmpty(etGoworkTime_round.getText().toString())
                || TextUtils.isEmpty(mGoWorkTime_round)) {
            showToast("时间不能为空");
            return false;
        }

        // The return time is checked only for a round trip, matching releaseRoute_round, which
        // drops it otherwise.
        if (whichView == 0) {
            if (TextUtils.isEmpty(etOffworkTime_round.getText().toString())
                    || TextUtils.isEmpty(mOffWorkTime_round)) {
                showToast("时间不能为空");
                return false;
            }
        }
        return true;
    }

    /**
     * onStart shows a progress dialog. Success saves the endpoints, then opens MainActivity when
     * launched from "AddBaseInfo" or the route list otherwise, and finishes. Failure only logs the
     * content, and the screen stays open for another try.
     */
    private final ServerCallBack driverReleaseAsyncHttpResponseHandler = new ServerCallBack() {
        @Override
        public void onStart() {
            showPoressDialog("正在提交路线数据...");
        };

        @Override
        public void onSuccess(String response) {
            dismissProgressDialog();

            // 保存用户路线信息至偏好设置
            saveAddr();

            // 跳转至发布路线列表页
            if (!TextUtils.isEmpty(fromWhich) && fromWhich.equals("AddBaseInfo")) {
                startActivity(new Intent(DriverReleaseRouteActivity.this, MainActivity.class));
            } else {
                startActivity(new Intent(DriverReleaseRouteActivity.this, DriverRouteListActivity.class));
            }

            finish();
        };

        @Override
        public void onFailure(Throwable error, String content) {
            dismissProgressDialog();
            Logger.d(TAG, content);
        };
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration and search creation made in onCreate.
        unregisterReceiver(locReceiver);
        mSearch.destroy();
    }

    /**
     * 保存起终点地址以供下次使用
     */
    private void saveAddr() {
        Gson gs = new Gson();
        // Cities are copied from the labels before serializing, so the saved JSON holds the cities
        // that were shown. autoFillAddr_round reads these keys.
        mStartAddr_round.setCity(tvCityS_round.getText().toString().trim());
        mDestinationAddr_round.setCity(tvCityD_round.getText().toString().trim());
        preferencesUtil.putString("d_s_addr", gs.toJson(mStartAddr_round));
        preferencesUtil.putString("d_e_addr", gs.toJson(mDestinationAddr_round));
    }

    private void getDriverLine(Address startAddress, Address destinationAddress) {
        // Returns without searching when either endpoint is null, so mDistance keeps its previous
        // value.
        if (startAddress == null || destinationAddress == null) return;

        LatLng ptLB_start = new LatLng(startAddress.getLatitude(), startAddress.getLongitude());
        LatLng ptLB_end = new LatLng(destinationAddress.getLatitude(), destinationAddress.getLongitude());
        //构造起终点
        PlanNode start = PlanNode.withLocation(ptLB_start);
        PlanNode end = PlanNode.withLocation(ptLB_end);
        //发起驾车线路规划查询
        mSearch.drivingSearch(new DrivingRoutePlanOption().from(start).to(end));
    }

    private final Handler searchRouteHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            Double distance;
            // Only messages whose what is 40 are handled; their obj is cast to Double and stored
            // as the route distance.
            if (msg.what == 40) {
                distance = (Double) msg.obj;
                mDistance = distance;
            }
        };
    };

    @Override
    public void onBackPressed() {
        // Matches the title back button: an "AddBaseInfo" launch goes to MainActivity before
        // finishing.
        if (!TextUtils.isEmpty(fromWhich)) {
            if (fromWhich.equals("AddBaseInfo")) {
                startActivity(new Intent(DriverReleaseRouteActivity.this, MainActivity.class));
            }
        }
        finish();
    }
}
