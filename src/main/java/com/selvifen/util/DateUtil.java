package com.selvifen.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date texts for "yyyy-MM-dd HH:mm:ss" strings: 今天/明天/后天 HH:mm for the next days, the full
 * date otherwise.
 */
public class DateUtil {
	private static final String[] DAYS = { "今天", "明天", "后天" };

	public static Date getDate(String datetime) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(datetime);
	}

	public static String getDateDescription(String datetime) {
		return describe(datetime, "yyyy-MM-dd HH:mm");
	}

	public static String getDateDescriptionNoYear(String datetime) {
		return describe(datetime, "MM-dd HH:mm");
	}

	/** An unparsable time comes back as it is. */
	private static String describe(String datetime, String otherDays) {
		Date date;
		try {
			date = getDate(datetime);
		} catch (Exception e) {
			return datetime;
		}
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		Calendar today = Calendar.getInstance();
		for (int i = 0; i < DAYS.length; i++) {
			if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
					&& day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
				return DAYS[i] + " " + new SimpleDateFormat("HH:mm").format(date);
			}
			today.add(Calendar.DAY_OF_YEAR, 1);
		}
		return new SimpleDateFormat(otherDays).format(date);
	}

	/**
	 * Formats the time part (after the last space, "H:mm[:ss]") with format, e.g.
	 * "yyyy-MM-dd 9:30:00" and "HH:mm" give "09:30"; "" when it does not parse.
	 */
	public static String interceptTimeStr(String datetime, String format) {
		try {
			Date time = new SimpleDateFormat("H:mm").parse(datetime.substring(datetime.lastIndexOf(' ') + 1));
			return new SimpleDateFormat(format).format(time);
		} catch (ParseException e) {
			return "";
		}
	}

	public static String getTime(String datetime) {
		return interceptTimeStr(datetime, "HH:mm");
	}
}
