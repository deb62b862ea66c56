/*
 * Shows whether each side of one trip has been evaluated, and lets the user open either the
 * evaluation form or an evaluation result from two buttons. onCreate reads the o_id and r_id
 * extras and registers for EventBus events. Each onResume places a fresh
 * PassengerHeadAndRouteInfoFragment for r_id, and that fragment hands loaded order data back
 * through onOrderDetailChanged. That callback stores the detail, sets the title and marks the
 * buttons. Pay and in-car events for the same r_id make the fragment reload, which refreshes the
 * buttons the same way.
 */
package com.selvifen.driver.pinche;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.chat.event.ReveiveEMChatMessageEvent;
import com.selvifen.driver.pinche.fragment.PassengerHeadAndRouteInfoFragment;
import com.selvifen.model.OrderDetail;
import com.selvifen.push.event.DriverNotConfirmInCarEvent;
import com.selvifen.push.event.DriverPaySuccessEvent;
import com.selvifen.util.DateUtil;
import com.selvifen.util.EqualUtil;

import de.greenrobot.event.EventBus;

/**
 * 功能：车主 评价双方；
 */
public class EvaluateBothInDriverActiivity extends BaseActivity implements View.OnClickListener, PassengerHeadAndRouteInfoFragment.OnDriverOrderDetailChanged {
    /**
     * The tag on each button stays null until setDriverEvaluateStatus sets it to true, and onClick
     * chooses its screen from that tag alone.
     */
    private TextView passengerEvaluateDriverTv, driverEvaluatePassengerTv;
    /**
     * o_id starts from the launching extras and is replaced by the loaded order's id in
     * onOrderDetailChanged.
     */
    private String o_id, r_id;
    private PassengerHeadAndRouteInfoFragment headAndRouteInfoFragment;
    /**
     * Stays null until the fragment reports a detail, so a click before that puts a null
     * "order_detail" into the bundle.
     */
    private OrderDetail orderDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_botin_in_driver);
        EventBus eventBus = EventBus.getDefault();
        // Paired with the unregister in onDestroy; the registration is what delivers the three
        // onEvent methods.
        eventBus.register(this);

        initViews();
    }

    @Override
    public void initViews() {
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras; r_id builds the fragment and is also the key
        // that incoming events are matched against.
        o_id = extras.getString("o_id");
        r_id = extras.getString("r_id");

        passengerEvaluateDriverTv = (TextView) findViewById(R.id.tv_passenger_evaluate_deriver);
        driverEvaluatePassengerTv = (TextView) findViewById(R.id.tv_driver_evaluate_passenger);

        passengerEvaluateDriverTv.setOnClickListener(this);
        driverEvaluatePassengerTv.setOnClickListener(this);
    }

    public void initPassengerHeadAndRoutInfo(String r_id) {
        // A new fragment replaces any earlier one in the container, and the listener is attached
        // before commit so its first loaded detail reaches onOrderDetailChanged.
        headAndRouteInfoFragment = PassengerHeadAndRouteInfoFragment.newInstance(r_id);
        headAndRouteInfoFragment.setOnDriverOrderDetailChanged(this);
        //获得Fragment中的FragmentManager
        FragmentManager fm = getSupportFragmentManager();
        //获得FragmentTransaction的实例
        FragmentTransaction transaction = fm.beginTransaction();
        //使用add或replace方法加入Fragment
        transaction.replace(R.id.fl_passenger_head_and_route_info, headAndRouteInfoFragment);
        //提交事务
        transaction.commit();
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fragment is rebuilt on every resume, so coming back from an evaluation screen
        // fetches the order again and refreshes both buttons.
        initPassengerHeadAndRoutInfo(r_id);
    }

    public void onEvent(ReveiveEMChatMessageEvent event) {
        // The red dot only needs the fragment to exist; before the first onResume the event is
        // ignored.
        if (headAndRouteInfoFragment != null)
            headAndRouteInfoFragment.setRedDotVisiable();
    }

    public void onEvent(DriverPaySuccessEvent event) {
        Bundle bundle = event.getBundle();
        // The fragment reloads only when EqualUtil matches the event's bundle to this trip's r_id,
        // and the new detail then comes back through onOrderDetailChanged.
        if (EqualUtil.isEqual(bundle, r_id)) {
            headAndRouteInfoFragment.loadOrderDetail(r_id);
        }
    }

    public void onEvent(DriverNotConfirmInCarEvent event) {
        Bundle bundle = event.getBundle();
        if (EqualUtil.isEqual(bundle, r_id)) {
            headAndRouteInfoFragment.loadOrderDetail(r_id);
        }
    }

    public void setEvaluateButtonStatus(int orderStatus) {
    }

    public void setDriverEvaluateStatus(OrderDetail orderDetail) {
        String o_p_evaluate_score = orderDetail.getO_p_evaluate_score();
        String o_d_evaluate_score = orderDetail.getO_d_evaluate_score();

        // A score of "0" means not yet evaluated; any other value, null included, since
        // TextUtils.equals(null, "0") is false, marks that side as done. Nothing here clears a
        // tag, so a marked button stays marked.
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


    @Override
    public void onClick(View v) {
        Intent intent = null;
        // One bundle serves both buttons and carries the detail, both ids and a "from" marker for
        // the next screen.
        Bundle bundle = new Bundle();
        bundle.putSerializable("order_detail", getOrderDetail());
        bundle.putString("o_id", o_id);
        bundle.putString("r_id", r_id);
        bundle.putString("from", "EvaluateBothInDriverActiivity");


        switch (v.getId()) {
            case R.id.tv_passenger_evaluate_deriver:
                // A null tag means the passenger has not evaluated, so only a toast is shown;
                // otherwise the result screen opens with evaluate_result 1.
                Object passengerTag = passengerEvaluateDriverTv.getTag();
                if (passengerTag == null) {
                    showToast("乘客还未评价");
                } else {
                    intent = new Intent(this, EvaluateResultInDriverActivity.class);
                    bundle.putInt("evaluate_result", 1);
                    intent.putExtras(bundle);
                }
                break;
            case R.id.tv_driver_evaluate_passenger:

                // With no evaluation yet, the form opens with evaluate_target 1; once evaluated,
                // the result screen opens with evaluate_result 2.
                Object driverTag = driverEvaluatePassengerTv.getTag();
                if (driverTag == null) {
                    intent = new Intent(this, EvaluateDriverOrPassengerActivity.class);
                    bundle.putInt("evaluate_target", 1);
                    intent.putExtras(bundle);
                } else {
                    intent = new Intent(this, EvaluateResultInDriverActivity.class);
                    bundle.putInt("evaluate_result", 2);
                    intent.putExtras(bundle);
                }
                break;
            default:
                break;
        }

        // intent is still null after the toast branch or an unknown id, so nothing is started
        // then.
        if (intent != null)
            startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public OrderDetail getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    @Override
    public void onOrderDetailChanged(OrderDetail orderDetail) {
        if (orderDetail != null) {

            setOrderDetail(orderDetail);
            // Appending "" turns the id into the string form that the bundle in onClick sends on.
            o_id = orderDetail.getO_id() + "";

            String p_r_start_off_time = orderDetail.getP_r_start_off_time();
            // The title is rebuilt on each detail change from the start-off time, and its back
            // button closes the screen.
            setCommonTitle(new OnLeftClickListener() {
                @Override
                public void onLeftClick() {
                    finish();
                }
            }, DateUtil.getDateDescription(p_r_start_off_time), null, null);
            setDriverEvaluateStatus(orderDetail);
        }

    }
}
