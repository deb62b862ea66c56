package com.selvifen.passenger.pinche.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.driver.pinche.EvaluateDriverOrPassengerActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.fragment.BaseFragment;
import com.selvifen.model.OrderDetail;
import com.selvifen.model.status.PassengerStausModel;
import com.selvifen.passenger.pinche.PassengerActivity;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.DateUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.MultiClipleckUtil;
import com.selvifen.util.OrderStatusUtil;
import com.selvifen.util.TimeUtil;
import com.selvifen.util.VVDialogUtil;
import com.selvifen.view.CountDownTimerTextView;
import com.selvifen.view.SelviFenTipsDialog;

import java.text.ParseException;

import org.json.JSONException;

public class WaitForGetOnPromtsFragment extends BaseFragment implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();
    private View contentLayout;
    private Bundle arguments;
    private String o_id;
    private String r_id;
    private TextView getOnCarTv;
    private TextView descTv;
    private TextView timeTv;
    private OrderDetail orderDetail;
    private CountDownTimerTextView countDownTimerTextView;
    private ServerCallBack onCarResultCallBack = new ServerCallBack() {
        @Override
        public void onStart() {
            showPoressDialog("加载中...");
        }

        @Override
        public void onSuccess(String content) {
            dismissProgressDialog();
            try {
                boolean result = ServerDataParseUtil.orderOnCar(content);
                if(result){
                    showToast("已确认上车");
                    String o_id = "";
                    String r_id = "";
                    if(orderDetail != null){
                        o_id += orderDetail.getO_id();
                        r_id = orderDetail.getO_passenger_rid();
                    }
                    Intent intent = new Intent(getActivity(),EvaluateDriverOrPassengerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("o_id",o_id);
                    bundle.putString("r_id",r_id);
                    bundle.putSerializable("order_detail", orderDetail);
                    // 2: the passenger evaluates the driver
                    bundle.putInt("evaluate_target", 2);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showToast("数据异常，请刷新订单查看上车状态");
            } catch (ResponseException e){
                e.printStackTrace();
                showToast(e.getErrorMessage());
            } catch (SessionInvalidException e) {
                showToast(e.getErrorMessage());
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            Logger.d(TAG,content);
            dismissProgressDialog();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentLayout = inflater.inflate(R.layout.fragment_wait_for_geton_prompts,null);
        initViews();
        initData();
        return contentLayout;
    }

    @Override
    public void initViews() {
        getOnCarTv = (TextView)contentLayout.findViewById(R.id.geton_car_btn);
        descTv = (TextView)contentLayout.findViewById(R.id.tv_desp);
        timeTv = (TextView)contentLayout.findViewById(R.id.tv_time);
        countDownTimerTextView = (CountDownTimerTextView)contentLayout.findViewById(R.id.tv_count_down);
        getOnCarTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        arguments = getArguments();
        o_id = arguments.getString("o_id");
        r_id = arguments.getString("r_id");
        orderDetail = (OrderDetail)arguments.getSerializable("order_detail");
        String r_start_off_time = orderDetail.getR_start_off_time();
        String o_status = orderDetail.getO_status();
        String server_time = orderDetail.getServer_time();
        setGetOnCarStatusInPassenger(r_start_off_time,o_status,server_time);
    }

    public void setCountDownTimer(String passengerInCarTime, String server_time){
        long restTime = TimeUtil.getRestTimeWaittingGetOn(passengerInCarTime, server_time);
        if(restTime > 0){
            countDownTimerTextView.startWithMillisecond(restTime);
            countDownTimerTextView.setOnCountDownFinishListener(new CountDownTimerTextView.OnCountDownFinishListener() {
                @Override
                public void onCountDownFinish() {
                    Logger.d(TAG,"onCountDownFinish");
                    Activity activity = getActivity();
                    if(activity != null){
                        PassengerActivity passengerActivity = (PassengerActivity)activity;
                        passengerActivity.refreshOrder();
                    }
                }
            });
        }
    }

    public void setGetOnCarStatusInPassenger(String passengerInCarTime, String orderStatus, String server_time){
        try {
            PassengerStausModel passengerOrderDetailStatusModel = OrderStatusUtil.getPassengerOrderDetailStatusModel(passengerInCarTime, Integer.parseInt(orderStatus + ""), server_time);
            Logger.d(TAG, passengerOrderDetailStatusModel.toString());
            String descTip = passengerOrderDetailStatusModel.getDescTip();
            String btnName = passengerOrderDetailStatusModel.getBtnName();
            boolean enabled = passengerOrderDetailStatusModel.isEnabled();
            getOnCarTv.setText(btnName);
            getOnCarTv.setClickable(enabled);
            if (!enabled) {
                getOnCarTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_btn_click_disable));
            }else{
                contentLayout.findViewById(R.id.rl_k).setVisibility(View.INVISIBLE);
                contentLayout.findViewById(R.id.ll_count_down).setVisibility(View.INVISIBLE);
            }
            descTv.setText(descTip);
            timeTv.setText(DateUtil.getDateDescription(passengerInCarTime) + " （前后15分钟）");
            setCountDownTimer(passengerInCarTime, server_time);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void confirmGetOnCar(String o_id){
        try {
            ServerDataAccessUtil.getOrderOncar(o_id,onCarResultCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.geton_car_btn:
                if(!MultiClipleckUtil.isMultipleClick()){
                    showConfirmGetOnCarDialog();
                }
                break;
        }
    }

    public void showConfirmGetOnCarDialog(){
        VVDialogUtil.showTipsExample(
                getActivity(),
                "点击确认上车后，车费将打给车主了哦",
                "取消",
                "好的",
                new SelviFenTipsDialog.DialogListener() {
                    @Override
                    public void onSure() {
                        confirmGetOnCar("" + o_id);
                    }
                });
    }
}
