/*
 * Feeds ID-card strings to IdentityUtil.checkIDCard: 18-character numbers should pass only with
 * the right last character, in either case; 15-character numbers only when all digits and dated on
 * a real day.
 */
package com.selvifen.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IdentityUtilTest {
	@Test
	public void eighteenDigitsNeedTheirCheckCharacter() {
		assertTrue(IdentityUtil.checkIDCard("11010519491231002X"));
		assertTrue(IdentityUtil.checkIDCard("11010519491231002x"));
		assertTrue(IdentityUtil.checkIDCard("440304198508150019"));
		// Differs from the accepted number above only in its last digit, so the check character
		// alone rejects it.
		assertFalse(IdentityUtil.checkIDCard("440304198508150018"));
		assertFalse(IdentityUtil.checkIDCard("110105194912310021"));
	}

	@Test
	public void birthDateMustExistAndLegacyNumbersHaveFifteenDigits() {
		// 1990-02-30, check digit right
		assertFalse(IdentityUtil.checkIDCard("110101199002301236"));
		assertFalse(IdentityUtil.checkIDCard("110105491331002"));
		assertTrue(IdentityUtil.checkIDCard("110105491231002"));
		assertFalse(IdentityUtil.checkIDCard("11010519491231002"));
		assertFalse(IdentityUtil.checkIDCard("11010549123100A"));
	}
}
