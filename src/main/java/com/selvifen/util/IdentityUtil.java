/*
 * Validates an ID number: a 15-digit one by its birth date alone, an 18-character one by its
 * format, birth date and weighted check character.
 */
package com.selvifen.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Resident ID numbers: 18 characters with a birth date and a check character, or 15 digits (old). */
public class IdentityUtil {
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	public static boolean checkIDCard(String id) {
		if (id.matches("\\d{15}")) {
			// Old numbers carry a two-digit birth year, which is read as 19xx.
			return isBirthday("19" + id.substring(6, 12));
		}
		if (!id.matches("\\d{17}[0-9Xx]") || !isBirthday(id.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		// The remainder of the weighted digit sum indexes CHECK_CODES; remainder 2 requires 'X',
		// and a lowercase x is accepted.
		return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}

	private static boolean isBirthday(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects impossible dates such as month 13 or February 30; dates in the
		// future are rejected too.
		format.setLenient(false);
		try {
			return !format.parse(yyyyMMdd).after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
