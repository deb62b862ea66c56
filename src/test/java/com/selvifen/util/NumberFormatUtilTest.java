/*
 * Pins down rounding in double2Percentage and the fallbacks of the string parsers, whose default
 * is an int for string2Int but a string for string2Double.
 */
package com.selvifen.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberFormatUtilTest {
	@Test
	public void percentagesRoundToTheNearestWhole() {
		// 0.29 * 100 is 28.999999999999996 as a double, so truncating would give 28; the expected
		// 29 requires rounding.
		assertEquals(29, NumberFormatUtil.double2Percentage(0.29));
		assertEquals(67, NumberFormatUtil.double2Percentage(2 / 3.0));
		assertEquals(100, NumberFormatUtil.double2Percentage(1));
	}

	@Test
	public void unparsableNumbersFallBack() {
		assertEquals(12, NumberFormatUtil.string2Int("12", 0));
		assertEquals(2, NumberFormatUtil.string2Int("", 2));
		assertEquals(2, NumberFormatUtil.string2Int(null, 2));
		assertEquals(12.5, NumberFormatUtil.string2Double("12.5", ""), 0);
		assertEquals(0.5, NumberFormatUtil.string2Double("abc", "0.5"), 0);
		assertEquals(0, NumberFormatUtil.string2Double(null, ""), 0);
		assertEquals(39.9, NumUtils.string2double("39.9"), 0);
		assertEquals(0, NumUtils.string2double(null), 0);
	}
}
