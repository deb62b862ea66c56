/*
 * Drives OrderStatusUtil with a far-off start and server times given as millisecond strings
 * relative to it. It checks when the passenger's boarding button opens, that each failure status
 * has its own reason, and which words the driver texts carry.
 */
package com.selvifen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.ParseException;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import com.selvifen.model.status.PassengerStausModel;

public class OrderStatusUtilTest {
	private static final long START = 4000000000000L; // far ahead of the device clock
	private static final String START_TEXT = TimeUtil.getStringDate(START);

	private static String minutesBefore(int minutes) {
		// Gives server time as epoch milliseconds: minutesBefore(15) is START - 900000, and a
		// negative count gives a time after the start.
		return String.valueOf(START - minutes * 60 * 1000L);
	}

	@Test
	public void boardingOpensFifteenMinutesBeforeStartByServerTime() throws ParseException {
		// With status 2, sixteen minutes before the start the button is still shut, and at
		// fourteen minutes it opens.
		assertFalse(OrderStatusUtil.getPassengerOrderDetailStatusModel(START_TEXT, 2, minutesBefore(16)).isEnabled());
		PassengerStausModel open = OrderStatusUtil.getPassengerOrderDetailStatusModel(START_TEXT, 2, minutesBefore(14));
		assertTrue(open.isEnabled());
		assertEquals("确认上车", open.getBtnName());
		assertFalse(OrderStatusUtil.getPassengerOrderDetailStatusModel(START_TEXT, 1, minutesBefore(1)).isEnabled());
		// The overload without a server time stays disabled for this far-off start.
		assertFalse(OrderStatusUtil.getPassengerOrderDetailStatusModel(START_TEXT, 2).isEnabled());
	}

	@Test
	public void eachFailureHasItsOwnReason() throws ParseException {
		Set<String> reasons = new HashSet<String>();
		int[] failures = { -3, -4, -5, -6, -8, -9, -11 };
		for (int status : failures) {
			reasons.add(OrderStatusUtil.getPassengerOrderDetailStatusModel(START_TEXT, status, minutesBefore(60)).getDescTip());
		}
		// The counts are equal only if no two of the seven statuses share a reason.
		assertEquals(failures.length, reasons.size());
	}

	@Test
	public void driverTextsCarryTheWordsTheScreensColourBy() throws ParseException {
		String server = minutesBefore(60);
		assertTrue(driverText(1, server).contains("15分钟"));
		assertTrue(driverText(2, server).contains("乘客已支付"));
		// Even five minutes after the start, status 2 keeps the paid wording.
		assertTrue(driverText(2, minutesBefore(-5)).contains("乘客已支付"));
		for (int closed : new int[] { -3, -4, -5, -6, -8, -9, -11 }) {
			assertTrue(closed + "", driverText(closed, server).contains("取消拼车"));
		}
		// -10 is not treated like the seven statuses above: its text lacks 取消拼车.
		assertFalse(driverText(-10, server).contains("取消拼车"));
		assertEquals("发布的路线已经超时了", driverText(-100, server));
	}

	@Test(expected = ParseException.class)
	public void anUnparsableStartTimeThrows() throws ParseException {
		OrderStatusUtil.getDriverOrderDetailDescriptionWithOrderTimeAndOrderStatus("tomorrow", 2, minutesBefore(1));
	}

	private static String driverText(int status, String server) throws ParseException {
		return OrderStatusUtil.getDriverOrderDetailDescriptionWithOrderTimeAndOrderStatus(START_TEXT, status, server);
	}
}
