/*
 * Pins DateUtil and TimeUtil behaviour with fixed examples: day labels, time extraction with
 * padding, conversion to epoch seconds, and countdowns measured against a server time.
 */
package com.selvifen.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

public class DateTimeRulesTest {
	private static final SimpleDateFormat FULL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * A fixed instant in epoch milliseconds, so that the expected values are plain arithmetic on
	 * it.
	 */
	private static final long T = 1700000000000L;

	/**
	 * Builds a local yyyy-MM-dd HH:mm:ss string a number of days from today, at the given hour and
	 * minute with seconds zeroed. Calendar.add carries the day across month and year ends.
	 */
	private static String dayAt(int daysFromToday, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, daysFromToday);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		return FULL.format(c.getTime());
	}

	@Test
	public void dateDescriptionNamesCalendarDaysNotTwentyFourHourSpans() {
		String[] names = { "今天", "明天", "后天" };
		for (int d = 0; d < 3; d++) {
			// Both 00:05 and 23:59 on the same date get that date's label, so the label follows
			// calendar days. Three days ahead falls back to the first 16 characters.
			assertEquals(names[d] + " 00:05", DateUtil.getDateDescription(dayAt(d, 0, 5)));
			assertEquals(names[d] + " 23:59", DateUtil.getDateDescription(dayAt(d, 23, 59)));
		}
		String later = dayAt(3, 8, 0);
		assertEquals(later.substring(0, 16), DateUtil.getDateDescription(later));
	}

	@Test
	public void interceptTimeStrPadsThePickedTime() {
		// The date part is the literal pattern text, so only the time after the space affects the
		// result. An unpadded hour 9 comes out as 09.
		assertEquals("09:30", DateUtil.interceptTimeStr("yyyy-MM-dd 9:30:00", "HH:mm"));
		assertEquals("09", DateUtil.interceptTimeStr("yyyy-MM-dd 9:30:00", "HH"));
		assertEquals("30", DateUtil.interceptTimeStr("yyyy-MM-dd 9:30:00", "mm"));
		assertEquals("18:05", DateUtil.interceptTimeStr("2016-05-10 18:05:00", "HH:mm"));
	}

	@Test
	public void formatDateGivesEpochSeconds() {
		// T / 1000 = 1,700,000,000 seconds. An unparsable string gives 0 instead of throwing.
		assertEquals(T / 1000, TimeUtil.formatDate(TimeUtil.getStringDate(T)));
		assertEquals(0, TimeUtil.formatDate("not a date"));
	}

	@Test
	public void countdownsMeasureAgainstTheServerTime() {
		String at = TimeUtil.getStringDate(T);
		// The server is one hour behind T, so the rest time is 3600 s. Boarding opens 15 minutes
		// before start-off, so it is 60 - 15 = 45 minutes, or 2,700,000 ms, away. In the last
		// check, 3600 - 600 gives 3000, with a tolerance of 2 for clock drift during the run.
		String server = String.valueOf(T - 3600 * 1000L);
		// seconds to start-off
		assertEquals(3600, TimeUtil.getRestTime(at, server));
		// boarding opens 15 minutes before start-off, in milliseconds
		assertEquals(45 * 60 * 1000L, TimeUtil.getRestTimeWaittingGetOn(at, server));
		// 15 minutes to pay after the order time, one minute gone
		assertEquals(14 * 60 * 1000L, TimeUtil.getRestTime15(at, String.valueOf(T + 60 * 1000L)));
		// what is left of an hour that began ten minutes ago, by the device clock
		assertEquals(3000, TimeUtil.getTimeCount(TimeUtil.getStringDate(System.currentTimeMillis() - 600 * 1000L), 3600), 2);
	}
}
