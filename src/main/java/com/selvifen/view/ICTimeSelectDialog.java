/*
 * Shows an AlertDialog holding hour and minute wheels and reports the chosen time of day to a
 * listener. The constructor builds the hour labels, shows the dialog and only then sets its
 * content, because the window's views are looked up after show. It then selects the hour and
 * minute from dateString. onClick handles both OK and cancel: for OK it turns the wheels into a
 * time string, and in every case it dismisses.
 */
package com.selvifen.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.comotech.vv.R;
import com.selvifen.common.Constant;
import com.selvifen.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import kankan.wheel.widget.WheelView;

/**
 * Intercity time dialog, shown as soon as it is built: an hour and a ten-minute wheel starting at
 * the time part of dateString. OK reports Constant.DEFAULT_DATE + " H:mm:00". With withGoNow the
 * hour wheel starts with "马上走", which reports the current time and go = true.
 */
public class ICTimeSelectDialog implements View.OnClickListener {

	private static final String[] MINUTES = { "00", "10", "20", "30", "40", "50" };

	private AlertDialog mDialog;
	private WheelView hourList, minuteList;
	private int offset;
	private OnTimeSeletedListener onTimeSeletedListener;

	public ICTimeSelectDialog(Context context, String dateString, boolean withGoNow) {
		// offset shifts hour indices by one when the first row is the go-now entry.
		offset = withGoNow ? 1 : 0;
		String[] hours = new String[24 + offset];
		// Without go-now, the loop overwrites this slot with "0".
		hours[0] = "马上走";
		for (int i = 0; i < 24; i++) {
			hours[i + offset] = String.valueOf(i);
		}
		mDialog = new AlertDialog.Builder(context).create();
		mDialog.show();
		Window window = mDialog.getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setContentView(R.layout.layout_choose_time_2);
		hourList = (WheelView) window.findViewById(R.id.hour_list);
		minuteList = (WheelView) window.findViewById(R.id.minute_list);
		hourList.setVisibleItems(3);
		minuteList.setVisibleItems(3);
		hourList.setViewAdapter(SelectNumFragmentDialog.textAdapter(context, hours));
		minuteList.setViewAdapter(SelectNumFragmentDialog.textAdapter(context, MINUTES));
		if (!TextUtils.isEmpty(dateString) && !TextUtils.isEmpty(DateUtil.interceptTimeStr(dateString, "HH"))) {
			// The minute is rounded down to its ten. For example, 14:37 selects hour row 14 (15
			// with go-now) and minute row 3, "30".
			hourList.setCurrentItem(Integer.parseInt(DateUtil.interceptTimeStr(dateString, "HH")) + offset);
			minuteList.setCurrentItem(Integer.parseInt(DateUtil.interceptTimeStr(dateString, "mm")) / 10);
		}
		window.findViewById(R.id.tv_time_ok).setOnClickListener(this);
		window.findViewById(R.id.tv_time_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_time_ok && onTimeSeletedListener != null) {
			int hour = hourList.getCurrentItem() - offset;
			// Only the go-now row gives a negative hour: index 0 minus offset 1.
			boolean go = hour < 0;
			// Go-now takes the hour and minute from the device clock. Otherwise hour 8 with minute
			// row 2 gives "8:20". Either way, the hour has no leading zero.
			String time = go ? new SimpleDateFormat("H:mm").format(new Date())
					: hour + ":" + MINUTES[minuteList.getCurrentItem()];
			onTimeSeletedListener.getTimeNoDate(Constant.DEFAULT_DATE + " " + time + ":00", go);
		}
		// Cancel, and OK without a listener, only dismiss the dialog.
		mDialog.dismiss();
	}

	public void setOnTimeSeletedListener(OnTimeSeletedListener onTimeSeletedListener) {
		this.onTimeSeletedListener = onTimeSeletedListener;
	}

	public interface OnTimeSeletedListener {
		void getTimeNoDate(String time, boolean go);
	}
}
