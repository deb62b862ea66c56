/*
 * Shows a prompt bar holding either a countdown view or a plain text line, and passes the
 * countdown's tick and finish events on to listeners set by the host. The host calls
 * setCountDownTimer with two time strings. TimeUtil.getRestTime turns them into a remaining
 * amount, and the countdown starts only if that amount is positive. setBottomText and
 * setGoneCountDown switch the bar to plain text; setVisibleCountDown switches it back and resets
 * the background. Apart from setCountDownTimer, these methods use views bound in initViews without
 * a null check, so they must be called after onCreateView.
 */
package com.selvifen.driver.pinche.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.fragment.BaseFragment;
import com.selvifen.util.TimeUtil;
import com.selvifen.view.CountDownTimerTextView;

import java.lang.reflect.Field;

public class DriveStatusPayedNoGetOnFragment extends BaseFragment {
    protected static final String TAG = "DriveStatusPayedNoGetOnFragment";
    private Context context;
    private View view;
    private CountDownTimerTextView tv_prompt_info;
    private TextView tv_prompt_info_common;
    /**
     * Optional; called from initData once the view exists and the activity is created.
     */
    private OnViewPayedNoGetOnListener onViewPayedNoGetOnListener;
    private RelativeLayout rl_prompt_info_bg;
    /**
     * Public and also set through the setters. Both are read each time a countdown event arrives,
     * so a listener set after the countdown has started still gets later events.
     */
    public OnCountDownTickListener onCountDownTickListener;
    public OnCountDownFinishListener onCountDownFinishListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBefore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the container argument is ignored and the root element's
        // layout_ attributes are not applied.
        view = LayoutInflater.from(context).inflate(R.layout.fragment_drive_status_payed_no_get_on, null);
        initViews();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }
    @Override
    public void onResume() {
        super.onResume();

    }

    private void initBefore() {
        context = getActivity();
    }

    /**
     * 初始化VIEW
     */

    @Override
    public void initViews() {

        tv_prompt_info = (CountDownTimerTextView) view.findViewById(R.id.tv_prompt_info);
        tv_prompt_info_common = (TextView) view.findViewById(R.id.tv_prompt_info_common);
        rl_prompt_info_bg = (RelativeLayout) view.findViewById(R.id.rl_prompt_info_bg);

    }

    @Override
    public void initData() {
        if (onViewPayedNoGetOnListener != null) {
            onViewPayedNoGetOnListener.onViewPayedNoGetOnFragment();
        }
    }

    public static interface OnViewPayedNoGetOnListener {
        public abstract void onViewPayedNoGetOnFragment();
    }

    /**
     * color must be a string that Color.parseColor accepts, such as "#FF0000"; any other string
     * makes parseColor throw IllegalArgumentException. The countdown is hidden first, so the text
     * is what shows.
     */
    public void setBottomText(String info, String color) {
        setGoneCountDown();
        tv_prompt_info_common.setText(info);
        rl_prompt_info_bg.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * Changes only the text and visibility and keeps whatever background was last set.
     */
    public void setBottomText(String info) {
        setGoneCountDown();
        tv_prompt_info_common.setText(info);

    }

    public void setOnViewFinishListener(OnViewPayedNoGetOnListener onViewPayedNoGetOnListener) {
        this.onViewPayedNoGetOnListener = onViewPayedNoGetOnListener;
    }

    public void setCountDownTimer(String passengerInCarTime, String server_time) {
        // The value goes to startWithSecond as it is. For example, 90 starts the countdown from
        // 90, while zero or a negative value registers no listeners and leaves the countdown view
        // untouched.
        long restTime = TimeUtil.getRestTime(passengerInCarTime, server_time);
        if (restTime > 0 && tv_prompt_info != null) {
            tv_prompt_info.startWithSecond(restTime);
            // The per-second callback is ignored, and only the minutes tick is forwarded. The
            // countdown view is passed along so the host can rewrite its text.
            tv_prompt_info.setOnCountDownTickListener(new CountDownTimerTextView.OnCountDownTickListener() {
                @Override
                public void onCountDownWithSeconds(long seconds) {

                }

                @Override
                public void onCountDownTick(long minutes) {
                    if(onCountDownTickListener!=null){
                        onCountDownTickListener.onCountDownTick(minutes,tv_prompt_info);
                    }
                }
            });
            tv_prompt_info.setOnCountDownFinishListener(new CountDownTimerTextView.OnCountDownFinishListener() {
                @Override
                public void onCountDownFinish() {
                    if(onCountDownFinishListener!=null){
                        onCountDownFinishListener.onCountDownFinish();
                    }
                }
            });
        }


    }
    public interface  OnCountDownFinishListener{
        void onCountDownFinish();
    }
    public void  setOnCountDownFinishListener(OnCountDownFinishListener onCountDownFinishListener){
        this.onCountDownFinishListener = onCountDownFinishListener;
    }
    public interface OnCountDownTickListener{
        void onCountDownTick(long minutes,TextView tv_prompt_info);
    }
    public void setOnCountDownTickListener(OnCountDownTickListener onCountDownTickListener){
        this.onCountDownTickListener = onCountDownTickListener;
    }

    /**
     * Stops the countdown in the view but leaves its visibility as it is. Needs initViews to have
     * bound tv_prompt_info.
     */
    public void cancelCountDown() {
        tv_prompt_info.cancelCountDown();
    }

    /**
     * Leaves the background as it is; setBottomText(info, color) sets its own colour afterwards.
     */
    public void setGoneCountDown() {
        tv_prompt_info_common.setVisibility(View.VISIBLE);
        tv_prompt_info.setVisibility(View.GONE);
    }

    public void setVisibleCountDown() {
        tv_prompt_info_common.setVisibility(View.GONE);
        // Restores the light blue background that setBottomText(info, color) may have replaced.
        rl_prompt_info_bg.setBackgroundColor(getResources().getColor(R.color.lightBlueBG));
        tv_prompt_info.setVisibility(View.VISIBLE);

    }

    // Reset the support library's child fragment manager after detaching
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // The field is looked up by its literal name. If the support library lacks it,
            // onDetach throws a RuntimeException instead of ignoring the lookup failure.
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
