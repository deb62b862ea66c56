package com.selvifen.passenger.pinche.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.comotech.vv.R;
import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvifen.chat.activity.ChatActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.OrderDetail;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.user.activity.UserInfoActivity;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.EMUtil;
import com.selvifen.util.ImageLoaderUtil;
import com.selvifen.util.Logger;
import com.selvifen.view.BadgeView;
import com.selvifen.view.CircleImageView;
import com.selvifen.view.CommonRatingBar;

import org.json.JSONException;

public class DriverInfoSettingUtil {
    private Activity activity;
    private final String TAG = getClass().getSimpleName();
    private OrderDetail orderDetail;
    private final View contentLayout;
    public ImageView messageIv;
    private CircleImageView headIv;
    private TextView priceTv;
    private TextView nameTv;
    private TextView pinNumTv;
    private TextView pincheNumTv;
    private TextView carInfoTv;
    private CommonRatingBar ratingBar;
    private LinearLayout flMessageLayout;
    private BadgeView badge;
    private ImageView phoneIv;
    private View phoneAndIMView;
    private int unreadMsg;
    private ImageView imgCompanyLogo;
    private OnPassengerOrderDetailChanged onPassengerOrderDetailChanged;
    public DriverInfoSettingUtil(Activity activity, View contentLayout){
        this.activity = activity;
        this.contentLayout = contentLayout;
        initViews(contentLayout);
    }

