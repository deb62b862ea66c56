/*
 * Shows a nearby route's details to a driver and lets the driver accept it as an order. initData
 * reads the launch extras and attaches the passenger/route fragment. The fragment reports the
 * loaded Route back through OnRouteInfoChanged, which refreshes the title and the accept button
 * and broadcasts the route status. Tapping the button checks the logged-in user's basic profile
 * and shows a confirmation dialog; confirming calls driverAcceptPinche. nearbyAddCallback then
 * opens DriverProgressStatusActivity on success, or adjusts the button according to the server
 * error code. r_id and r_status are shared between the extras, the fragment callback and the
 * request.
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
import com.selvifen.SelviFenApplication;
import com.selvifen.activity.BaseActivity;
import com.selvifen.driver.pinche.fragment.NearbyPassengerHeadAndRouteInfoFragment;
import com.selvifen.event.NearbyStatusChangedEvent;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.NearbyRoute;
import com.selvifen.model.Route;
import com.selvifen.model.User;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.user.activity.AddBaseInfoActivity;
import com.selvifen.user.activity.LoginActivity;
import com.selvifen.user.activity.PersonInfoActivity;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.DateUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.MultiClipleckUtil;
import com.selvifen.util.VVDialogUtil;
import com.selvifen.view.SelviFenInfoDialog;
import com.selvifen.view.SelviFenTipsDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;

public class NearbyAcceptPincheActivity extends BaseActivity implements View.OnClickListener, NearbyPassengerHeadAndRouteInfoFragment.OnRouteInfoChanged {

    private final String TAG = getClass().getSimpleName();


    private TextView acceptPincheTv;
    /**
     * Used only to forward to DriverProgressStatusActivity after a successful accept.
     */
    private String o_id;
    /**
     * Starts from the extras but is overwritten by OnRouteInfoChanged, so the accept request uses
     * the id the fragment loaded.
     */
    private String r_id;//路线id
    private String r_status;//类型，"0"为抢单，"1"为已被抢单
    private NearbyPassengerHeadAndRouteInfoFragment headAndRouteInfoFragment;
    private NearbyRoute nearbyRoute;
    /**
     * Sent with NearbyStatusChangedEvent so an EventBus subscriber can locate the list item whose
     * status changed.
     */
    private int position;//查看详情时，点击的item在list中的定位
    /**
     * Chooses the accept endpoint, the fragment variant and whether the fee line reads free or
     * shows r_price.
     */
    private boolean is_sfc;//判断是否是顺风车
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_accept_pinche);
        // initViews must run first because initData changes acceptPincheTv when the status is "1".
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        setCommonTitle(new OnLeftClickListener() {
                           @Override
                           public void onLeftClick() {
                               finish();
                           }
                       }, null
                , null, null
        );
        acceptPincheTv = (TextView) findViewById(R.id.tv_accept_pinche);
        acceptPincheTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        o_id = bundle.getString("o_id");
        r_id = bundle.getString("r_id");
        r_status = bundle.getString("key_route_status");
        is_sfc =bundle.getBoolean("is_sfc");
        nearbyRoute = (NearbyRoute) bundle.getSerializable("route");
        position = bundle.getInt("list_position");
        // Here only "1" disables the button; OnRouteInfoChanged later disables it for any status
        // other than "0".
        if (TextUtils.equals(r_status, "1")) {
            acceptPincheTv.setText("已被抢单");
            acceptPincheTv.setClickable(false);
            acceptPincheTv.setBackgroundResource(R.drawable.text_btn_click_disable);
        }
        FragmentManager fm = getSupportFragmentManager();
        headAndRouteInfoFragment = (NearbyPassengerHeadAndRouteInfoFragment) fm.findFragmentById(R.id.fl_passenger_head_and_route_info);
        // After the activity is recreated, the fragment manager already holds the fragment, so it
        // is reused instead of being added a second time into the same container.
        boolean restored = headAndRouteInfoFragment != null;
        if (!restored)
            headAndRouteInfoFragment = NearbyPassengerHeadAndRouteInfoFragment.newInstance(r_id, is_sfc);
        // Set on both paths because a restored fragment would otherwise still point at the
        // previous, destroyed activity instance.
        headAndRouteInfoFragment.setOnRouteInfoChanged(this);
        if (!restored) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.fl_passenger_head_and_route_info, headAndRouteInfoFragment);
            transaction.commit();
        }
    }

    /**
     * Both endpoints share nearbyAddCallback, so success and error handling are the same for
     * either route type.
     */
    public void driverAcceptPinche() {
        if (is_sfc){//是否是顺风车
            ServerDataAccessUtil.nearbySFCAddOrder(r_id,nearbyAddCallback);
        }else {
            ServerDataAccessUtil.nearbyAddOrder(r_id, nearbyAddCallback);
        }

    }

    private ServerCallBack nearbyAddCallback = new ServerCallBack() {
        @Override
        public void onStart() {
            showPoressDialog("加载中...");
        }

        @Override
        public void onSuccess(String jsonContent) {
            dismissProgressDialog();
            try {
                // A true result opens the progress screen with o_id and r_id; false only shows a
                // failure toast and leaves the button as it is.
                boolean result = ServerDataParseUtil.getAddOrderResult(jsonContent);
                if (result) {
                    Intent intent = new Intent(NearbyAcceptPincheActivity.this, DriverProgressStatusActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("o_id", o_id);
                    bundle.putString("r_id", r_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    showToast("接受拼车成功");
                    // Finishing removes this screen, so going back from the progress screen skips
                    // it.
                    finish();
                } else {
                    showToast("接受拼车失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showToast("接受拼车失败");
            } catch (ResponseException e) {
                // Sentinel for an error code that does not parse as an int; it matches neither
                // special code and falls to the branch that re-enables the button.
                int code = -123456;
                try {
                    code = Integer.parseInt(e.getErrorCode());
                } catch (NumberFormatException e1) {
                    code = -123456;
                    e1.printStackTrace();
                }
                // 100001 locks the button with a gray background, 100002 shows a toast and the
                // verification dialog, and any other code makes the button clickable again; the
                // server's message is shown in every case.
                if (code == 100001) {
                    acceptPincheTv.setClickable(false);
                    acceptPincheTv.setText("已被人抢单");
                    acceptPincheTv.setBackgroundResource(R.drawable.corner_view_gray);
                } else if (code == 100002) {
                    CommonUtil.showToast(getActivity(), "只有认证通过的车主才能接单");
                    showNoVerifyDialog();
                } else {
                    acceptPincheTv.setClickable(true);
                    acceptPincheTv.setBackgroundResource(R.drawable.selector_common_button);
                }
                showToast(e.getErrorMessage());
            } catch (SessionInvalidException e) {
                showToast(e.getErrorMessage());
            }
        }


        @Override
        public void onFailure(Throwable t, String errMsg) {
            Logger.d(TAG, errMsg);
            dismissProgressDialog();
        }
    };

    /**
     * Unlike the verification dialogs, this one opens PersonInfoActivity without a current_page
     * extra and does not finish this screen.
     */
    private void showAddDriverInfoDialog() {
        ArrayList<String> msgList = new ArrayList<String>();
        msgList.add("亲，您的昵称、车型和车牌号都要填写完整才能接单哦，么么哒~");
        VVDialogUtil.showInfoDialogExample(this, "提示", "好的", msgList, new SelviFenInfoDialog.DialogListener() {
            @Override
            public void onSure() {
                Intent intent = new Intent(NearbyAcceptPincheActivity.this, PersonInfoActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped, so a double tap does not open two dialogs or send two
        // requests.
        if (!MultiClipleckUtil.isMultipleClick()) {
            switch (v.getId()) {
                case R.id.tv_accept_pinche:
                    // The confirmation text is built from nearbyRoute, so a tap does nothing when
                    // the extras carried no route.
                    if (nearbyRoute != null) {
                        Logger.d(TAG, "isCompleteDriverInfo=" + CommonUtil.isCompleteDriverInfo());
                        User user = SelviFenApplication.getInstance().getUser_2();
                        if (user != null) {
                            // A user missing a nickname or sex is sent to AddBaseInfoActivity, and
                            // the order is not placed.
                            if (TextUtils.isEmpty(user.getU_nickname()) || TextUtils.isEmpty(user.getU_sex())) {
                                startActivity(new Intent(this, AddBaseInfoActivity.class));
                            } else {
                                ArrayList<String> msgList = new ArrayList<String>();
                                msgList.add("时间：" + DateUtil.getDateDescription(nearbyRoute.getR_start_off_time()));
                                msgList.add("起点：" + nearbyRoute.getR_start_place());
                                msgList.add("终点：" + nearbyRoute.getR_end_place());
                                // For example, with is_sfc false and r_price 20 the line reads
                                // 分摊费用：20元; with is_sfc true it reads 分摊费用：免费 whatever the price.
                                if (is_sfc){
                                    msgList.add("分摊费用：免费");
                                }else {
                                    msgList.add("分摊费用：" + nearbyRoute.getR_price() + "元");
                                }
                                VVDialogUtil.showListInfoExample(getActivity(), "请确认信息", msgList, "确认", "取消", new SelviFenInfoDialog.DialogListener() {
                                    @Override
                                    public void onSure() {
                                        driverAcceptPinche();
                                    }
                                });
                            }
                        } else {
                            startActivity(new Intent(this, LoginActivity.class));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Decides the next screen for the driver: incomplete car color, model or number shows the
     * not-verified dialog, and no user opens LoginActivity. Otherwise the driver check status
     * decides: "2" shows the confirmation dialog, "1" the in-review dialog, "9" the rejected
     * dialog, and "0" or any other value the not-verified dialog.
     */
    private void toWhichActivity() {
        User user = SelviFenApplication.getInstance().getUser_2();
        CommonUtil.showToast(getActivity(), ">>>>" + user.getU_is_driver_check());
        if (user != null) {
            if (TextUtils.isEmpty(user.getU_car_color()) || TextUtils.isEmpty(user.getU_car_model()) || TextUtils.isEmpty(user.getU_car_num())) {
                showNoVerifyDialog();
                return;
            }
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        if (user.getU_is_driver_check().equals("2")) {
            ArrayList<String> msgList = new ArrayList<String>();
            msgList.add("时间：" + DateUtil.getDateDescription(nearbyRoute.getR_start_off_time()));
            msgList.add("起点：" + nearbyRoute.getR_start_place());
            msgList.add("终点：" + nearbyRoute.getR_end_place());
            if (is_sfc){
                msgList.add("分摊费用：免费");
            }else {
                msgList.add("分摊费用：" + nearbyRoute.getR_price() + "元");
            }
            VVDialogUtil.showListInfoExample(getActivity(), "请确认信息", msgList, "确认", "取消", new SelviFenInfoDialog.DialogListener() {
                @Override
                public void onSure() {
                    driverAcceptPinche();
                }
            });

        } else if (user.getU_is_driver_check().equals("0")) {
            showNoVerifyDialog();
        } else if (user.getU_is_driver_check().equals("1")) {
            showVerifyingDialog();
        } else if (user.getU_is_driver_check().equals("9")) {
            showFailedVerifyDialog();
        } else {
            //其他原因，都需要车主完善认证信息
            showNoVerifyDialog();
        }
    }


    /**
     * 车主未认证的dialog
     */

    private void showNoVerifyDialog() {
        // Confirming opens PersonInfoActivity on page 1 and finishes this screen, so the driver
        // returns to the list rather than here.
        VVDialogUtil.showTipsExample(getActivity(), "亲，车主认证通过后，才能接单哦~", "知道了", "立即去认证", new SelviFenTipsDialog.DialogListener() {
            @Override
            public void onSure() {
                Intent intent = new Intent(getActivity(), PersonInfoActivity.class);
                intent.putExtra("current_page", 1);
                startActivity(intent);
                getActivity().finish();

            }
        });
    }

    private void showVerifyingDialog() {
        // A null first button and an empty onSure mean this dialog only informs the user and leads
        // nowhere.
        VVDialogUtil.showTipsExample(getActivity(), "亲，车主认证审核中，审核通过后才能接单哦~", null, "好吧再等等", new SelviFenTipsDialog.DialogListener() {
            @Override
            public void onSure() {

            }
        });
    }

    private void showFailedVerifyDialog() {
        // Same destination as the not-verified dialog, page 1 of PersonInfoActivity, with this
        // screen finished.
        VVDialogUtil.showTipsExample(getActivity(), "亲，车主认证未通过，改一下重新提交审核，通过后再来接单哦~", "知道了", "修改认证信息", new SelviFenTipsDialog.DialogListener() {
            @Override
            public void onSure() {
                Intent intent = new Intent(getActivity(), PersonInfoActivity.class);
                intent.putExtra("current_page", 1);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }

    @Override
    public void OnRouteInfoChanged(Route route) {
        r_id = route.getR_id();
        String r_start_off_time = route.getR_start_off_time();
        r_status = route.getR_status();
        EventBus.getDefault().post(new NearbyStatusChangedEvent(r_status,position));
        setCommonTitle(new OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        }, DateUtil.getDateDescription(r_start_off_time), null, null);
        if (!TextUtils.equals("0", r_status)) {
            acceptPincheTv.setText("已被抢单");
            acceptPincheTv.setBackgroundResource(R.drawable.text_btn_click_disable);
            acceptPincheTv.setClickable(false);
        }
    }

}
