/*
 * Home screen for two roles, vehicle owner and passenger, each with its own home fragment in one
 * container, plus a sliding side menu. At creation the role comes from preferences or the launch
 * intent. Both fragments are added with the inactive one hidden, and the tab buttons flip the role
 * through changeUserStatus. That method swaps which fragment is visible, persists the role and
 * refetches user statistics when logged in. Statistics responses fill per-role stored info, the
 * system-message red dot and the visible fragment, while a session-invalid response clears the
 * login state. Login state is rechecked on every resume and on ClearLoginStatus events, and the
 * back key must be pressed twice within two seconds to quit.
 */
package com.selvifen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.comotech.vv.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.selvifen.SelviFenApplication;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.fragment.MenuFragment;
import com.selvifen.fragment.OwnerHomeFragment;
import com.selvifen.fragment.PassengerHomeFragment;
import com.selvifen.model.User;
import com.selvifen.model.UserStatistics;
import com.selvifen.push.event.RefreshUserStatisticEvent;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.user.activity.LoginActivity;
import com.selvifen.user.model.ClearLoginStatus;
import com.selvifen.user.model.MenuInfo;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.PreferencesService;
import com.selvifen.util.Util_Rotate3DAnimation;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    protected static final String TAG = "MainActivity";
    private TextView tv_driver;
    private TextView tv_passenger;
    private TextView txtTitle;
    private FrameLayout layout_content;

    private RelativeLayout ll_login_menu;// 左侧菜单
    private TextView txtLogin;// 左侧菜单控件
    private TextView tv_menu_unread_coupon;
    /**
     * Role resolved at startup, in this order: saved preference, then intent extra, then
     * "passenger". It decides which home fragment is shown first.
     */
    private String from;
    /**
     * Current role, "owner" or "passenger". changeUserStatus switches away from whatever value
     * this holds, so callers set it to the role being left before calling.
     */
    private String isCurrentID; // 当前选中的是车主还是乘车人
    private SlidingMenu menu;
    private MenuFragment menuFragment;
    private OwnerHomeFragment ownerHomeFragment; // 我要发布的
    private PassengerHomeFragment passengerHomeFragment; // 我要搭车的

    private static final int ROTATE_TIME = 200;


    private PreferencesService preferencesService;
    /**
     * "login" while logged out, when the left button opens LoginActivity; "menu" while logged in,
     * when it toggles the sliding menu. Set in refreshLoginStatusAndBannerStatus.
     */
    private String leftMenu;
    /**
     * Kept up to date by the menu's open and close listeners. Used to close the menu on logout and
     * on back.
     */
    private boolean isMenuToggle;
    private OnToggleListener onToggleListener;
    /**
     * Latest statistics for the current role. Replaced by an empty object when parsing yields
     * null.
     */
    public UserStatistics userStatistics; // 用户统计数据
    // 双击退出程序参数
    private long exitTime = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_layout);

        UmengUpdateAgent.setDeltaUpdate(false);//禁用增量式更新
        UmengUpdateAgent.forceUpdate(getApplicationContext()); //执行强制提示更新
        // 设置下载的监听器
        UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
            @Override
            public void OnDownloadEnd(int result, String file) {

            }

            @Override
            public void OnDownloadStart() {

            }

            @Override
            public void OnDownloadUpdate(int progress) {

            }
        });
        // Starts the update check after the settings above. The download callbacks are empty, so
        // this screen shows no download progress.
        UmengUpdateAgent.update(this);

        // The role must be known before initViews, because initContentFragment picks the visible
        // fragment from it.
        getFromStatus();
        initViews();
        //注册事件
        EventBus.getDefault().register(this);

        // Runs after initViews because it uses menuFragment and the coupon badge created there.
        // EventBus is also registered only after the views exist, since both event handlers touch
        // views.
        initData();

    }

    /**
     * 读取并保存当前身份（车主或乘客）
     */
    private void getFromStatus() {
        preferencesService = PreferencesService.getInstance(this);
        // The saved preference wins over the intent extra, so the last chosen role survives
        // restarts. The extra is used only when nothing is saved.
        String spFrom = preferencesService.getString("from");
        if (TextUtils.isEmpty(spFrom)) {
            String intentFrom = getIntent().getStringExtra("from");
            from = intentFrom;
        } else {
            from = spFrom;
        }
        if (TextUtils.isEmpty(from)) {
            from = "passenger";
        }
        isCurrentID = from;
        // Written back so later launches and changeUserStatus share the same stored role.
        preferencesService.putString("from", from);
    }

    @Override
    public void initViews() {
        // Looked up before initSlidingMenu, whose coupon listener changes this badge.
        tv_menu_unread_coupon = (TextView) findViewById(R.id.tv_menu_unread_coupon);
        initSlidingMenu();

        txtTitle = (TextView) findViewById(R.id.tv_center);
        layout_content = (FrameLayout) findViewById(R.id.layout_content);

        tv_driver = (TextView) findViewById(R.id.tv_driver);
        tv_driver.setOnClickListener(this);
        tv_passenger = (TextView) findViewById(R.id.tv_passenger);
        tv_passenger.setOnClickListener(this);

        // Uses the role from getFromStatus to add both home fragments into layout_content.
        initContentFragment();

        ll_login_menu = (RelativeLayout) findViewById(R.id.ll_login_menu);
        ll_login_menu.setOnClickListener(this);

        // Its text, background and size are switched between the login text and the menu icon in
        // refreshLoginStatusAndBannerStatus.
        txtLogin = (TextView) findViewById(R.id.txt_login);
        findViewById(R.id.iv_naXieShi).setOnClickListener(this);
    }

    /**
     * 初始化首页内容
     */
    private void initContentFragment() {

        // Both fragments are created and added up front, with the inactive one hidden, so a role
        // switch only toggles visibility. Only the values "owner" and "passenger" add fragments
        // here.
        ownerHomeFragment = new OwnerHomeFragment();
        passengerHomeFragment = new PassengerHomeFragment();

        if ("owner".equals(from)) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_content, ownerHomeFragment).commit();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_content, passengerHomeFragment)
                    .hide(passengerHomeFragment).commit();
            // "2" marks owner and "1" passenger. It is the role code sent with statistics
            // requests.
            person_type = "2";
            changeDriverStatus();
        } else if ("passenger".equals(from)) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_content, passengerHomeFragment).commit();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_content, ownerHomeFragment)
                    .hide(ownerHomeFragment).commit();
            person_type = "1";
            changePassengerStatus();
        }
    }

    /**
     * 初始化侧滑菜单
     */
    private void initSlidingMenu() {
        menu = new SlidingMenu(this);
        // Margin mode lets the menu be dragged open from the screen edge. It is switched to none
        // while logged out.
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.shadow);
        menu.setBehindWidthRes(R.dimen.dp310);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.menu_frame);
        menu.setOnOpenListener(new SlidingMenu.OnOpenListener() {

            @Override
            public void onOpen() {
                isMenuToggle = true;
            }
        });
        menu.setOnCloseListener(new SlidingMenu.OnCloseListener() {

            @Override
            public void onClose() {
                isMenuToggle = false;
            }
        });
        // 初始化 menuFragment
        menuFragment = new MenuFragment();

        // Puts the menu fragment into the menu_frame container created by setMenu above.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.menu_frame, menuFragment).commit();

        menuFragment.setCouponListener(new MenuFragment.OnCouponListener() {
            @Override
            public void onCouponHide() {
                tv_menu_unread_coupon.setVisibility(View.GONE);
                // The badge state is saved under "menuRed" so initData can restore it on the next
                // launch.
                preferencesService.putBoolean("menuRed", false);

            }

            @Override
            public void onCouponShow() {
                tv_menu_unread_coupon.setVisibility(View.VISIBLE);
                preferencesService.putBoolean("menuRed", true);
            }
        });
    }

    @Override
    public void initData() {
        initListener();

        // Restores the coupon badge saved by the coupon listener. It is hidden again on resume
        // when logged out.
        if (preferencesService.getBoolean("menuRed", false)) {
            tv_menu_unread_coupon.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        menuFragment.setOnToIndexListener(new MenuFragment.OnToIndexListener() {
            @Override
            public void onToIndex() {
                // Going back to the home page from the menu closes the sliding menu.
                menu.toggle();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_login_menu:
                // leftMenu is refreshed on every resume, so this branch follows the current login
                // state.
                if ("login".equals(leftMenu)) {
                    // 跳转登录界面
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else
                    menu.toggle();
                break;

            case R.id.tv_driver:// 我要发布
                if (!"owner".equals(isCurrentID)) {
                    // Set to the role being left, because changeUserStatus switches away from the
                    // current value. E.g. current "passenger": changeUserStatus hides the
                    // passenger home, shows the owner home, stores "owner" and sets person_type
                    // "2".
                    isCurrentID = "passenger";
                    changeDriverStatus();
                    changeID();
                }
                break;
            case R.id.tv_passenger: // 我要搭车
                if (!"passenger".equals(isCurrentID)) {
                    // Same pattern: marking the role as "owner" makes changeUserStatus show the
                    // passenger home and set person_type "1".
                    isCurrentID = "owner";
                    changePassengerStatus();
                    changeID();
                }
                break;
            case R.id.iv_naXieShi:
                Intent intent = new Intent(this, NaXieShiActivity.class);
                // Passes the current role on. If the role is neither value, no extra is added.
                if("owner".equals(isCurrentID)){
                    intent.putExtra("fromType", "owner");
                }else if("passenger".equals(isCurrentID)){
                    intent.putExtra("fromType", "passenger");
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Dark left and light right backgrounds mark the passenger tab as selected. changeDriverStatus
     * is the mirror image.
     */
    private void changePassengerStatus() {
        tv_driver
                .setBackgroundResource(R.drawable.home_shape_dark_blue_left);
        tv_passenger
                .setBackgroundResource(R.drawable.home_shape_light_blue_right);
    }


    private void changeDriverStatus() {
        tv_driver
                .setBackgroundResource(R.drawable.home_shape_light_blue_left);
        tv_passenger
                .setBackgroundResource(R.drawable.home_shape_dark_blue_right);
    }

    /**
     * 切换车主/乘客身份
     */
    public void changeID() {
        // Flips the role at once, without animation. applyRotation does the same flip halfway
        // through its animation.
        changeUserStatus();
    }


    /**
     * Set up animations to swap the two fragments (swaps the main
     * and settings fragments).
     *
     * @param zheng
     * @param fragment
     * @param start
     * @param end
     */
    public void applyRotation(boolean zheng, Fragment fragment,
                              float start, float end) {
        // Find the center of the container
        final float centerX = layout_content.getWidth() / 2.0f;
        // Rotation pivots on the container's center, so the container must already be laid out;
        // otherwise both values are 0.
        final float centerY = layout_content.getHeight() / 2.0f;
        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation
        final Util_Rotate3DAnimation rotation = new Util_Rotate3DAnimation(
                start, end, centerX, centerY, 310.0f, true);
        // Each half lasts ROTATE_TIME, 200 ms. If start is 0 and end is ±90, the container ends
        // edge-on, which hides the swap.
        rotation.setDuration(ROTATE_TIME);
        // fillAfter holds the end angle until the second half starts, so the old content does not
        // flash back.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new LinearInterpolator());
        // When this half ends, DisplayNextView posts SwapViews, which flips the role and plays the
        // second half.
        rotation.setAnimationListener(new DisplayNextView(zheng, fragment));
        layout_content.startAnimation(rotation);
    }

    /**
     * This class listens for the end of the first half of the animation.
     * It then posts a new action that effectively swaps the views when the container
     * is rotated 90 degrees and thus invisible.
     */
    private final class DisplayNextView implements Animation.AnimationListener {
        /**
         * Chooses the angle the second half starts from: true gives -90, false gives 90.
         */
        private final boolean mPosition;
        private final Fragment mfragment;

        private DisplayNextView(boolean zheng, Fragment fragment) {
            mPosition = zheng;
            mfragment = fragment;
        }

        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            // Posted rather than run directly, so the swap and the new animation run after the
            // current animation callback returns.
            layout_content.post(new SwapViews(mPosition, mfragment));
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }


    /**
     * This class is responsible for swapping the views and start the second
     * half of the animation.
     */
    private final class SwapViews implements Runnable {
        private final boolean mPosition;
        private final Fragment mfragment;

        public SwapViews(boolean zheng, Fragment fragment) {
            mPosition = zheng;
            mfragment = fragment;
        }

        public void run() {
            final float centerX = layout_content.getWidth() / 2.0f;
            final float centerY = layout_content.getHeight() / 2.0f;
            FragmentTransaction tration = getSupportFragmentManager()
                    .beginTransaction();
            // 隐藏或显示fragment
            changeUserStatus();

            Util_Rotate3DAnimation rotation;
            // Both branches end at 0, turning the new fragment face-on; only the starting side
            // depends on mPosition.
            if (mPosition) {
                rotation = new Util_Rotate3DAnimation(-90, 0, centerX,
                        centerY, 310.0f, false);
            } else {
                rotation = new Util_Rotate3DAnimation(90, 0, centerX,
                        centerY, 310.0f, false);
            }

            tration.commit();

            rotation.setDuration(ROTATE_TIME);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new LinearInterpolator());

            // Replaces the finished first-half animation on the same container.
            layout_content.startAnimation(rotation);
        }
    }

    public void changeUserStatus() {
        // Leaving the owner role: hide the owner home, stop its banner, then show (or create and
        // add) the passenger home and start its banner.
        if ("owner".equals(isCurrentID)) {
            if (!ownerHomeFragment.isHidden()) {
                getSupportFragmentManager().beginTransaction()
                        .hide(ownerHomeFragment).commit();
            }

            ownerHomeFragment.stopBanner();
            // initContentFragment normally creates both fragments, so this branch only runs if the
            // field is null. A non-null fragment that is not added is neither shown nor started.
            if (passengerHomeFragment == null) {
                passengerHomeFragment = new PassengerHomeFragment();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.layout_content, passengerHomeFragment)
                        .commit();
                passengerHomeFragment.startBanner();

            } else if (passengerHomeFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction()
                        .show(passengerHomeFragment).commit();
                passengerHomeFragment.startBanner();

            }
            // person_type must change before getUserAllInfo, so the request carries the new role
            // code.
            isCurrentID = "passenger";
            person_type = "1";

            // Persisted so getFromStatus reopens on this role.
            preferencesService.putString("from", isCurrentID);
            // Statistics are refetched only when logged in, because the request uses the current
            // user's id.
            if (PreferencesService.getInstance(this).getBoolean("isLogin", false)) {
                getUserAllInfo();
            }
        } else if ("passenger".equals(isCurrentID)) {
            // Mirror of the branch above, switching from passenger to owner.
            if (!passengerHomeFragment.isHidden()) {
                getSupportFragmentManager().beginTransaction()
                        .hide(passengerHomeFragment).commit();

            }
            passengerHomeFragment.stopBanner();

            if (ownerHomeFragment == null) {
                ownerHomeFragment = new OwnerHomeFragment();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.layout_content, ownerHomeFragment).commit();
                ownerHomeFragment.stopBanner();

            } else if (ownerHomeFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction()
                        .show(ownerHomeFragment).commit();
                ownerHomeFragment.startBanner();

            }
            isCurrentID = "owner";
            person_type = "2";

            preferencesService.putString("from", isCurrentID);
            if (PreferencesService.getInstance(this).getBoolean("isLogin", false)) {
                getUserAllInfo();
            }
        }
    }

    /**
     * Role code for statistics requests: "1" passenger, "2" owner. Empty until initContentFragment
     * or changeUserStatus sets it.
     */
    String person_type = "";

    public boolean getIsMorning() {
        boolean isMorning = false;
        String strTimeFormat = Settings.System.getString(
                getBaseContext().getContentResolver(),
                Settings.System.TIME_12_24);
        Date date = new Date();
        // In 24-hour mode the hour is compared with 12. "12" and later count as afternoon, the
        // same as the 12-hour path, which uses AM_PM instead.
        if (strTimeFormat != null && strTimeFormat.equals("24")) {
            // E.g. in 24-hour mode at 11:30 this formats "11", which is below 12, so the result is
            // true; at 12:05 "12" gives false.
            SimpleDateFormat dataformat = new SimpleDateFormat("HH");
            if (Integer.parseInt(dataformat.format(date)) >= 12)
                isMorning = false;
            else
                isMorning = true;
        } else {
            // Any setting other than "24", including an unset value, uses the calendar's AM/PM
            // field.
            Calendar ca = Calendar.getInstance();
            int apm = ca.get(Calendar.AM_PM);
            if (apm == Calendar.AM)
                isMorning = true;
            else
                isMorning = false;
        }
        return isMorning;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login may have changed while away, for example in LoginActivity, so the left button and
        // banners are refreshed on every resume.
        hideInputMethod();
        refreshLoginStatusAndBannerStatus();
    }

    private void refreshLoginStatusAndBannerStatus() {
        if (PreferencesService.getInstance(this).getBoolean("isLogin", false)) {// 已经登陆了
            txtLogin.setText("");
            txtLogin.setBackgroundResource(R.drawable.menu_icon);
            ViewGroup.LayoutParams layoutParams = txtLogin.getLayoutParams();
            // LayoutParams sizes are in pixels, so 66 is a pixel size, not dp.
            layoutParams.height = 66;
            layoutParams.width = 66;
            leftMenu = "menu";
            // Logged-in users get fresh statistics on each resume.
            getUserAllInfo();
            menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        } else {
            // An open menu is closed before touch sliding is disabled, so a logged-out user is not
            // left inside it.
            if (isMenuToggle)
                menu.toggle();
            menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            txtLogin.setText("登录");
            ViewGroup.LayoutParams layoutParams = txtLogin.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            txtLogin.setBackgroundColor(getResources().getColor(R.color.transparent));
            leftMenu = "login";
            // The badge is hidden while logged out; the saved "menuRed" value is left unchanged.
            tv_menu_unread_coupon.setVisibility(View.GONE);
        }

        // Only a visible fragment runs its banner and a hidden one is stopped; onPause stops both.
        if (ownerHomeFragment != null) {
            if (!ownerHomeFragment.isHidden()) {
                ownerHomeFragment.startBanner();
            } else {
                ownerHomeFragment.stopBanner();
            }
        }
        if (passengerHomeFragment != null) {
            if (!passengerHomeFragment.isHidden()) {
                passengerHomeFragment.startBanner();
            } else {
                passengerHomeFragment.stopBanner();
            }
        }
    }


    private void getUserAllInfo() {

        // The user comes from the application object. Any exception thrown while building or
        // sending the request is caught and printed.
        User user = SelviFenApplication.getInstance().getUser_2();
        try {
            // Captured now so the response can be matched against the role that is current when it
            // arrives.
            final String requestType = person_type;
            ServerDataAccessUtil.getUserStatistics(requestType, user.getU_id(), new ServerCallBack() {
                @Override
                public void onSuccess(String content) {
                    // A response for a role that is no longer current is dropped; the request
                    // sent for the new role delivers its own data.
                    if (requestType.equals(person_type)) {
                        userInfoServerCallBack.onSuccess(content);
                    }
                }

                @Override
                public void onStart() {
                    userInfoServerCallBack.onStart();
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    userInfoServerCallBack.onFailure(error, content);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 用户统计信息回调
     */
    ServerCallBack userInfoServerCallBack = new ServerCallBack() {

        @Override
        public void onSuccess(String content) {
            try {

                userStatistics = ServerDataParseUtil.getUserStatistics(content);
                // A null result applies nothing role-specific; an empty UserStatistics is stored
                // instead, so readers of the field never get null.
                if(userStatistics != null){
                    // Dream and hobby marks are shared through the application object.
                    SelviFenApplication.getInstance().setSelectedDreamMarks(userStatistics.getDream_list());
                    SelviFenApplication.getInstance().setSelectedHobbyMarks(userStatistics.getHobby_list());

                    processSystemMsgRedDot(userStatistics.getSys_message_version());

                    // Saves into the store for the current role and passes the data to that role's
                    // fragment only if it is attached.
                    if("1".equals(person_type)){
                        CommonUtil.savePassengerUserInfo(userStatistics,MainActivity.this);
                        if(passengerHomeFragment.isAdded())
                            passengerHomeFragment.setPincheInfo(userStatistics);
                    }else if("2".equals(person_type)){
                        CommonUtil.saveOwnerUserInfo(userStatistics,MainActivity.this);
                        if(ownerHomeFragment.isAdded())
                            ownerHomeFragment.setPincheInfo(userStatistics);
                    }
                }else{
                    userStatistics = new UserStatistics();
                }
                // Runs after any parse that throws nothing, even when the result was null.
                SelviFenApplication.getInstance().setJPushAlias();

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ResponseException e) {
                e.printStackTrace();
            } catch (SessionInvalidException e) {
                // Invalid session: show the server message, then clear the login through the
                // application. After that, refresh the left button and banners and switch both
                // home fragments to their logged-out view.
                showToast(e.getErrorMessage());
                Logger.i("=============","session失效");
                SelviFenApplication.getInstance().toIndexClearLoginStatus();
                refreshLoginStatusAndBannerStatus();
                ownerHomeFragment.visbleLoginStatus();
                passengerHomeFragment.visbleLoginStatus();

            } finally {
                // Posted in every case, errors included, so MenuInfo subscribers hear about every
                // finished response.
                EventBus.getDefault().post(new MenuInfo());
            }

        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // Failures are only logged. There is no retry, and the screen is left as it was.
            Logger.i(TAG, content.toString());
        }
    };

    // 系统消息版本号比本地新时显示红点
    public void processSystemMsgRedDot(String sys_message_version) {
        int msg_new = 0;
        try {
            // An unparseable server version falls back to 0.
            msg_new = Integer.parseInt(sys_message_version);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String local = PreferencesService.getInstance(this).getString(
                "key_local_message");
        // A missing or unparseable stored version counts as 0, so any positive server version
        // lights the dot on first run.
        int msg_old = 0;
        try {
            msg_old = Integer.parseInt(local);
        } catch (Exception ignored) {
        }

        Logger.d(TAG, "msg_new: " + msg_new + "  msg_old:" + msg_old);
        // E.g. server "5", stored "3": the dot is set and "5" is stored, so a later "5" does
        // nothing. Equal or lower versions never clear the dot here.
        if (msg_new > msg_old) {
            menuFragment.setSystemRedDot(true);
            PreferencesService.getInstance(MainActivity.this).putString(
                    "key_local_message", sys_message_version);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Banners stop while the screen is not in front; onResume restarts only the visible one.
        if (ownerHomeFragment != null) {
            ownerHomeFragment.stopBanner();
        }

        if (passengerHomeFragment != null) {
            passengerHomeFragment.stopBanner();
        }
    }

    public void setOnToggleListener(OnToggleListener onToggleListener) {
        this.onToggleListener = onToggleListener;
    }

    interface OnToggleListener {
        void onToggle();
    }

    /**
     * EventBus 注销
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    // 连按两次退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first event of a back press counts; repeats from holding the key are ignored.
        // The method returns false for every key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            ExitApp();
        }
        return false;
    }

    public void ExitApp() {
        // Back first closes an open menu. Otherwise, e.g. a press at 10000 ms shows the toast and
        // records 10000. A press at 11500 (1500 ≤ 2000) quits, while one at 12500 (2500 > 2000)
        // shows the toast again. Because exitTime starts at 0, the first press always shows the
        // toast.
        if (isMenuToggle)
            menu.toggle();
        else if ((System.currentTimeMillis() - exitTime) > 2000) {
            CommonUtil.showToastShort("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {

            // Asks the application to quit, then closes this activity.
            SelviFenApplication.getInstance().quit();
            finish();
        }
    }

    /**
     * EventBus calls this on the main thread when login is cleared elsewhere. It refreshes the
     * left button, the menu touch mode and the banners.
     */
    public void onEventMainThread(ClearLoginStatus clearLoginStatus) {
        refreshLoginStatusAndBannerStatus();
    }

    /**
     * 更新用户统计数据
     * @param refreshUserStatisticEvent
     */
    public void onEventMainThread(RefreshUserStatisticEvent refreshUserStatisticEvent) {
        // Refetches statistics for the current person_type.
        getUserAllInfo();
    }
}
