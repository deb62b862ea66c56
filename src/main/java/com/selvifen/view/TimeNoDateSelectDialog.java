/*
 * Shows a full-screen-width dialog with two wheels, hours 0 to 23 and minutes in ten-minute steps,
 * and reports the chosen time through a callback when OK is tapped. The constructor builds and
 * shows the dialog at once: getWindown creates and sizes the window, showTimeDialog sets the
 * layout and wires the buttons, and initTimeView fills the wheels and preselects them from the
 * passed string. The hour and minute fields hold the current wheel labels; onChanged updates them
 * and onClick reads them. The listener is only read when OK is tapped, so it can be set after
 * construction.
 */
package com.selvifen.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.common.Constant;
import com.selvifen.util.DateUtil;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class TimeNoDateSelectDialog implements View.OnClickListener,
        OnWheelChangedListener {

    private WheelView hourList, minuteList;// 小时，分钟

    private AlertDialog mDialog;

    private OnTimeSeletedListener onTimeSeletedListener;

    private Context context;

    private String dateString;

    private String timeString;

    private String[] mHours = null;

    private String[] mMinutes = null;

    /**
     * Both stay 0 when dateString is empty, so the wheels then start at "0" and "00".
     */
    private int hourIndex, minuteIndex;

    /**
     * Labels currently shown by each wheel, kept in step by onChanged and joined into the result
     * by onClick.
     */
    private String hour, minute;

    private TimeAdapter hourAdapter, minuteAdapter;

    public TimeNoDateSelectDialog(Context context, String dateString) {
        this.context = context;
        this.dateString = dateString;
        showTimeDialog();
    }

    /**
     * The dialog is shown before its window is fetched and setLayout is applied, and the width
     * comes from the default display.
     */
    private Window getWindown() {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        try {
            mDialog = new AlertDialog.Builder(context).create();
            mDialog.show();
        } catch (Exception e) {

        }

        Window window = mDialog.getWindow();
        window.setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        return window;
    }

    public void showTimeDialog() {
        Window window = getWindown();
        // The layout goes straight into the dialog window, so every view below is looked up
        // through window.findViewById.
        window.setContentView(R.layout.layout_choose_time_2);

        hourList = (WheelView) window.findViewById(R.id.hour_list);
        minuteList = (WheelView) window.findViewById(R.id.minute_list);

        TextView cancel = (TextView) window
                .findViewById(R.id.tv_time_cancel);
        TextView save = (TextView) window.findViewById(R.id.tv_time_ok);

        initTimeView();
        cancel.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    /**
     * Clearing mDialog makes a second call a no-op.
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private void initTimeView() {
        setWheelValue(hourList, 3);
        hourAdapter = new TimeAdapter(context);
        setWheelValue(minuteList, 3);
        minuteAdapter = new TimeAdapter(context);

        // Example: "HH" giving "09" selects hour index 9, and "mm" giving "30" selects minute
        // index 3.
        if (!TextUtils.isEmpty(dateString)) {
            hourIndex = getHourIndex(DateUtil.interceptTimeStr(dateString,
                    "HH"));
            minuteIndex = getMinuteIndex(DateUtil.interceptTimeStr(dateString,
                    "mm"));
        }

        mHours = getHours();
        mMinutes = getMinutes();

        hourAdapter.addData(mHours);
        hourList.setViewAdapter(hourAdapter);
        hourList.setCurrentItem(hourIndex);

        minuteAdapter.addData(mMinutes);
        minuteList.setViewAdapter(minuteAdapter);
        minuteList.setCurrentItem(minuteIndex);

        // Seeded here because onChanged only updates these fields when a wheel moves, so OK
        // without scrolling still sends the preselected time.
        hour = mHours[hourIndex];
        minute = mMinutes[minuteIndex];

        hourList.addChangingListener(this);
        minuteList.addChangingListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_time_cancel:
            dismiss();
            break;
        case R.id.tv_time_ok:
            if (onTimeSeletedListener != null) {
                // Example: hour "9" and minute "30" give DEFAULT_DATE + " 9:30:00"; the hour is
                // not zero-padded.
                String timeString = Constant.DEFAULT_DATE + " " + hour
                        + ":" + minute + ":00";
                onTimeSeletedListener.getTimeNoDate(timeString);
            }
            dismiss();
            break;
        }
    }

    private void setWheelValue(WheelView wv, int count) {
        wv.setVisibleItems(count);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Wheels are told apart by their layout ids, and newValue indexes the same array that the
        // wheel's adapter displays.
        if (wheel.getId() == R.id.hour_list) {
            hour = mHours[newValue];
        } else if (wheel.getId() == R.id.minute_list) {
            minute = mMinutes[newValue];
        }
    }

    /**
     * The parsed hour is used directly as the index because mHours[i] is the text of i; "07" gives
     * 7, and non-numeric text throws NumberFormatException.
     */
    private int getHourIndex(String dateString) {
        int hour = 0;
        if (!TextUtils.isEmpty(dateString)) {
            hour = Integer.parseInt(dateString);
        }
        return hour;
    }

    /**
     * Only the exact ten-minute strings match; anything else, such as "15", falls back to index 0.
     */
    private int getMinuteIndex(String dateString) {
        int index = 0;
        if (!TextUtils.isEmpty(dateString)) {
            if (dateString.equals("00")) {
                index = 0;
            } else if (dateString.equals("10")) {
                index = 1;
            } else if (dateString.equals("20")) {
                index = 2;
            } else if (dateString.equals("30")) {
                index = 3;
            } else if (dateString.equals("40")) {
                index = 4;
            } else if (dateString.equals("50")) {
                index = 5;
            }
        }
        return index;
    }

    /**
     * Labels run "0" to "23" without padding, so the index equals the hour.
     */
    private String[] getHours() {
        String[] hours = new String[24];
        for (int i = 0; i < hours.length; i++) {
            hours[i] = i + "";
        }
        return hours;
    }

    private String[] getMinutes() {
        String[] minutes = new String[] { "00", "10", "20", "30", "40", "50" };
        return minutes;
    }

    /**
     * Wheel adapter over a plain string array; addData must run before the adapter is attached,
     * since getItemsCount reads datas.length.
     */
    private class TimeAdapter extends AbstractWheelTextAdapter {

        private String[] datas;

        public void addData(String[] datas) {
            this.datas = datas;
        }

        protected TimeAdapter(Context context) {
            // Each item is inflated from city_holo_layout, and its text goes into the city_name
            // view.
            super(context, R.layout.city_holo_layout, 0);
            setItemTextResource(R.id.city_name);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            return datas.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return datas[index];
        }

    }

    public void setOnTimeSeletedListener(
            OnTimeSeletedListener onTimeSeletedListener) {
        this.onTimeSeletedListener = onTimeSeletedListener;
    }

    public interface OnTimeSeletedListener {
        void getTimeNoDate(String timeString);
    }

}
