/*
 * Shows a driver one carpool order in progress: it fetches the order detail for the route id from
 * the launching intent, then fills the passenger header, the route and remark panel, the map
 * route, and a bottom area whose content depends on the order status. onResume starts the first
 * fetch through initData1. Later resumes, finished countdowns, successful accept or cancel-confirm
 * replies, a matching RefreshDriverEvent and result code 110 all go through reload, which resets
 * the countdown flags and timers before fetching again. The parsed OrderDetail sits in a field
 * read by click handlers and bottom builders, so they act on the last successful load.
 */
package com.selvifen.driver.pinche.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.comotech.vv.R;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvifen.SelviFenApplication;
import com.selvifen.chat.activity.ChatActivity;
import com.selvifen.driver.pinche.AllEvaluateActivity;
import com.selvifen.driver.pinche.EvaluateDriverOrPassengerActivity;
import com.selvifen.driver.pinche.EvaluateResultInDriverActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.framework.LoadBaseFragment;
import com.selvifen.framework.LoadingPage;
import com.selvifen.map.MapRoute;
import com.selvifen.map.location.LocationService;
import com.selvifen.model.OrderDetail;
import com.selvifen.model.User;
import com.selvifen.push.event.RefreshDriverEvent;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.user.activity.AddBaseInfoActivity;
import com.selvifen.user.activity.LoginActivity;
import com.selvifen.user.activity.PersonInfoActivity;
import com.selvifen.user.activity.UserInfoActivity;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.DateUtil;
import com.selvifen.util.EMUtil;
import com.selvifen.util.EqualUtil;
import com.selvifen.util.ImageLoaderUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.NetUtil;
import com.selvifen.util.NumUtils;
import com.selvifen.util.OrderStatusUtil;
import com.selvifen.util.TimeUtil;
import com.selvifen.util.VVDialogUtil;
import com.selvifen.view.BadgeView;
import com.selvifen.view.CircleImageView;
import com.selvifen.view.CommonRatingBar;
import com.selvifen.view.CountDownTimerTextView;
import com.selvifen.view.SelviFenInfoDialog;
import com.selvifen.view.SelviFenTipsDialog;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Description:司机端 拼车交易中页面 包含乘客信息栏，地图。
 */
public class DriverProgressStatusFragment extends LoadBaseFragment implements View.OnClickListener {
    private View contentLayout;
    private MapView mMapView;
    private RelativeLayout rlBottomContent;
    /**
     * The route panel starts visible and is toggled by the arrow row; tapping the head info layout
     * opens the passenger's evaluation list.
     */
    private View passengerHeadInfoLayout, passengerRoutInfoLayout;
    private LoadingPage contentView;
    private CircleImageView headIv;
    private TextView startTv, endTv;
    private TextView nameTv, pinNumTv, priceTv; // 姓名，拼车次数，价格
    private ImageView imgComponyLogo;
    private CommonRatingBar ratingBar;
    /**
     * Order id from the intent extras. It is only handed to the evaluation screens through
     * intentData; accepting and answering cancel requests use the id inside the loaded OrderDetail
     * instead.
     */
    private String o_id;
    private TextView tv_accept_pinche;
    /**
     * Countdown of the status 2 view. The field keeps pointing at it after the view is replaced,
     * so reload and onStop can still cancel its timer.
     */
    private CountDownTimerTextView tv_prompt_info_count_time;
    private TextView tv_promptInfo;
    private TextView tv_prompt_info;
    /**
     * Last text produced by OrderStatusUtil. It is kept across calls, so setButtomPromptBg sees an
     * earlier value when the newest lookup threw a ParseException.
     */
    private String driverStatusInfo;
    private TextView tv_prompt_info_common;
    private TextView mRejectTv;
    private TextView mAgreeTv;
    private Intent intentz;
    private View phoneAndIMView;
    private ImageView messageIv;
    private ImageView phoneTv;
    private LinearLayout ll_prompt_info_bg;
    /**
     * Countdown of the status 1 view. It stays null until that view has been built once, which is
     * why reload and onStop check it before cancelling.
     */
    private CountDownTimerTextView timerTextView;
    private ImageView iv_switch;
    private TextView driverEvaluatePassengerTv;
    private TextView passengerEvaluateDriverTv;
    /**
     * Static, so the value read from the latest intent in initBefore is shared by every instance
     * of this fragment. It hides the price view, selects the SFC accept request and changes
     * several prompt texts.
     */
    private static boolean is_sfc;
    /**
     * Optional observer. It is told about each successfully parsed order before the views are
     * filled.
     */
    private IOrderDetailListener orderDetailListener;
    private LinearLayout allInfoLayout;
    private RelativeLayout rl_prompt_info_bg;

    @Override
    public void initBefore() {
        super.initBefore();
        // Pairs with the unregister in onDestroy; between the two calls, onEvent can trigger
        // reloads.
        EventBus.getDefault().register(this);

        // 接收参数
        Bundle bundle = mActivity.getIntent().getExtras();
        // Without extras, o_id and r_id stay null and is_sfc keeps whatever an earlier instance
        // stored.
        if (bundle != null) {
            o_id = bundle.getString("o_id");
            r_id = bundle.getString("r_id");
            is_sfc = bundle.getBoolean("is_sfc");
        }
    }

    @Override
    public void initData() {
    }

    private MapRoute mMapRoute;
    /**
     * Route id used as the key for every detail fetch and for matching RefreshDriverEvent posts.
     */
    private String r_id;
    private OrderDetail orderDetail;
    private TextView timeTv;
    private TextView remarkTv;
    private View remarkLayout;
    private View cancelReasonLayout;
    private TextView cancelReasonTv;
    private FrameLayout flMessageLayout;
    private BadgeView badge;
    /**
     * These two flags let each prompt switch in the status 2 countdown happen once per load;
     * reload sets both back to true before fetching again.
     */
    private boolean isChangeTextCountdown = true;
    private boolean isChangeText = true;
    private TextView cancelInstructionTv;
    private ImageView locationIv;

    /**
     * Reaches the server only when NetUtil reports a connection; otherwise the loading page shows
     * its error state and nothing is fetched. contentView is looked up once and then shared by
     * every callback, so it must be set before loadOrderDetail starts.
     */
    private void initData1() {
        if (contentView == null) {
            contentView = getContentView();
        }
        if (!NetUtil.checkNet(SelviFenApplication.getInstance())) {
            contentView.setLoadStatus(LoadingPage.LoadResult.ERROR);
            return;
        } else {
            loadOrderDetail(r_id);
        }
    }

