/*
 * Shows one month as a grid: seven week-day heads, blank cells up to the weekday of the 1st, then
 * one cell per day with its lunar day from SFC_LunarCalendar. The month field is the one shown
 * month, kept on day 1 by initData, and the arrow buttons move it and refill cells. Days before
 * today are disabled by comparing yyyymmdd keys against todayKey, fixed when the screen opens.
 * Tapping an enabled day returns it to the caller and closes the screen.
 */
package com.selvifen.sfc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A month calendar for the free-ride departure day (extras "goTime": the current text, "goWay":
 * 601/603 home, 602/604 return). Days from today on can be picked; the result carries "goTime"
 * (yyyy-MM-dd) and "nongLi" (its lunar date).
 */
public class SFC_CalendarActivity extends BaseActivity {
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	/**
	 * Starts as now, so onCreate can read today from it before moving it to the chosen month.
	 */
	private final Calendar month = Calendar.getInstance();
	/**
	 * Backs the adapter directly; initData rewrites it in place and then notifies.
	 */
	private final List<String> cells = new ArrayList<String>();
	private final SFC_LunarCalendar lunar = new SFC_LunarCalendar();
	private int todayKey;
	/**
	 * Index of day 1 in cells: the seven heads plus the blanks.
	 */
	private int firstDayCell;
	private TextView tv_date;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vv_sfc_calendar);
		int goWay = getIntent().getIntExtra("goWay", 601);
		setCommonTitle(new OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		}, goWay == 602 || goWay == 604 ? "选择返程日期" : "选择回家日期", null, null);
		// Must run before goTime moves month, or today would become the 1st of the chosen month.
		todayKey = key(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, month.get(Calendar.DAY_OF_MONTH));
		String goTime = getIntent().getStringExtra("goTime");
		// Only a text starting with yyyy-MM-dd moves the view, to day 1 of that month; anything
		// else keeps the current month.
		if (goTime != null && goTime.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
			month.set(Integer.parseInt(goTime.substring(0, 4)), Integer.parseInt(goTime.substring(5, 7)) - 1, 1);
		}
		// initViews must come first, because initData writes to tv_date and the adapter that
		// initViews creates.
		initViews();
		initData();
	}

	private static int key(int year, int month, int day) {
		// Example: year Y, month 3, day 5 gives Y*10000+305; month and day stay below 100, so
		// comparing keys orders dates.
		return year * 10000 + month * 100 + day;
	}

	private int dayAt(int position) {
		// Example: a 1st on a Wednesday has DAY_OF_WEEK 4, giving 3 blanks and firstDayCell 10, so
		// position 10 is day 1.
		return position - firstDayCell + 1;
	}

	@Override
	public void initViews() {
		tv_date = (TextView) findViewById(R.id.tv_date);
		GridView gridView = (GridView) findViewById(R.id.gridView);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cells) {
			@Override
			public boolean isEnabled(int position) {
				// Heads, blanks and past days are disabled, so the grid does not click them and
				// onItemClick only sees days from today on.
				return position >= firstDayCell
						&& key(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, dayAt(position)) >= todayKey;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				// Set on every bind, because a recycled view keeps the enabled state of the cell
				// it showed before.
				view.setEnabled(isEnabled(position));
				return view;
			}
		};
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int year = month.get(Calendar.YEAR);
				int m = month.get(Calendar.MONTH) + 1;
				int day = dayAt(position);
				Intent data = new Intent();
				// Locale.US keeps ASCII digits; month 3, day 5 gives ...-03-05.
				data.putExtra("goTime", String.format(Locale.US, "%d-%02d-%02d", year, m, day));
				data.putExtra("nongLi", lunar.getLunarDate(year, m, day, false));
				setResult(RESULT_OK, data);
				finish();
			}
		});
		findViewById(R.id.bt_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// month sits on day 1, so adding a month never spills into the one after, as a
				// 31st could.
				month.add(Calendar.MONTH, -1);
				initData();
			}
		});
		findViewById(R.id.bt_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				month.add(Calendar.MONTH, 1);
				initData();
			}
		});
	}

	/** Fills the grid with the week-day heads, blanks up to the 1st, then each day and its lunar day. */
	@Override
	public void initData() {
		// Day 1, so DAY_OF_WEEK below is the weekday of the 1st.
		month.set(Calendar.DAY_OF_MONTH, 1);
		int year = month.get(Calendar.YEAR);
		int m = month.get(Calendar.MONTH) + 1;
		tv_date.setText(year + "年" + m + "月");
		cells.clear();
		for (String w : WEEK) {
			cells.add(w);
		}
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, matching WEEK's Sunday-first
		// order: a Sunday 1st gets no blanks, a Saturday 1st gets six.
		for (int i = 1; i < month.get(Calendar.DAY_OF_WEEK); i++) {
			cells.add("");
		}
		firstDayCell = cells.size();
		// getActualMaximum gives this month's real length, from 28 to 31.
		for (int day = 1; day <= month.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
			cells.add(day + "\n" + lunar.getLunarDate(year, m, day, true));
		}
		adapter.notifyDataSetChanged();
	}
}
