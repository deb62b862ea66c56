/*
 * Shows agree and reject buttons for one order. Agree sends o_id through driverCancelConfirmYes
 * and reject through driverCancelConfirmNo, each with its own callback. onCreate caches the
 * activity as context, and onCreateView inflates the layout and wires the buttons.
 * onActivityCreated then reads o_id and r_id from the "order_detail" argument and notifies the
 * optional finish listener. When the server confirms, the callback shows a toast and calls
 * initData on the host activity, which must be a DriverStatusListToActivity.
 */
package com.selvifen.driver.pinche.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.driver.pinche.DriverStatusListToActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.fragment.BaseFragment;
import com.selvifen.model.OrderDetail;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;

import java.lang.reflect.Field;

import org.json.JSONException;

public class DriveStatusConfirmCancelReuestFragment extends BaseFragment {
    /**
     * Taken from getActivity() in onCreate and used by onCreateView to get the inflater.
     */
    private Context context;
    private View view;
    private TextView mAgreeTv;
    private TextView mRejectTv;
    /**
     * Optional; initData notifies it after the order fields have been read.
     */
    private OnViewCancelAfterPayedFinishListener onViewCancelAfterPayedFinishListener;
    private OrderDetail mOrderDetail;
    /**
     * Built in initData by concatenating getO_id() with "", and sent to the server by both
     * buttons.
     */
    private String o_id;
    private String r_id;
    private RelativeLayout rl_prompt_info_bg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBefore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the container argument is ignored and the root element's
        // layout_ attributes are not resolved against it.
        view = LayoutInflater.from(context).inflate(R.layout.fragment_drive_confirm_cancel_request, null);
        initViews();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view exists, so o_id is filled in once both buttons are already wired.
        initData();
    }

    private void initBefore() {
        context = getActivity();
    }

    /**
     * 初始化VIEW
     */

    @Override
    public void initViews() {
        mAgreeTv = (TextView) view.findViewById(R.id.tv_agree);
        mRejectTv = (TextView) view.findViewById(R.id.tv_reject);
        mAgreeTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any exception thrown while starting the request is printed, and the click has no
                // other effect.
                try {
                    ServerDataAccessUtil.driverCancelConfirmYes(o_id, mAgreeCancelCallBack);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        mRejectTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    ServerDataAccessUtil.driverCancelConfirmNo(o_id, mRejectCancelCallBack);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Handles the server's reply to an agree click. The cast below requires the host activity to
     * be a DriverStatusListToActivity. The null check covers a reply that arrives after the
     * fragment has left its activity.
     */
    private ServerCallBack mAgreeCancelCallBack = new ServerCallBack() {

        @Override
        public void onSuccess(String content) {
            try {
                // The success toast and the host refresh happen only when the server confirms. A false
                // result shows a failure toast; a failure in onFailure shows nothing.
                boolean isConfirmed = ServerDataParseUtil.driverCancelConfirm(content);
                if (isConfirmed) {
                    showToast("取消成功");
                    Activity activity = getActivity();
                    if (activity != null) {
                        DriverStatusListToActivity statusListToActivity = (DriverStatusListToActivity) activity;
                        statusListToActivity.initData();
                    }
                } else {
                    showToast("操作失败");
                }
            } catch (JSONException e) {
                // A malformed reply is only logged and shows no toast.
                e.printStackTrace();
            } catch (ResponseException e) {
                e.printStackTrace();
                showToast(e.getErrorMessage());
            } catch (SessionInvalidException e) {
                e.printStackTrace();
                showToast(e.getErrorMessage());
            }

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFailure(Throwable error, String content) {

        }
    };

    /**
     * Works like mAgreeCancelCallBack, with a different success toast and the same host cast and
     * null check.
     */
    private ServerCallBack mRejectCancelCallBack = new ServerCallBack() {

        @Override
        public void onSuccess(String content) {
            try {
                boolean isConfirmed = ServerDataParseUtil.driverCancelConfirm(content);
                if (isConfirmed) {
                    showToast("您拒绝了乘客取消订单请求……");
                    Activity activity = getActivity();
                    if (activity != null) {
                        DriverStatusListToActivity statusListToActivity = (DriverStatusListToActivity) activity;
                        statusListToActivity.initData();
                    }
                } else {
                    showToast("操作失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ResponseException e) {
                e.printStackTrace();
                showToast(e.getErrorMessage());
            } catch (SessionInvalidException e) {
                e.printStackTrace();
                showToast(e.getErrorMessage());
            }

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFailure(Throwable error, String content) {

        }
    };

    @Override
    public void initData() {
        // Requires a Serializable "order_detail" argument holding an OrderDetail. r_id is copied
        // as getR_id() returns it, while o_id is turned into a string first.
        mOrderDetail = (OrderDetail) getArguments().getSerializable("order_detail");
        o_id = mOrderDetail.getO_id() + "";
        r_id = mOrderDetail.getR_id();
        if (onViewCancelAfterPayedFinishListener != null) {
            onViewCancelAfterPayedFinishListener.onViewFinishCancelAfterPayedFragment();
        }
    }

    /**
     * Implemented by the host to learn that initData has read the order fields.
     */
    public static interface OnViewCancelAfterPayedFinishListener {
        public abstract void onViewFinishCancelAfterPayedFragment();
    }

    public void setOnViewFinishListener(OnViewCancelAfterPayedFinishListener onViewCancelAfterPayedFinishListener) {
        this.onViewCancelAfterPayedFinishListener = onViewCancelAfterPayedFinishListener;
    }

    // Reset the support library's child fragment manager after detaching
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // The field is looked up by its literal name. If the support library lacks it, the
            // NoSuchFieldException is rethrown from onDetach as a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }
}
