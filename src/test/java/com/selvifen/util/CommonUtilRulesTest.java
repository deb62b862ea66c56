/*
 * Pins CommonUtil's input rules by example for mobile numbers, car plates and real names, with
 * accepted and rejected cases for each.
 */
package com.selvifen.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommonUtilRulesTest {
	@Test
	public void mobileNumbersHaveElevenDigitsFromOne() {
		assertTrue(CommonUtil.isMobileNo("13812345678"));
		// Ten digits fail, twelve digits fail, and eleven digits starting with 2 fail, so only
		// eleven digits beginning with 1 pass.
		assertFalse(CommonUtil.isMobileNo("1381234567"));
		assertFalse(CommonUtil.isMobileNo("138123456789"));
		assertFalse(CommonUtil.isMobileNo("23812345678"));
	}

	@Test
	public void platesAreProvinceLetterAndFiveMore() {
		assertTrue(CommonUtil.isRealCarNumber("京A12345"));
		// Letters may mix with digits after the province character and letter. One character too
		// few fails, and so does a Latin first character.
		assertTrue(CommonUtil.isRealCarNumber("粤B8K3D2"));
		assertFalse(CommonUtil.isRealCarNumber("京A1234"));
		assertFalse(CommonUtil.isRealCarNumber("AA12345"));
	}

	@Test
	public void realNamesAreTwoOrMoreChineseCharacters() {
		assertTrue(CommonUtil.isRealnameVerify("张三"));
		// A single character fails, as do Latin letters or a digit mixed with Chinese characters.
		assertFalse(CommonUtil.isRealnameVerify("张"));
		assertFalse(CommonUtil.isRealnameVerify("Tom"));
		assertFalse(CommonUtil.isRealnameVerify("张3"));
	}
}
