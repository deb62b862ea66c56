/*
 * Parses text as a double by delegating to NumUtils, giving 0 for null or unparsable text.
 */
package com.selvifen.util;

public class StringUtil {
	public static double string2double(String s) {
		return NumUtils.string2double(s);
	}
}
