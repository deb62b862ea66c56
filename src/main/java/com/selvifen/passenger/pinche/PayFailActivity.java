/*
 * Shows the pending-payment screen for one carpool order whose ids come from the intent extras
 * "o_id" and "r_id". initViews builds the step bar, title and retry button, then hands the
 * container layout to a DriverInfoSettingUtil that loads the order detail by r_id and reports back
 * through onOrderDetailChanged. That callback stores the detail, fills the reason text from the
 * status model and lets JumpUtil decide whether to move on. While registered on EventBus, chat
 * messages can raise a red dot, and route or payment timeouts for the same r_id reload the detail.
 */
package com.selvifen.passenger.pinche;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.chat.event.ReveiveEMChatMessageEvent;
import com.selvifen.model.OrderDetail;
import com.selvifen.model.status.PassengerStausModel;
import com.selvifen.passenger.pinche.util.DriverInfoSettingUtil;
import com.selvifen.push.event.PassengerPayOverTimeEvent;
import com.selvifen.push.event.PassengerRouteOverHourEvent;
import com.selvifen.route.activity.PassengerReleaseRouteActivity;
import com.selvifen.util.EqualUtil;
import com.selvifen.util.JumpUtil;
import com.selvifen.util.OrderStatusUtil;
import com.selvifen.view.OrderStepBar;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * @name PayFailActivity
 */
public class PayFailActivity extends BaseActivity implements
        DriverInfoSettingUtil.OnPassengerOrderDetailChanged {

    private TextView reasonTv;
    private TextView tryAgainTv;
    private OrderDetail orderDetail;
    private String o_id;
    private String r_id;
    private DriverInfoSettingUtil infoSettingUtil;
    private View contentLayout;
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus eventBus = EventBus.getDefault();
        // Registration here is paired with the unregister in onDestroy; between the two, the three
        // onEvent overloads receive chat, route-timeout and payment-timeout events.
        eventBus.register(this);
        setContentView(R.layout.activity_pay_fail);
        from = getIntent().getStringExtra("from");
        initViews();
    }

    @Override
    public void initViews() {
        // The starting intent must carry extras: getExtras returns null when there are none, and
        // the getString call would then throw.
        Bundle bundle = getIntent().getExtras();
        o_id = bundle.getString("o_id");
        r_id = bundle.getString("r_id");
        OrderStepBar orderStepBar = (OrderStepBar) findViewById(R.id.passenger_order_step_bar);
        orderStepBar.setStep(2);
        setCommonTitle(new OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        }, "待支付", null, null);
        getIntent().getExtras();
        reasonTv = (TextView) findViewById(R.id.tv_fail_reason);
        tryAgainTv = (TextView) findViewById(R.id.tv_pin_again);
        tryAgainTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayFailActivity.this,
                        PassengerReleaseRouteActivity.class);
                startActivity(intent);
            }
        });
        contentLayout = findViewById(R.id.container);
        // Appending "" turns a null r_id into the text "null" instead of passing null to the
        // loader.
        setDriverInfo(contentLayout, r_id + "");
    }

    /**
     * Each call builds a fresh DriverInfoSettingUtil and drops the previous one. The loaded result
     * comes back asynchronously through onOrderDetailChanged. It is called from initViews and from
     * both timeout events.
     */
    public void setDriverInfo(View layout, String r_id) {
        infoSettingUtil = new DriverInfoSettingUtil(this, layout);
        infoSettingUtil.setOnPassengerOrderDetailChanged(this);
        infoSettingUtil.loadOrderDetail(r_id);
    }

    /**
     * 聊天消息
     *
     * @param msg
     */
    public void onEvent(ReveiveEMChatMessageEvent msg) {
        // The red dot appears only after a detail has loaded with a numeric status of at least 2.
        // For example, status "1" shows nothing and "3" shows the dot. A non-numeric status makes
        // parseInt throw here, since nothing catches it.
        if (orderDetail == null) {
            return;
        }
        String o_status_str = orderDetail.getO_status();
        if (TextUtils.isEmpty(o_status_str)) {
            return;
        }
        int o_status = Integer.parseInt(o_status_str);
        if (infoSettingUtil != null && o_status >= 2) {
            infoSettingUtil.setRedDotVisiable();
        }
    }

    /**
     * 行程超时，重新加载订单详情
     *
     * @param event
     */
    public void onEvent(PassengerRouteOverHourEvent event) {
        Bundle bundle = event.getBundle();
        // Timeout events that EqualUtil.isEqual does not match to this screen's r_id are ignored,
        // so other routes never trigger a reload.
        boolean isEqual = EqualUtil.isEqual(bundle, r_id);
        if (!isEqual) {
            return;
        }
        // The reload goes through the same path as the first load, so onOrderDetailChanged runs
        // again with the new detail.
        setDriverInfo(contentLayout, r_id + "");
    }

    /**
     * 支付超时，重新加载订单详情
     *
     * @param event
     */
    public void onEvent(PassengerPayOverTimeEvent event) {
        Bundle bundle = event.getBundle();
        boolean isEqual = EqualUtil.isEqual(bundle, r_id);
        if (!isEqual) {
            return;
        }
        setDriverInfo(contentLayout, r_id + "");
    }

    @Override
    protected void onDestroy() {
        EventBus eventBus = EventBus.getDefault();
        eventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onOrderDetailChanged(OrderDetail orderDetail) {
        setOrderDetail(orderDetail);
        // o_id is replaced with the loaded detail's id, so the bundle below carries the server
        // value, not the intent's.
        o_id = orderDetail.getO_id() + "";
        String o_status = orderDetail.getO_status();
        if (!TextUtils.isEmpty(o_status)) {
            // A non-numeric status or an unparsable start-off time is printed and leaves the
            // reason text unchanged. The jump below still runs.
            try {
				 PassengerStausModel passengerOrderDetailStatusModel = OrderStatusUtil
						.getPassengerOrderDetailStatusModel(
								orderDetail.getR_start_off_time(),
								Integer.parseInt(o_status));
				 reasonTv.setText(passengerOrderDetailStatusModel.getDescTip());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("o_id", o_id);
        bundle.putString("r_id", r_id);
        // JumpUtil.passengerJumpTarget receives this list together with the current status, and
        // there it decides whether to leave for another screen. o_id and r_id travel along in the
        // bundle.
        List<String> exceptStatus = new ArrayList<String>();
        exceptStatus.add("-3");
        exceptStatus.add("-4");
        exceptStatus.add("-5");
        exceptStatus.add("-6");
        exceptStatus.add("-9");
        JumpUtil.passengerJumpTarget(getActivity(), exceptStatus, orderDetail.getO_status(), bundle);
    }

    public OrderDetail getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }
}
