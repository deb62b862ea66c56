/*
 * Shows a driver the passenger, the route and a map for one order, with phone and chat buttons for
 * the passenger. onCreateView inflates the layout, and initViews binds the views and listeners and
 * then asks the server for the order detail. The id comes from the arguments, or else from the
 * static r_id. On success the callback stores the parsed OrderDetail and tells an optional
 * listener, then fills the head info, the route info and the map, in that order. Click handlers
 * and the unread badge read the stored detail, and most of them return early until a load has
 * succeeded. The static r_id and is_sfc are shared by every instance and are written by the
 * factory methods.
 */
package com.selvifen.driver.pinche.fragment;

import android.app.Activity;
import android.content.Intent;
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
import com.selvifen.chat.activity.ChatActivity;
import com.selvifen.driver.pinche.AllEvaluateActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.fragment.BaseFragment;
import com.selvifen.map.MapRoute;
import com.selvifen.map.location.LocationService;
import com.selvifen.model.OrderDetail;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.user.activity.UserInfoActivity;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.DateUtil;
import com.selvifen.util.EMUtil;
import com.selvifen.util.ImageLoaderUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.VVDialogUtil;
import com.selvifen.view.BadgeView;
import com.selvifen.view.CircleImageView;
import com.selvifen.view.CommonRatingBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 车主订单详情-乘客信息和路线信息
 */
public class PassengerHeadAndRouteInfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Log tag, used when a request fails.
     */
    private final String TAG = getClass().getSimpleName();
    private View contentLayout;
    private TextView priceTv,nameTv,pincheNum,timeTv,startTv,endTv;
    private TextView pinNumTv;
    private ImageView phoneTv;
    private ImageView messageIv;
    private CommonRatingBar ratingBar;
    private TextView remarkTv;
    private View remarkLayout;
    /**
     * Null until setOrderDetail runs, normally from a successful load; the click handlers that
     * need it return early while it is null.
     */
    private OrderDetail orderDetail;
    private View passengerHeadInfoLayout;
    private View passengerRoutInfoLayout;
    private CircleImageView headIv;
    private LinearLayout allInfoLayout;
    /**
     * Each MapRoute draws into this view, and locateAtCurrentPoint animates it.
     */
    private MapView mMapView;
    /**
     * Static and written by newInstance and setR_id. An instance made by newInstance reads its own
     * id from its arguments and falls back to this one.
     */
    private static String r_id = null;
    /**
     * Replaced on each successful load; the old one is destroyed first, and the current one is
     * destroyed in onDestroy.
     */
    private MapRoute mMapRoute;
    private ImageView iv_switch;
	private ImageView locationIv;
    /**
     * Shows the unread chat count over flMessageLayout; it starts hidden and is updated by
     * setUnreadMsgStatus.
     */
    private BadgeView badge;

    /**
     * Static and shared like r_id. The one-argument newInstance resets it to false.
     */
    private static boolean is_sfc = false;
    /**
     * Optional; it receives each successfully parsed detail before this fragment's own views are
     * filled.
     */
    private OnDriverOrderDetailChanged onDriverOrderDetailChanged;
    private boolean hasUnreadMessage;
    /**
     * Shown or hidden by order status in setPhoneAndIMStatus.
     */
    private View phoneAndIMView;
    private TextView cancelReasonTv;
    private TextView cancelInstructionTv;
    private View cancelReasonLayout;
    private FrameLayout flMessageLayout;

    /**
     * The id is kept in the arguments, and is_sfc is reset to false.
     */
    public static PassengerHeadAndRouteInfoFragment newInstance(String r_id) {
        PassengerHeadAndRouteInfoFragment fragment = new PassengerHeadAndRouteInfoFragment();
        // Also writes the shared static id, so getR_id reports the id of the most recently created
        // fragment, not this one's.
        PassengerHeadAndRouteInfoFragment.setR_id(r_id);
        Bundle args = new Bundle();
        args.putString("r_id", r_id);
        fragment.setArguments(args);
        PassengerHeadAndRouteInfoFragment.is_sfc = false;
        return  fragment;

    }

    /**
     * Same as the one-argument form, except that the shared is_sfc flag is set from the parameter.
     * Because that flag is static, the last call of either factory decides it for every instance,
     * and setPassengerRouteInfo reads it to blank the price.
     */
    public static PassengerHeadAndRouteInfoFragment newInstance(String r_id, boolean is_sfc) {
        PassengerHeadAndRouteInfoFragment fragment = new PassengerHeadAndRouteInfoFragment();
        PassengerHeadAndRouteInfoFragment.setR_id(r_id);
        Bundle args = new Bundle();
        args.putString("r_id", r_id);
        fragment.setArguments(args);
        PassengerHeadAndRouteInfoFragment.is_sfc = is_sfc;
        return  fragment;

    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // contentLayout must be set before initViews, which looks up every view through it.
        contentLayout = inflater.inflate(R.layout.fragment_passenger_head_and_route_info, null);
        initViews();
        return contentLayout;
    }

    @Override
    public void initViews() {
        getArguments();

        
        passengerHeadInfoLayout =
                contentLayout.findViewById(R.id.include_passenger_head_info);
        passengerRoutInfoLayout = contentLayout.findViewById(R.id.include_passenger_route_info);
        mMapView = (MapView)contentLayout.findViewById(R.id.mv_mapView);
        // Clicking this toggles the route section and the selected state of iv_switch.
        RelativeLayout showOrHideIv = (RelativeLayout)contentLayout.findViewById(R.id.iv_show_or_hide_arrow);
        allInfoLayout = (LinearLayout) contentLayout.findViewById(R.id.ll_all_info);
        phoneAndIMView = contentLayout.findViewById(R.id.fl_msg_or_phone);
        headIv = (CircleImageView) contentLayout.findViewById(R.id.iv_head);

        priceTv = (TextView) contentLayout.findViewById(R.id.tv_price);
        nameTv = (TextView) contentLayout.findViewById(R.id.tv_name);
        pincheNum = (TextView) contentLayout.findViewById(R.id.tv_pin_num);
        phoneTv = (ImageView) contentLayout.findViewById(R.id.iv_phone);
		messageIv = (ImageView) contentLayout.findViewById(R.id.iv_message);
        ratingBar = (CommonRatingBar) contentLayout.findViewById(R.id.rating_bar);

        timeTv = (TextView) contentLayout.findViewById(R.id.tv_time);
        startTv = (TextView) contentLayout.findViewById(R.id.tv_start);
        endTv = (TextView) contentLayout.findViewById(R.id.tv_end);

        remarkLayout = contentLayout.findViewById(R.id.ll_remark);
        remarkTv = (TextView) contentLayout.findViewById(R.id.tv_remark);
		// Looked up under allInfoLayout, so allInfoLayout must already be assigned above.
		locationIv = (ImageView) allInfoLayout.findViewById(R.id.iv_location);

        cancelReasonLayout = contentLayout.findViewById(R.id.rl_cancel_reason);
        cancelReasonTv = (TextView) contentLayout.findViewById(R.id.tv_cancel_reason);
        cancelInstructionTv = (TextView) contentLayout.findViewById(R.id.tv_cancel_instruction);

        flMessageLayout = (FrameLayout) contentLayout.findViewById(R.id.fl_message_layout);
        // Created here so that it exists before onResume or the load callback calls
        // setUnreadMsgStatus, which uses it.
        badge = new BadgeView(getActivity(), flMessageLayout);
        //设置提示的显示位置
        badge.setBadgePosition(2);
        //设置字体大小
        badge.setTextSize(12);
        //隐藏提示
        badge.setVisibility(View.GONE);

        showOrHideIv.setOnClickListener(this);
        phoneTv.setOnClickListener(this);
		messageIv.setOnClickListener(this);
        headIv.setOnClickListener(this);
        passengerHeadInfoLayout.setOnClickListener(this);
		locationIv.setOnClickListener(this);

        iv_switch = (ImageView) contentLayout.findViewById(R.id.iv_switch);
        // Starts expanded. The click handler keeps the selected state and the visibility of the
        // route section in step.
        iv_switch.setSelected(true);
        passengerRoutInfoLayout.setVisibility(View.VISIBLE);

		// Returns true, consuming the touch, anywhere on the panel outside the five listed views.
		// A touch inside any of those five returns false, so the event is not taken here.
		allInfoLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				// 只要不点击定位的图标，头像，电话图标，消息图标，箭头图标 统统把事件拦截了
				return !(CommonUtil.isTouchInView(ev, locationIv) || CommonUtil.isTouchInView(ev, headIv) || CommonUtil.isTouchInView(ev, phoneTv) || CommonUtil.isTouchInView(ev, messageIv) || CommonUtil.isTouchInView(ev, iv_switch));
			}
		});

        // The id comes from the arguments, else the shared one. The result arrives in
        // orderDetailCallback.
        loadOrderDetail(currentRId());


    }

	/**
	 * 定位到当前的定位点
	 */
	public void locateAtCurrentPoint() {
		// Centers on the last position held in LocationService's static fields, using an animated
		// move instead of a jump.
		Logger.d("LOC", LocationService.currentLatitude + ": " + LocationService.currentLongtitude);
		LatLng ll = new LatLng(LocationService.currentLatitude, LocationService.currentLongtitude);
		MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(ll);
		BaiduMap map = mMapView.getMap();
		map.animateMapStatus(update);
	}

	/**
	 * Compares the raw screen coordinates of the touch with the view's on-screen rectangle, edges
	 * included. For example, a view at (100,200) sized 50x40 covers x 100–150 and y 200–240, so a
	 * touch at raw (150,240) counts as inside.
	 */
	public static boolean isTouchInView( MotionEvent ev,View v) {
		int vLoc[] = new int[2];
		v.getLocationOnScreen(vLoc);
		float motionX = ev.getRawX();
		float motionY = ev.getRawY();

		return motionX >= vLoc[0]
				&& motionX <= vLoc[0] + v.getWidth()
				&& motionY >= vLoc[1]
				&& motionY <= vLoc[1] + v.getHeight()
				;
	}
	
    /**
     * Asynchronous: the result arrives in orderDetailCallback. An exception thrown while starting
     * the request is printed and swallowed, so no callback comes and the views keep their previous
     * content.
     */
    public void loadOrderDetail(String r_id) {
        try {
            ServerDataAccessUtil.getDriverOrderDetail(r_id, orderDetailCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Public entry for recounting the unread badge from the stored order detail.
     */
    public void setRedDotVisiable() {
        // 根据是否有新消息
        setUnreadMsgStatus();
    }

    /**
     * Shared by the first load and every refresh.
     */
    private final ServerCallBack orderDetailCallback = new ServerCallBack() {

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String content) {
            try {
                // A null parse result is ignored, leaving both the stored detail and the views
                // unchanged.
                OrderDetail orderDetail = ServerDataParseUtil.getOrderDetail(content);
                if(orderDetail != null) {
                    // 回调，刷新
                    if(onDriverOrderDetailChanged != null) {
                        onDriverOrderDetailChanged.onOrderDetailChanged(orderDetail);
                    }
                    // Must come before setPassengerHeadInfo, because setPhoneAndIMStatus then
                    // calls setUnreadMsgStatus, which reads the stored field.
                    setOrderDetail(orderDetail);
                    setPassengerHeadInfo(orderDetail);
                    setPassengerRouteInfo(orderDetail);
                    setBaiduMap(orderDetail);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ResponseException e) {
                e.printStackTrace();
                showToast(e.getErrorMessage());
            }catch (SessionInvalidException e) {
                showToast(e.getErrorMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // Transport failures are only logged; the user sees nothing.
            Logger.d(TAG, content);
        }
    };

    @Override
    public void initData() {

    }

    /**
     * 根据订单信息，展示乘客信息
     * @param orderDetail 订单信息
     */
    public void setPassengerHeadInfo(OrderDetail orderDetail) {
        String u_avatar = orderDetail.getU_avatar();
        String u_nickname = orderDetail.getU_nickname();
        String p_is_insurance = orderDetail.getP_is_insurance();
        // Used as the rating when the evaluation count is zero or less, or when the score text
        // cannot be parsed.
        int default_evaluate_stars = getResources().getInteger(R.integer.default_evaluate_stars);
        int u_p_evaluate_score;
        try {
            // An empty score counts as 0, and a non-numeric one falls back to the default stars.
            if(TextUtils.isEmpty(orderDetail.getU_p_evaluate_score())) {
                u_p_evaluate_score = 0;
            } else {
                u_p_evaluate_score = Integer.parseInt(orderDetail.getU_p_evaluate_score());
            }
        } catch (NumberFormatException e) {
            u_p_evaluate_score = default_evaluate_stars;
            e.printStackTrace();
        }

        int u_p_evaluate_sum;
        try {
            // An empty or non-numeric count becomes 0, which then selects the default stars below.
            if(TextUtils.isEmpty(orderDetail.getU_p_evaluate_sum())) {
                u_p_evaluate_sum = 0;
            } else {
                u_p_evaluate_sum = Integer.parseInt(orderDetail.getU_p_evaluate_sum());
            }
        } catch (NumberFormatException e) {
            u_p_evaluate_sum = 0;
            e.printStackTrace();
        }

        int ave_p_evaluate_score;
        // Integer division truncates: a score of 23 over a count of 5 gives 4 stars.
        if(u_p_evaluate_sum <= 0) {
            ave_p_evaluate_score = default_evaluate_stars;
        } else {
            try {
                ave_p_evaluate_score = u_p_evaluate_score/u_p_evaluate_sum;
            } catch (Exception e) {
                ave_p_evaluate_score = default_evaluate_stars;
                e.printStackTrace();
            }
        }

        // 乘客头像
        setHeadAvatar(u_avatar);
        // Sex code "2" gets the suffix 女士. "1", null and any other value get 先生.
        String u_sex = orderDetail.getU_sex();
        if ("1".equals(u_sex)) {
            nameTv.setText(u_nickname + "先生");
        } else if ("2".equals(u_sex)) {
            nameTv.setText(u_nickname + "女士");
        } else {
            nameTv.setText(u_nickname + "先生");
        }

        //乘客是否投保了人身安全险
        if(TextUtils.equals(p_is_insurance,"1") && isAdded()) {
            Drawable nav_up=getResources().getDrawable(R.drawable.insurance_icon);
            // setCompoundDrawables draws with the bounds already on the drawable, so they are set
            // first from its minimum size.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            nameTv.setCompoundDrawables(null, null, nav_up, null);
        }
        // 乘客平均评价
        ratingBar.setNumSelected(ave_p_evaluate_score);

        //乘客历史拼车次数
        pincheNum.setText("已拼" + orderDetail.getU_p_startoff_sum() + "次");

        //是否可以发起会话
        setPhoneAndIMStatus(orderDetail);
    }

    /**
     * A missing or non-numeric status falls back to -100, which lands in the default branch and
     * hides the phone and chat area. Only statuses -10, 1, 2 and 3 show it.
     */
    public void setPhoneAndIMStatus(OrderDetail orderDetail){

        String o_status=orderDetail.getO_status();
        int _o_status=-100;
        try {
            _o_status = Integer.parseInt(o_status);
        } catch (Exception e) {
            //Nothing while exception occur.
        }

        switch(_o_status){
            case -10:
            case 1:
            case 2:
            case 3:
                phoneAndIMView.setVisibility(View.VISIBLE);
                break;
            default:
                phoneAndIMView.setVisibility(View.GONE);
                break;
        }


        setUnreadMsgStatus();
    }


    /**
     * The local flag shadows the field of the same name. Any exception during the lookup counts as
     * "no unread messages".
     */
    private void setUnreadMsgStatus(){
        boolean hasUnreadMessage = false;
        try {
            hasUnreadMessage = EMUtil.hasUnreadMessage(orderDetail.getU_phone());
        } catch (Exception e) {
            // Nothing while exception occur.
        }

        // The badge changes only when there are unread messages and the message icon is visible;
        // otherwise it keeps its current state.
        if (hasUnreadMessage && messageIv.getVisibility() == View.VISIBLE) {
            String u_phone = orderDetail.getU_phone();
            int unreadMsgCount = 0;
            if (!TextUtils.isEmpty(u_phone)) {
                // The count comes from the chat conversation keyed by the passenger's phone. An
                // empty phone gives 0, which hides the badge.
                unreadMsgCount = EMChatManager.getInstance().getConversation(
                        orderDetail.getU_phone()).getUnreadMsgCount();
            }
            if (unreadMsgCount == 0) {
                badge.setVisibility(View.GONE);
            } else {
                // For example, 3 unread messages set the text "3" and show the badge.
                badge.setText("" + unreadMsgCount);
                badge.show();
                badge.setVisibility(View.VISIBLE);
            }
        }

    }



    /**
     * 设置乘客路线信息
     * @param orderDetail
     */
    public void setPassengerRouteInfo(OrderDetail orderDetail) {
        boolean is_sfc_final = false;
        String p_r_start_off_time = orderDetail.getP_r_start_off_time();
        String p_r_price = orderDetail.getP_r_price();
        String p_r_start_place = orderDetail.getP_r_start_place();
        String p_r_end_place = orderDetail.getP_r_end_place();
        String p_r_remark = orderDetail.getP_r_remark();
        String reason = orderDetail.getReason();
        // The person count is trimmed before the emptiness test, so a count made only of spaces
        // adds nothing.
        String p_person_num = orderDetail.getP_r_person_sum().trim();
        String o_status = orderDetail.getO_status();

        // Formatting of the raw start-off time is left to DateUtil.
        timeTv.setText(DateUtil.getDateDescription(p_r_start_off_time));
        startTv.setText(p_r_start_place);
        endTv.setText(p_r_end_place);
        // For 2 people and the remark "请准时", the buffer becomes "共2人。请准时 谢谢！". A remark that
        // already contains 谢 is appended unchanged. With no remark but a person count, the result
        // is "共2人。谢谢！". With both empty the remark row is hidden.
        StringBuffer buffer = new StringBuffer();
        if(!TextUtils.isEmpty(p_person_num)) {
            buffer.append("共"+p_person_num+"人。");
        }
        if(!TextUtils.isEmpty(p_r_remark)) {
            if(p_r_remark.contains("谢")) {
                buffer.append(p_r_remark);
            } else {
                buffer.append(p_r_remark+" 谢谢！");
            }
        } else {
            if(!TextUtils.isEmpty(buffer.toString().trim())) {
                buffer.append("谢谢！");
            }
        }
        if(TextUtils.isEmpty(buffer.toString().trim())) {
            remarkLayout.setVisibility(View.GONE);
        } else {
            remarkTv.setText(buffer.toString());
            remarkLayout.setVisibility(View.VISIBLE);
        }

        // 是否显示取消原因
        if (!TextUtils.isEmpty(reason)
                && (TextUtils.equals("-10", o_status) || TextUtils.equals("-11", o_status))) {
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

        // The price is blanked if either the shared static flag or the order's own flag is set;
        // otherwise a price of "35" shows as "35元".
        if (is_sfc || orderDetail.is_sfc()) {
            is_sfc_final = true;
        }
        priceTv.setText(is_sfc_final ? "" : p_r_price + "元");
    }

    public void showCancelInstruction() {
        // Passes one fixed message to VVDialogUtil, with 好的 as the button text.
        List<String> strs = new ArrayList<String>();
        strs.add("亲，建议您主动与乘客联系，达成一致后，再做决定哦～如沟通不畅，可轰炸客服热线找小薇帮忙…");
        VVDialogUtil.showInfoDialogExample(getActivity(), null, "好的", strs, null);
    }

    /**
     * 设置百度地图
     */
    public void setBaiduMap(OrderDetail orderDetail) {
        // The previous route is released before a new one is built on each successful load.
        if(mMapRoute != null) {
            mMapRoute.onDestroy();
        }
        // Each new route is bound to the same map view.
        mMapRoute = new MapRoute(getActivity(), mMapView);

        // An empty coordinate becomes 0 through string2double. The x value is passed as the first
        // LatLng argument (latitude) and y as the second.
        LatLng p_startLng = new LatLng(string2double(orderDetail.getP_r_start_x()), string2double(orderDetail.getP_r_start_y()));
        LatLng p_endLng = new LatLng(string2double(orderDetail.getP_r_end_x()), string2double(orderDetail.getP_r_end_y()));


        LatLng d_startLng = new LatLng(string2double(orderDetail.getD_r_start_x()), string2double(orderDetail.getD_r_start_y()));
        LatLng d_endLng = new LatLng(string2double(orderDetail.getD_r_end_x()), string2double(orderDetail.getD_r_end_y()));

        String p_r_start_place = orderDetail.getP_r_start_place();
        String p_r_end_place = orderDetail.getP_r_end_place();

        mMapRoute.setStartAndDestName(p_r_start_place, p_r_end_place);
        // The points are passed in this order: driver start, passenger start, passenger end,
        // driver end.
        mMapRoute.setStartAndDestination(d_startLng, p_startLng, p_endLng, d_endLng);

    }

    /**
     * Null or empty returns 0. A non-numeric string makes Double.parseDouble throw to the caller;
     * from onSuccess that lands in the general catch after the head and route info are already
     * filled.
     */
    private double string2double(String d) {
        if(!TextUtils.isEmpty(d)) {
            double result = Double.parseDouble(d);
            return result;
        }
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recounts the badge each time the fragment resumes, so it reflects messages received or
        // read while it was paused.
        setUnreadMsgStatus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the route drawn by the last successful load, if there was one.
        if(mMapRoute != null) {
            mMapRoute.onDestroy();
        }
    }

    public void setHeadAvatar(String imageUrl){
        Activity currentActivity=getActivity();

        // With an empty URL or a detached fragment, the head image is left as it was.
        if (!TextUtils.isEmpty(imageUrl) && currentActivity!= null){
            ImageLoaderUtil.setAvatarImageUnSex(imageUrl, headIv);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){

			case R.id.iv_message:
                if(orderDetail == null) {
                    return;
                }
				// 清除角标
				badge.setVisibility(View.GONE);
				Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("chatType", 1);
                intent.putExtra("userId", orderDetail.getU_phone());
                intent.putExtra("PERSON_TYPE", "1");
				startActivity(intent);
				break;
            case R.id.iv_head:
                if(orderDetail == null) {
                    return;
                }
                String u_id2 = orderDetail.getU_id();
                // An empty user id ignores the tap.
                if(TextUtils.isEmpty(u_id2)) {
					return;
                }
                Intent it = new Intent(getActivity(), UserInfoActivity.class);
                it.putExtra("u_id", u_id2);
                it.putExtra("person_type", "1");
                startActivity(it);

                break;
            // Tapping the head area opens all evaluations with PERSON_TYPE "2". Unlike the avatar
            // tap, it passes u_id even when it is empty.
            case R.id.include_passenger_head_info:
                if(orderDetail == null) {
                    return;
                }
                String u_id = orderDetail.getU_id();
                Bundle b = new Bundle();
                b.putString("PERSON_TYPE", "2");
                b.putString("u_id", u_id);
                Intent allEvaluateIntent = new Intent(getActivity(), AllEvaluateActivity.class);
                allEvaluateIntent.putExtras(b);
                startActivity(allEvaluateIntent);
                break;
            case R.id.iv_show_or_hide_arrow:
                // Each tap flips the route section between visible and gone, and sets iv_switch's
                // selected state to match.
                if(passengerRoutInfoLayout.getVisibility() == View.VISIBLE) {
                    iv_switch.setSelected(false);
                    passengerRoutInfoLayout.setVisibility(View.GONE);
                } else {
                    iv_switch.setSelected(true);
                    passengerRoutInfoLayout.setVisibility(View.VISIBLE);
                }
                break;
			case R.id.iv_location:
				// 地图定位到当前点
				locateAtCurrentPoint();
				break;
            case R.id.iv_phone:
                if(orderDetail == null) {
                    return;
                }
                String u_phone = orderDetail.getU_phone();
                if(TextUtils.isEmpty(u_phone)) {
                    return;
                }
                // ACTION_CALL places the call directly rather than opening the dialer, and needs
                // the CALL_PHONE permission.
                Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + u_phone));
                getActivity().startActivity(phoneIntent);
                break;
            default:
                break;
        }
    }





    public OrderDetail getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    /**
     * Returns the shared static id, which may belong to a fragment created later than this one.
     */
    protected static String getR_id() {
        return r_id;
    }

    /**
     * The argument wins over the static id. If a fragment is made with newInstance("A") and later
     * another with newInstance("B"), the first still loads "A", while getR_id returns "B".
     */
    private String currentRId() {
        Bundle args = getArguments();
        if (args != null && args.containsKey("r_id")) {
            return args.getString("r_id");
        }
        return r_id;
    }

    /**
     * Affects only instances created without an "r_id" argument, and what getR_id returns.
     */
    public static void setR_id(String r_id) {
        PassengerHeadAndRouteInfoFragment.r_id = r_id;
    }

    public OnDriverOrderDetailChanged getOnDriverOrderDetailChanged() {
        return onDriverOrderDetailChanged;
    }

    public void setOnDriverOrderDetailChanged(OnDriverOrderDetailChanged onDriverOrderDetailChanged) {
        this.onDriverOrderDetailChanged = onDriverOrderDetailChanged;
    }

    /**
     * Implemented by a host that wants each freshly loaded detail; it is called before this
     * fragment updates its own views.
     */
    public interface OnDriverOrderDetailChanged {
        public void onOrderDetailChanged(OrderDetail orderDetail);
    }


    /**
     * Uses the same id resolution as the first load. A successful result refills every section and
     * rebuilds the map route.
     */
    public void refreshOrderDetail() {
        loadOrderDetail(currentRId());
    }

}
