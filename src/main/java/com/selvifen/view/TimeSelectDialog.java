/*
 * Builds and shows an AlertDialog with three wheels: day offset, hour and ten-minute step. The
 * wheels open at the parsed start time. When the start falls outside today, tomorrow and the day
 * after, only the hour and minute wheels are moved. On OK the listener receives a "yyyy-MM-dd
 * HH:mm:00" string, rebuilt from today's date plus the day offset at the moment of the click. Any
 * click then dismisses the dialog.
 */
package com.selvifen.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.comotech.vv.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import kankan.wheel.widget.WheelView;

/**
 * Departure time dialog, shown as soon as it is built: day (today, tomorrow, the day after),
 * hour and ten-minute wheels. It opens at the given "yyyy-MM-dd HH:mm:ss" time, or half an hour
 * from now; OK reports the picked time in that form.
 */
public class TimeSelectDialog implements View.OnClickListener {

	/**
	 * A wheel index here equals the number of days after today; onClick adds that index to the
	 * current date.
	 */
	private static final String[] DAYS = { "今天", "明天", "后天" };
	/**
	 * A wheel index times 10 gives the minute, so only ten-minute steps can be picked.
	 */
	private static final String[] MINUTES = { "00", "10", "20", "30", "40", "50" };

	private AlertDialog mDialog;
	private WheelView dayList, hourList, minuteList;
	private OnTimeSeletedListener onTimeSeletedListener;

	public TimeSelectDialog(Context context, String timeString) {
		Calendar start = Calendar.getInstance();
		// The default is half an hour from now; it is replaced only when parsing succeeds.
		start.add(Calendar.MINUTE, 30);
		try {
			// A null, empty or badly formed string throws and is caught, so the default is kept.
			start.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(timeString));
		} catch (Exception e) {
			// no valid time given: half an hour from now
		}
		mDialog = new AlertDialog.Builder(context).create();
		// The alert's window is shown before its content is replaced, so the wheel layout set
		// below is the one that stays.
		mDialog.show();
		Window window = mDialog.getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setContentView(R.layout.vv_dialog_wheels);
		((TextView) window.findViewById(R.id.tv_title)).setText("出发时间");
		dayList = (WheelView) window.findViewById(R.id.wheel_1);
		hourList = (WheelView) window.findViewById(R.id.wheel_2);
		minuteList = (WheelView) window.findViewById(R.id.wheel_3);
		// The hours run 0 to 23, so a wheel index equals the hour of day.
		String[] hours = new String[24];
		for (int i = 0; i < hours.length; i++) {
			hours[i] = String.valueOf(i);
		}
		dayList.setViewAdapter(SelectNumFragmentDialog.textAdapter(context, DAYS));
		hourList.setViewAdapter(SelectNumFragmentDialog.textAdapter(context, hours));
		minuteList.setViewAdapter(SelectNumFragmentDialog.textAdapter(context, MINUTES));
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar day = Calendar.getInstance();
		// Compares the date text of today, tomorrow and the day after with the start date. A start
		// 23:50 today plus 30 minutes is 00:20 tomorrow, which selects item 1.
		for (int i = 0; i < DAYS.length; i++, day.add(Calendar.DAY_OF_YEAR, 1)) {
			if (df.format(day.getTime()).equals(df.format(start.getTime()))) {
				dayList.setCurrentItem(i);
			}
		}
		hourList.setCurrentItem(start.get(Calendar.HOUR_OF_DAY));
		// The minute is rounded down to its ten: minute 37 gives index 3, which shows "30".
		minuteList.setCurrentItem(start.get(Calendar.MINUTE) / 10);
		window.findViewById(R.id.tv_ok).setOnClickListener(this);
		window.findViewById(R.id.tv_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_ok && onTimeSeletedListener != null) {
			Calendar date = Calendar.getInstance();
			// Counts the day offset from the date at click time, not from the start time passed
			// in.
			date.add(Calendar.DAY_OF_YEAR, dayList.getCurrentItem());
			// Day 1, hour 8 and minute index 2 give tomorrow's date followed by " 08:20:00".
			String time = String.format("%s %02d:%s:00", new SimpleDateFormat("yyyy-MM-dd").format(date.getTime()),
					hourList.getCurrentItem(), MINUTES[minuteList.getCurrentItem()]);
			onTimeSeletedListener.getTimeNoDate(time);
		}
		// Runs after every click, including OK when no listener is set.
		mDialog.dismiss();
	}

	public void setOnTimeSeletedListener(OnTimeSeletedListener onTimeSeletedListener) {
		this.onTimeSeletedListener = onTimeSeletedListener;
	}

	public interface OnTimeSeletedListener {
		void getTimeNoDate(String time);
	}
}