    private void initViews(View contentLayout) {
        contentLayout.findViewById(R.id.layout_user_info);
        phoneAndIMView = contentLayout.findViewById(R.id.fl_msg_or_phone);
        headIv = (CircleImageView) contentLayout.findViewById(R.id.iv_head);
        priceTv = (TextView) contentLayout.findViewById(R.id.tv_price);
        nameTv = (TextView) contentLayout.findViewById(R.id.tv_name);
        imgCompanyLogo = (ImageView) contentLayout.findViewById(R.id.img_company_logo);
        pincheNumTv = (TextView) contentLayout.findViewById(R.id.tv_pin_num);
        messageIv = (ImageView) contentLayout.findViewById(R.id.iv_message);
        ratingBar = (CommonRatingBar) contentLayout.findViewById(R.id.rating_bar);
        carInfoTv = (TextView) contentLayout.findViewById(R.id.tv_car_info);
        phoneIv = (ImageView) contentLayout.findViewById(R.id.iv_phone);
        flMessageLayout = (LinearLayout) contentLayout.findViewById(R.id.fl_msg_or_phone);
        badge = new BadgeView(getActivity(),flMessageLayout);
        badge.setBadgePosition(2);
        badge.setTextSize(10.0f);
        badge.setVisibility(View.GONE);
        headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(orderDetail != null){
                    Intent it = new Intent(activity, UserInfoActivity.class);
                    it.putExtra("u_id", orderDetail.getU_id());
                    it.putExtra("person_type", "2");
                    activity.startActivity(it);
                }
            }
        });
        phoneIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(orderDetail != null){
                    String u_phone = orderDetail.getU_phone();
                    if(!TextUtils.isEmpty(u_phone)){
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + u_phone));
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
        messageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(orderDetail != null){
                    badge.setVisibility(View.GONE);
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    // 1: single chat
                    intent.putExtra("chatType", 1);
                    intent.putExtra("userId", orderDetail.getU_phone());
                    intent.putExtra("PERSON_TYPE","2");
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    public void loadOrderDetail(String r_id){
        try {
            ServerDataAccessUtil.getPassengerOrderDetail(r_id, orderDetailCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final ServerCallBack orderDetailCallback = new ServerCallBack() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String content) {
            try {
                orderDetail = ServerDataParseUtil.getPassengerOrderDetail(content);
                if(orderDetail != null){
                    onPassengerOrderDetailChanged.onOrderDetailChanged(orderDetail);
                    setDriverInfo(orderDetail);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ResponseException e){
                e.printStackTrace();
                Toast.makeText(getActivity(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
            } catch (SessionInvalidException e) {
                CommonUtil.showToastLong(e.getErrorMessage());
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            Logger.d(TAG,content);
        }
    };
    public void setDriverInfo(OrderDetail orderDetail){
        String u_avatar = orderDetail.getU_avatar();
        String u_nickname = orderDetail.getU_nickname();
        String u_d_startoff_sum = orderDetail.getU_d_startoff_sum();
        String carInfo = orderDetail.getU_car_color() + " "+orderDetail.getU_car_model()+" "+orderDetail.getU_car_num();
        setHeadAvatar(u_avatar,headIv);
        String u_sex = orderDetail.getU_sex();
        if("1".equals(u_sex)){
            nameTv.setText(u_nickname + "先生");
        }else if("2".equals(u_sex)){
            nameTv.setText(u_nickname + "女士");
        }else{
            nameTv.setText(u_nickname + "先生");
        }
        ratingBar.setNumSelected(getDriverScore(orderDetail));
        carInfoTv.setText(carInfo);
        pincheNumTv.setText("拼" + u_d_startoff_sum + "次");
        String company_logo = orderDetail.getCompany_logo();
        if(!TextUtils.isEmpty(company_logo)){
            ImageLoader.getInstance().displayImage(company_logo, imgCompanyLogo);
            imgCompanyLogo.setVisibility(View.VISIBLE);
        }else{
            imgCompanyLogo.setVisibility(View.GONE);
        }
        setPhoneAndIMStatus(orderDetail);
    }

    public void setPhoneAndIMStatus(OrderDetail orderDetail){
        String is_chat_on = orderDetail.getIs_chat_on();
        String is_phone_on = orderDetail.getIs_phone_on();
        if(TextUtils.equals("true",is_chat_on)){
            messageIv.setVisibility(View.VISIBLE);
        }else{
            messageIv.setVisibility(View.GONE);
        }
        if(TextUtils.equals("true",is_phone_on)){
            phoneIv.setVisibility(View.VISIBLE);
        }else{
            phoneIv.setVisibility(View.GONE);
        }
        setUnreadMsgStatus();
    }


    public void setRedDotVisiable(){
        setUnreadMsgStatus();
    }

    public int getDriverScore(OrderDetail orderDetail){
        String scores = orderDetail.getU_d_evaluate_score();
        String sum = orderDetail.getU_d_evaluate_sum();
        int defaultScore = getActivity().getResources().getInteger(R.integer.default_evaluate_score);
        if(TextUtils.isEmpty(scores) || TextUtils.isEmpty(sum) || TextUtils.equals("0",sum)){
            return defaultScore;
        }
        return Integer.parseInt(scores) / Integer.parseInt(sum);
    }

    public void setUnreadMsgStatus(){
        boolean has = false;
        try {
            has = EMUtil.hasUnreadMessage(orderDetail.getU_phone());
        } catch (Exception e) {
        }
        if(has && messageIv.getVisibility() == View.VISIBLE){
            String u_phone = orderDetail.getU_phone();
            if (!TextUtils.isEmpty(u_phone)) {
                unreadMsg = EMChatManager.getInstance().getConversation(orderDetail.getU_phone()).getUnreadMsgCount();
            }
            if (unreadMsg == 0){
                badge.setVisibility(View.GONE);
            }else{
                badge.setText(""+unreadMsg);
                badge.show();
                badge.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setHeadAvatar(String url,ImageView headIv){
        if(!TextUtils.isEmpty(url)){
            ImageLoader.getInstance().displayImage(url,headIv, ImageLoaderUtil.optionsFaceMan);
        }
    }

    public OrderDetail getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public OnPassengerOrderDetailChanged getOnPassengerOrderDetailChanged() {
        return onPassengerOrderDetailChanged;
    }

    public void setOnPassengerOrderDetailChanged(OnPassengerOrderDetailChanged onPassengerOrderDetailChanged) {
        this.onPassengerOrderDetailChanged = onPassengerOrderDetailChanged;
    }

    public interface OnPassengerOrderDetailChanged{
        public void onOrderDetailChanged(OrderDetail orderDetail);
    }
}
