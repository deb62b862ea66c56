package com.selvifen.util;

import com.selvifen.view.TimeCountView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Countdowns for order times ("yyyy-MM-dd HH:mm:ss") against the server time (milliseconds as
 * text).
 */
public class TimeUtil {
	/** Payment window after an order is placed, and the boarding window before start-off. */
	public static final long WINDOW_15_MS = 15 * 60 * 1000L;

	/** Seconds since the epoch; 0 when the text does not parse. */
	public static long formatDate(String datetime) {
		try {
			return DateUtil.getDate(datetime).getTime() / 1000;
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getStringDate(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	/** Seconds from the server time to the start-off time. */
	public static long getRestTime(String startOffTime, String serverTime) {
		return formatDate(startOffTime) - Long.parseLong(serverTime) / 1000;
	}

	public static long getRestTimeCount(String startOffTime, String serverTime) {
		return getRestTime(startOffTime, serverTime);
	}

	/** Seconds left of a window of totalSeconds that began at fromTime, by the device clock. */
	public static long getTimeCount(String fromTime, long totalSeconds) {
		return formatDate(fromTime) + totalSeconds - System.currentTimeMillis() / 1000;
	}

	/** Milliseconds left to pay: 15 minutes from the order time. */
	public static long getRestTime15(String orderTime, String serverTime) {
		return formatDate(orderTime) * 1000 + WINDOW_15_MS - Long.parseLong(serverTime);
	}

	/** Milliseconds until boarding opens, 15 minutes before start-off. */
	public static long getRestTimeWaittingGetOn(String startOffTime, String serverTime) {
		return formatDate(startOffTime) * 1000 - WINDOW_15_MS - Long.parseLong(serverTime);
	}

	public static String getDriverAndPassengerSayTime(String createTime) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd").format(DateUtil.getDate(createTime));
	}

	/**
	 * Runs view down to whichever comes first: totalSeconds after startTime or endTime. When that
	 * has passed it counts 0, so callBack fires at the first tick.
	 */
	public static void timeCount(TimeCountView view, String startTime, long currentMillis, String endTime,
			int totalSeconds, int delay, TimeCountView.OnTimeCountOut callBack) {
		long now = currentMillis / 1000;
		long rest = Math.min(formatDate(startTime) + totalSeconds - now, formatDate(endTime) - now);
		view.setDelayedMinutes(delay);
		view.setOnTimeCountCompleteEvent(callBack);
		view.setTime((int) Math.max(0, rest));
	}
}