    @Override
    public View createLoadedView() {
        // Builds the view tree and wires the listeners. No order data is bound here; that happens
        // in the detail callback once an order arrives.
        contentLayout = LayoutInflater.from(mActivity).inflate(R.layout.fragment_driver_progress_status, null);
        // 地图
        mMapView = (MapView) contentLayout.findViewById(R.id.mv_mapView);
        // 乘客基本信息、路径信息
        passengerHeadInfoLayout = contentLayout.findViewById(R.id.include_passenger_head_info);
        passengerRoutInfoLayout = contentLayout.findViewById(R.id.include_passenger_route_info);

        mMapView = (MapView) contentLayout.findViewById(R.id.mv_mapView);
        RelativeLayout showOrHideIv = (RelativeLayout) contentLayout.findViewById(R.id.iv_show_or_hide_arrow);
        allInfoLayout = (LinearLayout) contentLayout.findViewById(R.id.ll_all_info);

        phoneAndIMView = contentLayout.findViewById(R.id.fl_msg_or_phone);
        // 头像、价格
        headIv = (CircleImageView) contentLayout.findViewById(R.id.iv_head);
        priceTv = (TextView) contentLayout.findViewById(R.id.tv_price);

        // is_sfc was read in initBefore. SFC orders also get an empty price text in
        // setPassengerRouteInfo.
        if (is_sfc) {
            priceTv.setVisibility(View.GONE);
        }

        nameTv = (TextView) contentLayout.findViewById(R.id.tv_name);
        imgComponyLogo = (ImageView) contentLayout.findViewById(R.id.img_company_logo);
        pinNumTv = (TextView) contentLayout.findViewById(R.id.tv_pin_num);

        phoneTv = (ImageView) contentLayout.findViewById(R.id.iv_phone);
        messageIv = (ImageView) contentLayout.findViewById(R.id.iv_message);

        ratingBar = (CommonRatingBar) contentLayout.findViewById(R.id.rating_bar);

        // 时间，路线，备注
        timeTv = (TextView) contentLayout.findViewById(R.id.tv_time);
        startTv = (TextView) contentLayout.findViewById(R.id.tv_start);
        endTv = (TextView) contentLayout.findViewById(R.id.tv_end);
        remarkLayout = contentLayout.findViewById(R.id.ll_remark);
        remarkTv = (TextView) contentLayout.findViewById(R.id.tv_remark);

        // 乘客取消行程，取消原因，取消须知
        cancelReasonLayout = contentLayout.findViewById(R.id.rl_cancel_reason);
        cancelReasonTv = (TextView) contentLayout.findViewById(R.id.tv_cancel_reason);
        cancelInstructionTv = (TextView) contentLayout.findViewById(R.id.tv_cancel_instruction);

        flMessageLayout = (FrameLayout) contentLayout.findViewById(R.id.fl_message_layout);
        // 未读消息角标
        badge = new BadgeView(mActivity, flMessageLayout);
        badge.setBadgePosition(2);
        badge.setTextSize(12f);
        badge.setVisibility(View.GONE);
        showOrHideIv.setOnClickListener(this);
        phoneTv.setOnClickListener(this);
        messageIv.setOnClickListener(this);
        headIv.setOnClickListener(this);
        passengerHeadInfoLayout.setOnClickListener(this);

        iv_switch = (ImageView) contentLayout.findViewById(R.id.iv_switch);
        // The selected arrow state matches a visible route panel, and the arrow click keeps the
        // two in step.
        iv_switch.setSelected(true);
        passengerRoutInfoLayout.setVisibility(View.VISIBLE);

        // Returning true marks touches elsewhere on the info panel as handled by the panel, so
        // they stop there instead of reaching views behind it. The listener reads locationIv only
        // when a touch arrives, so assigning that view further down is enough.
        allInfoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {

                // 触摸落在这些可点击的子控件上时不消费事件
                if (CommonUtil.isTouchInView(ev, locationIv)
                        || CommonUtil.isTouchInView(ev, headIv)
                        || CommonUtil.isTouchInView(ev, phoneTv)
                        || CommonUtil.isTouchInView(ev, messageIv)
                        || CommonUtil.isTouchInView(ev, iv_switch)
                        ) {
                    return false;
                } else {
                    return true;
                }
            }
        });

        // 动态区域，并非总可见
        rlBottomContent = (RelativeLayout) contentLayout.findViewById(R.id.rlBottomContent);

        // locate current loc
        locationIv = (ImageView) contentLayout.findViewById(R.id.iv_location);
        locationIv.setOnClickListener(this);
        return contentLayout;
    }

    @Override
    public void reload() {
        isChangeText = true;
        isChangeTextCountdown = true;

        if (tv_prompt_info_count_time != null) {
            tv_prompt_info_count_time.cancelCountDown();
        }

        if (timerTextView != null) {
            timerTextView.cancelCountDown();
        }

        initData1();
    }

    // 加载订单详情
    public void loadOrderDetail(String r_id) {
        // Exceptions thrown while starting the request are only printed; the loading page then
        // keeps whatever state it had.
        try {
            ServerDataAccessUtil.getDriverOrderDetail(r_id, orderDetailCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 是否是第一次加载
    private boolean isFirstLoad = true;

    // 加载订单详情
    private final ServerCallBack orderDetailCallback = new ServerCallBack() {

        // onStart switches the page to loading. onSuccess and onFailure then leave it in SUCCEED,
        // EMPTY or ERROR.
        @Override
        public void onStart() {
            contentView.setLoadStatus(LoadingPage.LoadResult.LOADING);
        }

        @Override
        public void onSuccess(String content) {
            try {
                // SUCCEED is set before parsing; a null result or any thrown exception then
                // overwrites it with EMPTY or ERROR.
                contentView.setLoadStatus(LoadingPage.LoadResult.SUCCEED);
                orderDetail = ServerDataParseUtil.getOrderDetail(content);
                if (orderDetail != null) {
                    if (orderDetailListener != null) {
                        // The listener runs before the views are filled, so it receives the order
                        // even when a later fill step throws and the page turns to ERROR.
                        orderDetailListener.onOrderDetail(orderDetail);
                    }

                    // 填充乘客信息和路线信息
                    setPassengerHeadInfo(orderDetail);
                    // refreshButtomLayout and setUnreadMsgStatus read the orderDetail field rather
                    // than a parameter, so the field must be assigned before these calls.
                    setPassengerRouteInfo(orderDetail);

                    // 填充百度地图
                    setBaiduMap(orderDetail);
                    // 底部按钮区域
                    refreshButtomLayout();

                    isFirstLoad = false;
                } else {
                    contentView.setLoadStatus(LoadingPage.LoadResult.EMPTY);
                }

            } catch (JSONException e) {
                contentView.setLoadStatus(LoadingPage.LoadResult.ERROR);
                e.printStackTrace();
            } catch (ResponseException e) {
                contentView.setLoadStatus(LoadingPage.LoadResult.ERROR);
                // Only this exception type also shows the server's message to the user.
                CommonUtil.showToastShort(e.getErrorMessage());
                e.printStackTrace();
            } catch (SessionInvalidException e) {
                contentView.setLoadStatus(LoadingPage.LoadResult.ERROR);
                e.printStackTrace();
            } catch (Exception e) {
                contentView.setLoadStatus(LoadingPage.LoadResult.ERROR);
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // Network failure only logs the response body; the page shows its error state so the
            // user can reload.
            contentView.setLoadStatus(LoadingPage.LoadResult.ERROR);
            Logger.d("TAG", content);
        }
    };

    /**
     * A new MapRoute is built for every successful load. Each point passes its x string as
     * latitude and its y string as longitude, converted by NumUtils.string2double. In the order
     * handed to setStartAndDestination, the driver's start and end wrap the passenger's start and
     * end, and only the passenger points get place names.
     */
    public void setBaiduMap(OrderDetail orderDetail) {
        mMapRoute = new MapRoute(mActivity, mMapView);

        LatLng p_startLng = new LatLng(NumUtils.string2double(orderDetail.getP_r_start_x()), NumUtils.string2double(orderDetail.getP_r_start_y()));
        LatLng p_endLng = new LatLng(NumUtils.string2double(orderDetail.getP_r_end_x()), NumUtils.string2double(orderDetail.getP_r_end_y()));
        LatLng d_startLng = new LatLng(NumUtils.string2double(orderDetail.getD_r_start_x()), NumUtils.string2double(orderDetail.getD_r_start_y()));
        LatLng d_endLng = new LatLng(NumUtils.string2double(orderDetail.getD_r_end_x()), NumUtils.string2double(orderDetail.getD_r_end_y()));

        String p_r_start_place = orderDetail.getP_r_start_place();
        String p_r_end_place = orderDetail.getP_r_end_place();
        mMapRoute.setStartAndDestName(p_r_start_place, p_r_end_place);
        mMapRoute.setStartAndDestination(d_startLng, p_startLng, p_endLng, d_endLng);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the route from the latest load and drops the EventBus registration made in
        // initBefore.
        if (mMapRoute != null) {
            mMapRoute.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Branches that need the order check orderDetail first. The two evaluation buttons are the
        // exception: they exist only after createEvaluate has run on a loaded order.
        switch (v.getId()) {
            case R.id.iv_message:
                if (orderDetail != null) {
                    // Opening the chat hides the badge at once. setUnreadMsgStatus shows it again
                    // on a later load if the conversation still counts unread messages.
                    badge.setVisibility(View.GONE);

                    Intent intent = new Intent(mActivity, ChatActivity.class);
                    intent.putExtra("chatType", 1);
                    // The passenger's phone number serves as the chat user id, the same key
                    // setUnreadMsgStatus uses to look up the conversation.
                    intent.putExtra("userId", orderDetail.getU_phone());
                    intent.putExtra("username", orderDetail.getU_nickname());
                    intent.putExtra("sex", "" + orderDetail.getU_sex());
                    intent.putExtra("PERSON_TYPE", "1");
                    startActivity(intent);

                }

                break;
            case R.id.tv_driver_evaluate_passenger:

                // intentData must run first: it rebuilds bundlez from the current order, and
                // bundlez is null until its first call.
                intentData();

                // setDriverEvaluateStatus sets this tag only when the driver's score differs from
                // 0. With the tag, the stored result opens with evaluate_result 2; without it, the
                // evaluation form opens with evaluate_target 1.
                Object tag = driverEvaluatePassengerTv.getTag();
                if (tag != null) {
                    intentz = new Intent(mActivity, EvaluateResultInDriverActivity.class);
                    bundlez.putInt("evaluate_result", 2);
                    intentz.putExtras(bundlez);
                } else {
                    intentz = new Intent(mActivity, EvaluateDriverOrPassengerActivity.class);
                    bundlez.putInt("evaluate_target", 1);
                    intentz.putExtras(bundlez);
                }

                // Request code 100 is not checked on return; onActivityResult reacts only to
                // result code 110.
                startActivityForResult(intentz, 100);


                break;

            case R.id.iv_head:
                if (orderDetail != null) {

                    // No profile opens when the order carries no user id.
                    String u_id2 = orderDetail.getU_id();
                    if (!TextUtils.isEmpty(u_id2)) {
                        Intent it = new Intent(mActivity, UserInfoActivity.class);
                        it.putExtra("u_id", u_id2);

                        it.putExtra("person_type", "1");
                        startActivity(it);
                    }

                }

                break;
            case R.id.tv_passenger_evaluate_deriver:

                intentData();

                // The passenger's rating can be viewed only once its tag is set, using the result
                // screen with evaluate_result 1; otherwise a toast says the passenger has not
                // rated yet.
                Object tag2 = passengerEvaluateDriverTv.getTag();
                if (tag2 != null) {
                    intentz = new Intent(mActivity, EvaluateResultInDriverActivity.class);
                    bundlez.putInt("evaluate_result", 1);
                    intentz.putExtras(bundlez);
                    startActivityForResult(intentz, 100);
                } else {
                    showToastShort("乘客还未评价");
                }


                break;
            case R.id.include_passenger_head_info:
                // Opens the passenger's evaluation list with PERSON_TYPE 2, while the avatar tap
                // opens the profile with person_type 1.
                if (orderDetail != null) {

                    String u_id = orderDetail.getU_id();

                    Bundle bundle = new Bundle();
                    bundle.putString("PERSON_TYPE", "2");
                    bundle.putString("u_id", u_id);

                    Intent allEvaluateIntent = new Intent(mActivity, AllEvaluateActivity.class);
                    allEvaluateIntent.putExtras(bundle);
                    startActivity(allEvaluateIntent);
                }
                break;
            case R.id.iv_show_or_hide_arrow:
                // The route panel's visibility is the source of truth; the switch icon's selected
                // state is set to match.
                if (passengerRoutInfoLayout.getVisibility() == View.VISIBLE) {
                    iv_switch.setSelected(false);
                    // 隐藏
                    passengerRoutInfoLayout.setVisibility(View.GONE);
                } else {
                    iv_switch.setSelected(true);
                    // 显示
                    passengerRoutInfoLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_location:
                locateAtCurrentPoint();
                break;
            case R.id.iv_phone:
                if (orderDetail != null) {
                    String u_phone = orderDetail.getU_phone();

                    if (!TextUtils.isEmpty(u_phone)) {
                        // ACTION_CALL dials directly instead of opening the dialer, which Android
                        // allows only with the CALL_PHONE permission.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + u_phone));
                        mActivity.startActivity(intent);
                    }
                }
                break;
        }

    }

    /**
     * Extras shared by both evaluation screens, rebuilt by intentData on each click.
     */
    private Bundle bundlez;

    /**
     * Packs the whole OrderDetail as a Serializable, plus o_id and r_id from the intent and a
     * fixed from value.
     */
    public void intentData() {
        bundlez = new Bundle();
        bundlez.putSerializable("order_detail", orderDetail);
        bundlez.putString("o_id", o_id);
        bundlez.putString("r_id", r_id);
        bundlez.putString("from", "EvaluateBothInDriverActiivity");
    }

    /**
     * 将地图中心设置在定位到的位置
     */
    public void locateAtCurrentPoint() {
        // Reads the coordinates stored in LocationService's static fields and animates the map
        // center there; newLatLng changes only the center, not the zoom.
        Logger.d("LOC", LocationService.currentLatitude + ": " + LocationService.currentLongtitude);
        LatLng ll = new LatLng(LocationService.currentLatitude, LocationService.currentLongtitude);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        BaiduMap map = mMapView.getMap();
        map.animateMapStatus(u);

    }

    /**
     * Fills the time, route, remark, cancel reason and price rows from one order. The start-off
     * time is shown through DateUtil.getDateDescription.
     */
    public void setPassengerRouteInfo(OrderDetail orderDetail) {
        // 来自服务器的数据
        String p_r_start_off_time = orderDetail.getP_r_start_off_time();
        String p_r_price = orderDetail.getP_r_price();
        String p_r_start_place = orderDetail.getP_r_start_place();
        String p_r_end_place = orderDetail.getP_r_end_place();
        String p_r_remark = orderDetail.getP_r_remark();
        String reason = orderDetail.getReason();
        String p_person_num = orderDetail.getP_r_person_sum().trim();
        String o_status = orderDetail.getO_status();
        // 时间，起点，终点
        timeTv.setText(DateUtil.getDateDescription(p_r_start_off_time));
        startTv.setText(p_r_start_place);
        endTv.setText(p_r_end_place);
        // 备注
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(p_person_num)) {
            buffer.append("共" + p_person_num + "人。");
        }

        if (!TextUtils.isEmpty(p_r_remark)) {
            if (p_r_remark.contains("谢")) {
                buffer.append(p_r_remark);
            } else {
                buffer.append(p_r_remark + " 谢谢！");
            }
        } else {
            if (!TextUtils.isEmpty(buffer.toString().trim())) {
                buffer.append("谢谢！");
            }
        }

        if (TextUtils.isEmpty(buffer.toString().trim())) {
            remarkLayout.setVisibility(View.GONE);
        } else {
            remarkTv.setText(buffer.toString());
            remarkLayout.setVisibility(View.VISIBLE);
        }

        // 取消原因
        if (!TextUtils.isEmpty(reason) && (TextUtils.equals("-10", o_status) || TextUtils.equals("-11", o_status))) {
            cancelReasonLayout.setVisibility(View.VISIBLE);
            cancelReasonTv.setText(reason);
            cancelInstructionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCancelInstruction();
                }
            });
        } else {
            cancelReasonLayout.setVisibility(View.GONE);
        }
        // This flag comes from the order itself, not from the static is_sfc taken from the intent;
        // SFC orders get an empty price text.
        boolean is_sfc_final = orderDetail.is_sfc();

        // 价格
        priceTv.setText(is_sfc_final ? "" : p_r_price + "元");
    }

    /**
     * Derives a star count from the passenger's total score and rating count, then fills the
     * avatar, name, insurance icon, company logo, stars and trip count. It ends by setting phone
     * and chat visibility.
     */
    public void setPassengerHeadInfo(OrderDetail orderDetail) {
        // 头像，名字
        String u_avatar = orderDetail.getU_avatar();
        String u_nickname = orderDetail.getU_nickname();
        String p_is_insurance = orderDetail.getP_is_insurance();
        String u_sex;


        int u_p_evaluate_score;
        int u_p_evaluate_sum;
        int ave_p_evaluate_score;

        // The integer resource fills in whenever the average cannot be computed.
        int defaultStars = mActivity.getResources().getInteger(R.integer.default_evaluate_stars);
        try {
            // An empty score counts as 0, but a score that fails to parse falls back to
            // defaultStars.
            if (TextUtils.isEmpty(orderDetail.getU_p_evaluate_score())) {
                u_p_evaluate_score = 0;
            } else {
                u_p_evaluate_score = Integer.parseInt(orderDetail.getU_p_evaluate_score());
            }
        } catch (NumberFormatException e) {
            u_p_evaluate_score = defaultStars;
            e.printStackTrace();
        }

        try {
            // An empty or unparsable count becomes 0, which sends the average to defaultStars
            // below.
            if (TextUtils.isEmpty(orderDetail.getU_p_evaluate_sum())) {
                u_p_evaluate_sum = 0;
            } else {
                u_p_evaluate_sum = Integer.parseInt(orderDetail.getU_p_evaluate_sum());
            }

        } catch (NumberFormatException e) {
            u_p_evaluate_sum = 0;
            e.printStackTrace();
        }

        // With no ratings the default is shown. Otherwise the average uses integer division, so a
        // total of 14 over 3 ratings shows 4 stars.
        if (u_p_evaluate_sum <= 0) {
            //异常处理
            ave_p_evaluate_score = defaultStars;
        } else {
            try {
                ave_p_evaluate_score = u_p_evaluate_score / u_p_evaluate_sum;
            } catch (Exception e) {
                ave_p_evaluate_score = defaultStars;
                e.printStackTrace();
            }
        }

        // 乘客头像
        setHeadAvatar(u_avatar);
        // 乘客名字
        u_sex = orderDetail.getU_sex();
        // Sex code 2 gets the 女士 suffix; 1, null and any other value get 先生.
        if ("1".equals(u_sex)) {
            nameTv.setText(u_nickname + "先生");
        } else if ("2".equals(u_sex)) {
            nameTv.setText(u_nickname + "女士");
        } else {
            nameTv.setText(u_nickname + "先生");
        }

        // Requires an insurance flag of 1 and the fragment being attached. setCompoundDrawables
        // draws with the drawable's own bounds, so they are set to its minimum size first.
        if (TextUtils.equals(p_is_insurance, "1") && isAdded()) {
            Drawable nav_up = mActivity.getResources().getDrawable(R.drawable.insurance_icon);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            nameTv.setCompoundDrawables(null, null, nav_up, null);
        }

        // 公司logo
        String companyLogo=orderDetail.getCompany_logo();
        // The logo view is shown only when a URL is present; an empty value hides it.
        if(!TextUtils.isEmpty(companyLogo)){
            ImageLoader.getInstance().displayImage(companyLogo,imgComponyLogo);
            imgComponyLogo.setVisibility(View.VISIBLE);
        }else{
            imgComponyLogo.setVisibility(View.GONE);
        }

        // 评价
        ratingBar.setNumSelected(ave_p_evaluate_score);
        // 拼车次数
        pinNumTv.setText("已拼" + orderDetail.getU_p_startoff_sum() + "次");
        // 判断电话和即时消息是否可用
        setPhoneAndIMStatus(orderDetail);
    }

    // 取消原因说明
    public void showCancelInstruction() {
        List<String> strs = new ArrayList<>();
        strs.add("亲，建议您主动与乘客联系，达成一致后，再做决定哦～如沟通不畅，可轰炸客服热线找小薇帮忙…");
        VVDialogUtil.showInfoDialogExample(mActivity, null, "好的", strs,null);
    }

    /**
     * Leaves the current avatar in place when the URL is empty or there is no activity.
     */
    public void setHeadAvatar(String url) {
        if (TextUtils.isEmpty(url) || mActivity == null)
            return;
        ImageLoaderUtil.setAvatarImageUnSex(url, headIv);
    }

    /**
     * An unparsable status becomes -100. Every case, default included, calls
     * controlPhoneAndMessage, so visibility follows only the order's is_phone_on and is_chat_on
     * values. The unread check runs afterwards because it reads messageIv's visibility.
     */
    public void setPhoneAndIMStatus(OrderDetail orderDetail) {
        String o_status = orderDetail.getO_status();

        int status = -100;
        try {
            status = Integer.parseInt(o_status);
        } catch (Exception e) {

        }
        switch (status) {
            case 1:
                controlPhoneAndMessage(orderDetail);
                break;
            case 2:
                controlPhoneAndMessage(orderDetail);
                break;
            case 3:
                controlPhoneAndMessage(orderDetail);
                break;
            case -10:
                controlPhoneAndMessage(orderDetail);
                break;
            default:
                controlPhoneAndMessage(orderDetail);
                break;
        }

        // 设置即时消息状态
        setUnreadMsgStatus();
    }

    private void controlPhoneAndMessage(OrderDetail orderDetail) {
        // Only the exact string true shows a control; null, empty or any other text hides it.
        if ("true".equals(orderDetail.getIs_phone_on())) {
            phoneTv.setVisibility(View.VISIBLE);
        } else {
            phoneTv.setVisibility(View.GONE);
        }
        if ("true".equals(orderDetail.getIs_chat_on())) {
            messageIv.setVisibility(View.VISIBLE);
        } else {
            messageIv.setVisibility(View.GONE);
        }
    }

    /**
     * Any exception from EMUtil counts as no unread messages. The badge changes only when unread
     * messages exist and the chat button is visible; otherwise it keeps its current state. The
     * count comes from the conversation keyed by the passenger's phone, and a count of 0,
     * including when the phone is empty, hides the badge.
     */
    private void setUnreadMsgStatus() {
        boolean hasUnreadMessage = false;
        try {
            hasUnreadMessage = EMUtil.hasUnreadMessage(orderDetail.getU_phone());
        } catch (Exception e) {
        }
        if (hasUnreadMessage) {
            if (messageIv.getVisibility() == View.VISIBLE) {
                int unreadMsgCountTotal = 0;
                String phone = orderDetail.getU_phone();
                if (!TextUtils.isEmpty(phone)) {
                    EMConversation conversation = EMChatManager.getInstance().getConversation(orderDetail.getU_phone());
                    unreadMsgCountTotal = conversation.getUnreadMsgCount();
                }
                if (unreadMsgCountTotal == 0) {
                    badge.setVisibility(View.GONE);
                } else {
                    badge.setText(unreadMsgCountTotal + "");
                    badge.show();
                    badge.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Only loads that finish after this call reach the listener.
     */
    public void setOrderDetailListener(IOrderDetailListener orderDetailListener) {
        this.orderDetailListener = orderDetailListener;
    }

    // 订单详情加载完成的回调
    public interface IOrderDetailListener {
        void onOrderDetail(OrderDetail orderDetail);
    }

    /**
     * 按订单状态刷新底部区域
     */
    public void refreshButtomLayout() {
        String p_r_status = orderDetail.getP_r_status();
        String o_status = orderDetail.getO_status();
        if (TextUtils.equals("-2", p_r_status)) {
            // 乘客路线状态为 -2 时按 -100 处理，底部区域不显示内容
            o_status = "-100";
        }

        // An unparsable status becomes -999. Both -100 and -999 fall to the default branch, which
        // does not touch rlBottomContent: on a first load it stays empty, and on a reload it keeps
        // the previous status view.
        int o_statusInt;
        try {
            o_statusInt = Integer.parseInt(o_status);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            o_statusInt = -999;
        }
        switch (o_statusInt) {
            // 待接乘客
            case 0:
                createSubscribeReq();
                break;
            // 乘客待支付
            case 1:
                createNoPay();
                break;
            // 已支付
            case 2:
                createPayed(o_statusInt);
                break;
            // 待评价
            case 3:
                createEvaluate();
                break;

            // Statuses -3, -4, -5, -6, -8, -9 and -11 each pass through a one-line wrapper to
            // commonPromptText. Only 0, 1, 2, 3 and -10 get layouts of their own.
            case -5:
                createPass_AfterPayed_Cancel(o_statusInt);
                break;
            case -4:
                createPass_BeforePay_Cancel(o_statusInt);

                break;
            case -3:
                createPass_PayTimeOut(o_statusInt);
                break;

            case -6:
                createDriverCancel(o_statusInt);
                break;

            case -8:
                payFailure(o_statusInt);
                break;

            case -9:
                createServiceCancel(o_statusInt);
                break;

            // 乘客请求取消，待司机确认
            case -10:
                createDriverConfirmCancel();
                break;

            case -11:
                createCanceled(o_statusInt);
                break;

            // catch all
            default:
                break;
        }
    }

    /**
     * 待接乘客
     */
    private void createSubscribeReq() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_drive_status_subscribe, null);
        tv_accept_pinche = (TextView) view.findViewById(R.id.tv_accept_pinche);
        tv_accept_pinche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before accepting, a logged-out driver is sent to login and one without a
                // nickname or sex to the base info form. Only a complete profile reaches the
                // confirmation dialog.
                User user = SelviFenApplication.getInstance().getUser_2();
                if (user != null) {
                    if (TextUtils.isEmpty(user.getU_nickname()) || TextUtils.isEmpty(user.getU_sex())) {
                        Intent intent = new Intent(mActivity, AddBaseInfoActivity.class);
                        startActivity(intent);
                    } else {
                        final ArrayList<String> messages = new ArrayList<>();
                        messages.add("时间：" + DateUtil.getDateDescription(orderDetail.getP_r_start_off_time()));
                        messages.add("起点：" + orderDetail.getP_r_start_place());
                        messages.add("终点：" + orderDetail.getP_r_end_place());

                        // The shared cost line reads 免费 for SFC orders and the passenger's price
                        // with 元 otherwise.
                        if (is_sfc) {
                            messages.add("分摊费用：" + "免费");
                        }else{
                            messages.add("分摊费用：" + orderDetail.getP_r_price()+"元");
                        }

                        VVDialogUtil.showListInfoExample(mActivity, "请确认信息", messages, "确认", "取消",new SelviFenInfoDialog.DialogListener() {
                            @Override
                            public void onSure() {
                                // The confirmed accept uses the passenger's route id from the
                                // order, not the r_id field.
                                driverAcceptPinche(String.valueOf(orderDetail.getO_id()), orderDetail.getO_passenger_rid(),is_sfc);
                            }
                        });
                    }
                } else {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                }
            }
        });
        // Clearing first keeps a single status view in the area across repeated loads.
        if (rlBottomContent.getChildCount() > 0) {
            rlBottomContent.removeAllViews();
        }
        rlBottomContent.addView(view);
    }

    /**
     * 接受拼车
     */
    public void driverAcceptPinche(String o_id, String r_id,boolean is_sfc) {
        // The parameters shadow the o_id, r_id and is_sfc fields. SFC orders go to addSFCOrder and
        // others to addOrder, both reporting to the same callback.
        if(is_sfc){
            ServerDataAccessUtil.addSFCOrder(r_id, "" + o_id,addOrderAsyncHttpResponseHandler);
        }else{
            ServerDataAccessUtil.addOrder(r_id, "" + o_id,addOrderAsyncHttpResponseHandler);
        }


    }

    // 乘客呼叫，司机接单
    private final ServerCallBack addOrderAsyncHttpResponseHandler = new ServerCallBack() {

        // The accept button is disabled while the request runs. Each outcome below either
        // re-enables it, rebuilds the view through reload, or keeps it disabled for error codes
        // 100001 and 100002.
        @Override
        public void onStart() {
            // 按钮不可用
            AcceptPincheClickAble(false);
            startProgressDialog(mActivity);
        }

        @Override
        public void onSuccess(String content) {
            stopProgressDialog();
            try {
                boolean result = ServerDataParseUtil.getAddOrderResult(content);

                // reload rebuilds the bottom area from the new status, replacing this button.
                if (result) {
                    CommonUtil.showToastShort("接受拼车成功");
                    // 重新加载数据
                    reload();
                } else {
                    CommonUtil.showToastShort("接受拼车失败");
                    AcceptPincheClickAble(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                CommonUtil.showToastShort("接受拼车失败");
                AcceptPincheClickAble(true);
            } catch (ResponseException e) {
                e.printStackTrace();
                // 服务端指定异常码
                int errorCode;
                try {
                    errorCode = Integer.parseInt(e.getErrorCode());
                } catch (NumberFormatException e1) {
                    errorCode = -123456;
                    e1.printStackTrace();
                }

                // 100001 keeps the button disabled and labels it 已被人抢单. 100002 opens the owner
                // verification dialog and also leaves the button disabled.
                if (errorCode == 100001) {
                    tv_accept_pinche.setClickable(false);
                    tv_accept_pinche.setText("已被人抢单");
                    tv_accept_pinche.setBackgroundResource(R.drawable.corner_view_gray);
                } else if (errorCode == 100002) {
                    // 车主未认证
                    showNoVerifyDialog();
                } else {
                    // 恢复按钮可用
                    tv_accept_pinche.setClickable(true);
                    tv_accept_pinche.setBackgroundResource(R.drawable.selector_common_button);
                }

                // The server's message is shown for every error code.
                showToastShort(e.getErrorMessage());

            } catch (SessionInvalidException e) {
                AcceptPincheClickAble(true);

                showToastShort(e.getErrorMessage());
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // Failure keeps the status view and only makes the button usable again.
            Logger.d("TAG", content);
            stopProgressDialog();
            AcceptPincheClickAble(true);
        }
    };

    /**
     * Clickability and background change together. tv_accept_pinche exists only after
     * createSubscribeReq has built the status 0 view.
     */
    public void AcceptPincheClickAble(boolean clickAble) {
        if (clickAble) {
            tv_accept_pinche.setClickable(true);
            tv_accept_pinche.setBackgroundResource(R.drawable.selector_common_button);
        } else {
            tv_accept_pinche.setClickable(false);
            tv_accept_pinche.setBackgroundResource(R.drawable.corner_view_gray);
        }
    }

    // 1
    private void createNoPay() {
        // Status 1 view: a countdown whose remaining time TimeUtil derives from the order time and
        // the server time. When it ends, the order is reloaded to pick up the new status.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_drive_status_15minutes, null);
        // status bg
        ll_prompt_info_bg = (LinearLayout) view.findViewById(R.id.rl_prompt_info_bg);
        // status text
        tv_prompt_info = (TextView) view.findViewById(R.id.tv_prompt_info);
        // count down
        timerTextView = (CountDownTimerTextView) view.findViewById(R.id.cdt_countDown);
        timerTextView.setOnCountDownFinishListener(new CountDownTimerTextView.OnCountDownFinishListener() {
            @Override
            public void onCountDownFinish() {
                reload();
            }
        });
        // data-----
        String o_order_time = orderDetail.getO_order_time();
        String server_time = orderDetail.getServer_time();

        // count down-----
        setCountDownTimer15(o_order_time, server_time);

        if (rlBottomContent.getChildCount() > 0) {
            rlBottomContent.removeAllViews();
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlBottomContent.addView(view, layoutParams);
    }

    /**
     * 15分钟倒计时
     *
     * @param orderTime 订单时间
     * @param serverTime 服务器时间
     */
    public void setCountDownTimer15(String orderTime, String serverTime) {
        // 剩余的毫秒数
        long restTime15 = TimeUtil.getRestTime15(orderTime, serverTime);
        // 设置15分钟倒计时
        timerTextView.startWithMillisecond(restTime15, "%02d : %02d");
        // The format renders two zero-padded numbers separated by a colon. This finish listener is
        // set after the one in createNoPay, and both call reload.
        timerTextView.setOnCountDownFinishListener(new CountDownTimerTextView.OnCountDownFinishListener() {
            @Override
            public void onCountDownFinish() {
                // 刷新订单详情
                reload();
            }
        });
    }

    // 2
    private void createPayed(int o_status) {
        // Status 2 view: starts the boarding countdown and attaches the view. payedPromptText then
        // shows the status text and hides the countdown until a tick switches the views.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_drive_status_payed_no_get_on, null);
        tv_prompt_info_count_time = (CountDownTimerTextView) view.findViewById(R.id.tv_prompt_info);
        tv_prompt_info_common = (TextView) view.findViewById(R.id.tv_prompt_info_common);
        // 背景
        rl_prompt_info_bg = (RelativeLayout) view.findViewById(R.id.rl_prompt_info_bg);
        String passengerInCarTime = orderDetail.getP_r_start_off_time();
        String server_time = orderDetail.getServer_time();
        TimeUtil.getRestTime(passengerInCarTime, server_time);

        // count down
        setCountDownTimerPayed(orderDetail.getP_r_start_off_time(), orderDetail.getServer_time());

        if (rlBottomContent.getChildCount() > 0) {
            rlBottomContent.removeAllViews();
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlBottomContent.addView(view, layoutParams);
        // status text
        payedPromptText(o_status);
    }

    /**
     * @param passengerInCarTime 乘客上车时间
     * @param passengerServerTime 服务器时间
     */
    public void setCountDownTimerPayed(String passengerInCarTime, String passengerServerTime) {
        // 从现在起到上车时间结束的秒数
        long restTimeInCar = TimeUtil.getRestTime(passengerInCarTime, passengerServerTime);
        // Nothing starts when the start-off time has already passed by server time. The view then
        // keeps the text set by payedPromptText.
        if(restTimeInCar<=0)return;

        tv_prompt_info_count_time.startWithSecond(restTimeInCar);
        // 设置上车倒计时提示
        tv_prompt_info_count_time.setOnCountDownTickListener(new CountDownTimerTextView.OnCountDownTickListener() {
            @Override
            public void onCountDownTick(long subtractMinuteFromCurrentTime) {
                // Example: with the start 45 minutes away, the first tick shows the waiting text
                // once. When ticks reach 30, the live countdown shows once, and later ticks leave
                // the views alone until reload resets the flags.
                Logger.i("==", subtractMinuteFromCurrentTime + "");

                // Ticks from 0 up to and including 30 switch to the live countdown. Ticks above 30
                // switch to the plain waiting text. Any other value, such as a negative one,
                // reloads the order. Each switch runs at most once per load: its
                // flag is cleared after use, and only reload sets it back.
                if (0 <= subtractMinuteFromCurrentTime && subtractMinuteFromCurrentTime <= 30) {
                    Logger.i("==", "30分钟内");
                    if (isChangeTextCountdown) {
                        setVisibleCountDown();
                        isChangeTextCountdown = false;
                    }
                } else if (subtractMinuteFromCurrentTime > 30) {
                    Logger.i("==", "30分钟外");
                    if (isChangeText) {
                        setGoneCountDown();
                        isChangeText = false;
                    }
                } else {
                    reload();
                }
            }

            @Override
            public void onCountDownWithSeconds(long seconds) {
            }
        });
        // 倒计时结束后刷新
        tv_prompt_info_count_time.setOnCountDownFinishListener(new CountDownTimerTextView.OnCountDownFinishListener() {
            @Override
            public void onCountDownFinish() {
                // A finished countdown reloads so the bottom area follows the status the server
                // reports next.
                reload();
            }
        });
    }

    /**
     * Shows the waiting text in place of the countdown, worded for SFC or paid orders. Unlike
     * setVisibleCountDown, it leaves the background as it is.
     */
    public void setGoneCountDown() {
        tv_prompt_info_common.setVisibility(View.VISIBLE);
        tv_prompt_info_count_time.setVisibility(View.GONE);

        if(is_sfc){
            tv_prompt_info_common.setText("待乘客上车，感谢您对公益顺风车的支持");
        }else{
            tv_prompt_info_common.setText("乘客已支付，等待上车");
        }
    }

    /**
     * Switches to the live countdown on the lightBlueBG color resource.
     */
    public void setVisibleCountDown() {
        tv_prompt_info_common.setVisibility(View.GONE);

        rl_prompt_info_bg.setBackgroundColor(mActivity.getResources().getColor(R.color.lightBlueBG));
        tv_prompt_info_count_time.setVisibility(View.VISIBLE);
    }


    // 3
    private void createEvaluate() {
        // Status 3 view: one button for the passenger's rating of the driver and one for the
        // driver's rating of the passenger. onClick handles both, and setDriverEvaluateStatus
        // styles them.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_drive_status_payed_get_on_no_evaluate_none, null);
        passengerEvaluateDriverTv = (TextView) view.findViewById(R.id.tv_passenger_evaluate_deriver);
        driverEvaluatePassengerTv = (TextView) view.findViewById(R.id.tv_driver_evaluate_passenger);
        passengerEvaluateDriverTv.setOnClickListener(this);
        driverEvaluatePassengerTv.setOnClickListener(this);
        setDriverEvaluateStatus(orderDetail);
        if (rlBottomContent.getChildCount() > 0) {
            rlBottomContent.removeAllViews();
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlBottomContent.addView(view, layoutParams);
    }

    /**
     * 设置司机评价状态
     */
    public void setDriverEvaluateStatus(OrderDetail orderDetail) {
        String o_p_evaluate_score = orderDetail.getO_p_evaluate_score();
        String o_d_evaluate_score = orderDetail.getO_d_evaluate_score();
        // Any score other than the string 0, null included, counts as rated; the tag set here is
        // what onClick checks.
        if (!TextUtils.equals(o_p_evaluate_score, "0")) {
            passengerEvaluateDriverTv.setText("乘客已评");
            passengerEvaluateDriverTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_btn_circle));
            passengerEvaluateDriverTv.setTextColor(getResources().getColor(R.color.ItemDescTextBlue));
            passengerEvaluateDriverTv.setTag(true);
        }

        if (!TextUtils.equals(o_d_evaluate_score, "0")) {
            driverEvaluatePassengerTv.setText("您已评价");
            driverEvaluatePassengerTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_btn_circle));
            driverEvaluatePassengerTv.setTextColor(getResources().getColor(R.color.ItemDescTextBlue));
            driverEvaluatePassengerTv.setTag(true);
        }
    }

    private void createPass_PayTimeOut(int o_status) {
        commonPromptText(o_status);

    }

    private void createPass_BeforePay_Cancel(int i) {
        commonPromptText(i);
    }

    private void createPass_AfterPayed_Cancel(int i) {
        commonPromptText(i);
    }

    private void createDriverCancel(int i) {
        commonPromptText(i);
    }

    private void createDriverConfirmCancel() {
        // Status -10 view: the agree and reject buttons send the driver's answer to the
        // passenger's cancel request for the order id in OrderDetail. Exceptions while starting
        // either request are only printed.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_drive_confirm_cancel_request, null);
        mAgreeTv = (TextView) view.findViewById(R.id.tv_agree);
        mRejectTv = (TextView) view.findViewById(R.id.tv_reject);
        mAgreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 司机同意取消订单
                try {
                    ServerDataAccessUtil.driverCancelConfirmYes(String.valueOf(orderDetail.getO_id()), mAgreeCancelCallBack);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mRejectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 司机拒绝乘客的取消订单请求
                try {
                    ServerDataAccessUtil.driverCancelConfirmNo(String.valueOf(orderDetail.getO_id()), mRejectCancelCallBack);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (rlBottomContent.getChildCount() > 0) {
            rlBottomContent.removeAllViews();
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlBottomContent.addView(view, layoutParams);
    }

    /**
     * The agree and reject callbacks follow one pattern: disable their own button while the
     * request runs, reload on a true result, and otherwise re-enable it. Each touches only its own
     * button.
     */
    private ServerCallBack mAgreeCancelCallBack = new ServerCallBack() {

        @Override
        public void onStart() {
            agreeClickAble(false);
            startProgressDialog(mActivity);
        }

        @Override
        public void onSuccess(String content) {
            stopProgressDialog();
            try {
                // The reply is parsed the same way as in the reject callback.
                boolean b = ServerDataParseUtil.driverCancelConfirm(content);
                if (b) {
                    showToastShort("取消成功");
                    reload();
                } else {
                    showToastShort("操作失败");
                    agreeClickAble(true);
                }
            } catch (JSONException e) {
                agreeClickAble(true);
                e.printStackTrace();
            } catch (ResponseException e) {
                agreeClickAble(true);
                e.printStackTrace();
                showToastShort(e.getErrorMessage());
            } catch (SessionInvalidException e) {
                agreeClickAble(true);
                e.printStackTrace();
                showToastShort(e.getErrorMessage());
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            stopProgressDialog();
            agreeClickAble(true);
        }
    };

    /**
     * Clickability and background change together. mAgreeTv exists only after the status -10 view
     * has been built.
     */
    public void agreeClickAble(boolean clickAble) {
        if (clickAble) {
            mAgreeTv.setClickable(true);
            mAgreeTv.setBackgroundResource(R.drawable.border_cancel_agree);
        } else {
            mAgreeTv.setClickable(false);
            mAgreeTv.setBackgroundResource(R.drawable.border_gray);
        }
    }

    public void rejectClickAble(boolean clickAble) {
        if (clickAble) {
            mRejectTv.setClickable(true);
            mRejectTv.setBackgroundResource(R.drawable.border_cancel_reject);
        } else {
            mRejectTv.setClickable(false);
            mRejectTv.setBackgroundResource(R.drawable.border_gray);
        }
    }

    // -10 司机拒绝取消请求的回调
    private ServerCallBack mRejectCancelCallBack = new ServerCallBack() {

        @Override
        public void onStart() {
            rejectClickAble(false);
            startProgressDialog(mActivity);
        }

        @Override
        public void onSuccess(String content) {
            stopProgressDialog();
            try {
                boolean b = ServerDataParseUtil.driverCancelConfirm(content);
                if (b) {
                    showToastShort("您拒绝了乘客取消订单请求……");
                    reload();
                } else {
                    showToastShort("操作失败");
                    rejectClickAble(true);
                }
            } catch (JSONException e) {
                rejectClickAble(true);
                e.printStackTrace();
            } catch (ResponseException e) {
                rejectClickAble(true);
                e.printStackTrace();
                showToastShort(e.getErrorMessage());
            } catch (SessionInvalidException e) {
                rejectClickAble(true);
                e.printStackTrace();
                showToastShort(e.getErrorMessage());
            }
        }

        @Override
        public void onFailure(Throwable error, String result) {
            stopProgressDialog();
            rejectClickAble(true);
        }
    };

    private void createCanceled(int o_statusInt) {
        commonPromptText(o_statusInt);

    }

    private void payFailure(int o_statusInt) {
        commonPromptText(o_statusInt);
    }

    private void createServiceCancel(int o_statusInt) {
        commonPromptText(o_statusInt);
    }

    /**
     * 车主未认证时的提示
     */
    private void showNoVerifyDialog() {
        // Confirming opens the person info screen on page 1 and finishes the hosting activity, so
        // going back does not return to this order.
        VVDialogUtil.showTipsExample(mActivity, "亲，车主认证通过后，才能接单哦~", "知道了", "立即去认证", new SelviFenTipsDialog.DialogListener() {
            @Override
            public void onSure() {
                Intent intent = new Intent(mActivity, PersonInfoActivity.class);
                intent.putExtra("current_page", 1);
                startActivity(intent);
                mActivity.finish();
            }
        });
    }

    private void showVerifyingDialog() {
        VVDialogUtil.showTipsExample(mActivity, "亲，车主认证审核中，审核通过后才能接单哦~", null, "好吧再等等", new SelviFenTipsDialog.DialogListener() {
            @Override
            public void onSure() {

            }
        });
    }

    /**
     * Same flow as the unverified dialog, with text for a rejected verification.
     */
    private void showFailedVerifyDialog() {
        VVDialogUtil.showTipsExample(mActivity, "亲，车主认证未通过，改一下重新提交审核，通过后再来接单哦~", "知道了", "修改认证信息", new SelviFenTipsDialog.DialogListener() {
            @Override
            public void onSure() {
                Intent intent = new Intent(mActivity, PersonInfoActivity.class);
                intent.putExtra("current_page", 1);
                startActivity(intent);
                mActivity.finish();
            }
        });
    }

    /**
     * Used by every status without its own layout: OrderStatusUtil builds a text from start-off
     * time, status and server time, and setButtomPromptBg colors the bar from it. On a
     * ParseException the label reads 状态异常, while driverStatusInfo keeps its earlier value, which
     * then decides the background.
     */
    private void commonPromptText(int o_status) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_drive_progress_status_text, null);
        // status bg
        rl_prompt_info_bg = (RelativeLayout) view.findViewById(R.id.rl_prompt_info_bg);
        tv_promptInfo = (TextView) view.findViewById(R.id.tv_promptInfo);
        try {
            driverStatusInfo = OrderStatusUtil.getDriverOrderDetailDescriptionWithOrderTimeAndOrderStatus(orderDetail.getP_r_start_off_time(), o_status, orderDetail.getServer_time());
            tv_promptInfo.setText(driverStatusInfo);
        } catch (ParseException e) {
            e.printStackTrace();
            tv_promptInfo.setText("状态异常");
        }

        setButtomPromptBg(rl_prompt_info_bg, driverStatusInfo);


        if (rlBottomContent.getChildCount() > 0) {
            rlBottomContent.removeAllViews();
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlBottomContent.addView(view, layoutParams);
    }


    /**
     * Writes into the status 2 views, so it must run after createPayed has bound
     * tv_prompt_info_common, tv_prompt_info_count_time and rl_prompt_info_bg. On success it hides
     * the countdown; after a ParseException the visibility stays as it was.
     */
    private void payedPromptText(int o_status) {
        try {
            driverStatusInfo = OrderStatusUtil.getDriverOrderDetailDescriptionWithOrderTimeAndOrderStatus(
                    orderDetail.getP_r_start_off_time(), o_status, orderDetail.getServer_time());
            tv_prompt_info_common.setText(driverStatusInfo);
            tv_prompt_info_common.setVisibility(View.VISIBLE);
            tv_prompt_info_count_time.setVisibility(View.GONE);
        } catch (ParseException e) {
            e.printStackTrace();
            tv_prompt_info_common.setText("状态异常");
        }

        setButtomPromptBg(rl_prompt_info_bg, driverStatusInfo);
    }

    // 收到刷新事件且路线匹配时重新加载
    public void onEvent(RefreshDriverEvent event) {
        // EventBus calls this method by its onEvent name for each RefreshDriverEvent. Only events
        // whose bundle EqualUtil matches to this route id cause a reload.
        Bundle bundle = event.getBundle();
        if (EqualUtil.isEqual(bundle, r_id)) {
            reload();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Until one load has succeeded, initData1 is enough; after that, reload also clears the
        // countdowns and prompt flags.
        if(isFirstLoad){
            initData1();
        }else{
            reload();
        }
    }

    @Override
    public void onStop() {
        // Countdowns stop when the fragment is no longer visible. The reload in onResume rebuilds
        // the bottom view with fresh timers.
        super.onStop();
        if (tv_prompt_info_count_time != null) {
            tv_prompt_info_count_time.cancelCountDown();
        }

        if (timerTextView != null) {
            timerTextView.cancelCountDown();
        }
    }

    /**
     * 配置底部状态条背景颜色
     */
    public void setButtomPromptBg(View view, String textInfo) {
        // Matches pieces of the status text: 15-minute or paid wording gets the first color, and
        // cancelled or route-timeout wording gets the second. Both checks run, so text matching
        // both ends with the second color; text matching neither leaves the background unchanged.
        if (textInfo == null) {
            return;
        }
        // 成交中
        if (textInfo.contains("15分钟") || textInfo.contains("乘客已支付")) {
            view.setBackgroundColor(Color.parseColor("#BFF5A623"));
        }
        // 关闭
        if (textInfo.contains("取消拼车") || textInfo.contains("发布的路线已经超时了")) {
            view.setBackgroundColor(Color.parseColor("#BF9D9D9D"));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Keyed on the result code rather than request code 100; only 110 reloads.
        switch (resultCode) {
            case 110:
                reload();
                break;
            default:
                break;
        }
    }
}
