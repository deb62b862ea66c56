/*
 * Shows two evaluation buttons and hands each tap, together with the tapped button, to a listener
 * supplied by the host. onCreate caches the activity as context, onCreateView inflates and wires
 * the buttons, and onActivityCreated calls the optional finish listener. Afterwards the host can
 * call setEvaluateDriverStatus or setEvaluatePassengerStatus to restyle one button as done and tag
 * it with true. Listeners receive that same view, so they can read the tag or change the button
 * further.
 */
package com.selvifen.driver.pinche.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.fragment.BaseFragment;

import java.lang.reflect.Field;

public class DriveStatusEvaluateFragment extends BaseFragment implements View.OnClickListener {
    private Context context;
    private View view;
    /**
     * Optional; called from initData once the view is built and the activity is created.
     */
    private OnViewEvaluateFinishListener onViewFinishListener;
    private TextView passengerEvaluateDriverTv;
    private TextView driverEvaluatePassengerTv;
    public OnEvaluatePassengerListener onEvaluatePassengerListener;

    public OnEvaluateDriverListener onEvaluateDriverListener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBefore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the container argument and the root element's layout_
        // attributes are not applied against it.
        view = LayoutInflater.from(context).inflate(R.layout.fragment_drive_status_payed_get_on_no_evaluate_none, null);
        initViews();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
        passengerEvaluateDriverTv = (TextView) view.findViewById(R.id.tv_passenger_evaluate_deriver);
        driverEvaluatePassengerTv = (TextView) view.findViewById(R.id.tv_driver_evaluate_passenger);
        passengerEvaluateDriverTv.setOnClickListener(this);
        driverEvaluatePassengerTv.setOnClickListener(this);
    }



    @Override
    public void initData() {
        if (onViewFinishListener != null) {
            onViewFinishListener.onViewFinishEvaluateFragment();
        }
    }



    /**
     * Dispatches by view id, and each listener receives its own button. A tap made while the
     * matching listener is unset does nothing. Any other id falls through to default and is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_passenger_evaluate_deriver:
                if(onEvaluateDriverListener!=null){
                    onEvaluateDriverListener.onEvaluateDriver(passengerEvaluateDriverTv);
                }
                break;
            case R.id.tv_driver_evaluate_passenger:
                if(onEvaluatePassengerListener!=null){
                    onEvaluatePassengerListener.onEvaluatePassenger(driverEvaluatePassengerTv);
                }
                break;
            default:
                break;
        }
    }

    public static interface OnViewEvaluateFinishListener {
        public abstract void onViewFinishEvaluateFragment();
    }

    public void setOnViewFinishListener(OnViewEvaluateFinishListener onViewFinishListener) {
        this.onViewFinishListener = onViewFinishListener;
    }

    /**
     * Can run before initViews has bound the button, in which case it looks the button up and
     * wires the click itself. It still needs view, so onCreateView must have run first.
     */
    public void setEvaluateDriverStatus() {
        if (passengerEvaluateDriverTv == null) {
            passengerEvaluateDriverTv = (TextView) view.findViewById(R.id.tv_passenger_evaluate_deriver);
            passengerEvaluateDriverTv.setOnClickListener(this);
        }
        passengerEvaluateDriverTv.setText("乘客已评");
        passengerEvaluateDriverTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_btn_circle));
        passengerEvaluateDriverTv.setTextColor(getResources().getColor(R.color.ItemDescTextBlue));
        // The Boolean true tag is the only record kept that this button is done. Listeners get the
        // same view and can check it.
        passengerEvaluateDriverTv.setTag(true);
    }

    /**
     * Same steps as setEvaluateDriverStatus, applied to the other button with its own text.
     */
    public void setEvaluatePassengerStatus() {
        if (driverEvaluatePassengerTv == null) {
            driverEvaluatePassengerTv = (TextView) view.findViewById(R.id.tv_driver_evaluate_passenger);
            driverEvaluatePassengerTv.setOnClickListener(this);
        }
        driverEvaluatePassengerTv.setText("您已评价");
        driverEvaluatePassengerTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_btn_circle));
        driverEvaluatePassengerTv.setTextColor(getResources().getColor(R.color.ItemDescTextBlue));
        driverEvaluatePassengerTv.setTag(true);
    }

    /**
     * Receives the button that was tapped, so the host can change it without looking it up.
     */
    public  interface OnEvaluateDriverListener {
        void onEvaluateDriver(TextView evaluateTv);
    }

    public  interface OnEvaluatePassengerListener {
        void onEvaluatePassenger(TextView evaluateTv);
    }
    public  void setOnEvaluateDriverListener(OnEvaluateDriverListener onEvaluateDriverListener) {
        this.onEvaluateDriverListener = onEvaluateDriverListener;
    }

    public  void setOnEvaluatePassengerListener(OnEvaluatePassengerListener onEvaluatePassengerListener) {
        this.onEvaluatePassengerListener = onEvaluatePassengerListener;
    }


    // Reset the support library's child fragment manager after detaching
    @Override
    public void onDetach() {
        super.onDetach();
        try {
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
