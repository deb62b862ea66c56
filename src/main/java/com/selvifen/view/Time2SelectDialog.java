/*
 * Shows an hour and minute picker as two wheels in a full-width AlertDialog and tracks the chosen
 * values as strings. showTimeDialog builds the dialog, fills the wheels with 0–23 and six
 * ten-minute steps, and preselects entries parsed from the initial time. onChanged keeps hour and
 * minute in step with the wheels, and getTime reads them. Cancel dismisses the dialog here, while
 * OK goes to the listener passed to the constructor.
 */
package com.selvifen.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.comotech.vv.R;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class Time2SelectDialog implements OnClickListener, OnWheelChangedListener {

	private WheelView hourList;
	private WheelView minuteList;
	private TimeAdapter hourAdapter;
	private TimeAdapter minuteAdapter;
	private Context context;
	private AlertDialog mDialog;
	private String[] mHours = null;
	private String[] mMinutes = null;
	private String time, formatTime;
	private OnClickListener mClickListener;
	private int hourIndex, minuteIndex;
	private String hour;
	private String minute;

	public Time2SelectDialog(Context context) {
		super();
		this.context = context;
	}

	public Time2SelectDialog(Context context, String time, String formatTime,
			OnClickListener clikListener) {
		super();
		this.context = context;
		this.time = time;
		this.formatTime = formatTime;
		this.mClickListener = clikListener;
	}

	/**
	 * The dialog is shown before its window is used, so the later setContentView replaces the
	 * content the AlertDialog installs when shown. The window is then widened to the full display
	 * width.
	 */
	private Window getWindown() {
		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		int width = display.getWidth();
		try {
			mDialog = new AlertDialog.Builder(context).create();
			mDialog.show();

		} catch (Exception e) {
		}
		Window window = mDialog.getWindow();
		window.setLayout(width, LayoutParams.WRAP_CONTENT);
		return window;
	}

	public void showTimeDialog() {
		Window window = getWindown();
		window.setContentView(R.layout.layout_choose_time_2);
		hourList = (WheelView) window.findViewById(R.id.hour_list);
		minuteList = (WheelView) window.findViewById(R.id.minute_list);
		TextView cancelTextView = (TextView) window.findViewById(R.id.tv_time_cancel);
		TextView okTextView = (TextView) window.findViewById(R.id.tv_time_ok);
		initTimeView();
		cancelTextView.setOnClickListener(this);
		okTextView.setOnClickListener(mClickListener);
	}

	/**
	 * Clearing mDialog makes repeated calls harmless and makes the next showTimeDialog build a new
	 * dialog.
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

		// Preselection needs both strings non-empty. For example, time "8:30" gives hourIndex 8
		// and minuteIndex 3. Without them both indexes stay 0, which selects "0" and "00".
		if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(formatTime)) {
			String[] strs = time.split(":");
			hourIndex = getHourIndex(strs[0]);
			minuteIndex = getMinuteIndex(strs[1]);
		}

		mHours = getHours();
		mMinutes = getMinutes();
		hourAdapter.addData(mHours);

		hourList.setViewAdapter(hourAdapter);
		hourList.setCurrentItem(hourIndex);
		minuteAdapter.addData(mMinutes);
		minuteList.setViewAdapter(minuteAdapter);
		minuteList.setCurrentItem(minuteIndex);
		// These are set here because onChanged only fires when a wheel moves, so an untouched
		// picker still reports its preselected time.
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
		}
	}

	/**
	 * Before showTimeDialog runs, hour and minute are null and this returns "null:null". Hours
	 * carry no leading zero, so 8:30 gives {"8:30", "8:30:00"}.
	 */
	public String[] getTime() {
		String timeStr = hour + ":" + minute;
		String timeString = hour + ":" + minute + ":00";
		return new String[] { timeStr, timeString };
	}

	/**
	 * addData must be called before the adapter is handed to a wheel, because getItemsCount reads
	 * datas directly.
	 */
	private class TimeAdapter extends AbstractWheelTextAdapter {

		private String[] datas;

		public void addData(String[] datas) {
			this.datas = datas;
		}

		protected TimeAdapter(Context context) {
			super(context, R.layout.city_holo_layout, NO_RESOURCE);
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

	private void setWheelValue(WheelView wv, int items) {
		wv.setVisibleItems(items);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The wheel's view id tells the two wheels apart. newValue is an index into the matching
		// array.
		if (wheel.getId() == R.id.hour_list) {
			hour = mHours[newValue];
		} else if (wheel.getId() == R.id.minute_list) {
			minute = mMinutes[newValue];
		}
	}

	/**
	 * The parsed number is used directly as the index, which works because getHours stores "i" at
	 * index i. For example, "08" gives 8.
	 */
	private int getHourIndex(String hour) {
		int h = 0;
		if (!TextUtils.isEmpty(hour)) {
			h = Integer.parseInt(hour);
		}
		return h;
	}

	/**
	 * Only the six exact strings match. Anything else, such as "15" or "5", falls back to index 0.
	 */
	private int getMinuteIndex(String minute) {
		int m = 0;
		if (!TextUtils.isEmpty(minute)) {
			if (minute.equals("00"))
				m = 0;
			else if (minute.equals("10"))
				m = 1;
			else if (minute.equals("20"))
				m = 2;
			else if (minute.equals("30"))
				m = 3;
			else if (minute.equals("40"))
				m = 4;
			else if (minute.equals("50"))
				m = 5;
		}
		return m;
	}

	private String[] getHours() {
		String[] hours = new String[24];
		for (int i = 0; i < hours.length; i++) {
			hours[i] = "" + i;
		}
		return hours;
	}

	private String[] getMinutes() {
		// 用户自定义选择分钟列表 00 10 20 30 40 50
		String[] minutes = { "00", "10", "20", "30", "40", "50" };
		return minutes;
	}

}
