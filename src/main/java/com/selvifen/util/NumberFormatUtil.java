package com.selvifen.util;

public class NumberFormatUtil {
	/** A ratio as a rounded whole percentage: 0.7 gives 70. */
	public static int double2Percentage(double ratio) {
		return (int) Math.round(ratio * 100);
	}

	public static int string2Int(String s, int defaultValue) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/** Falls back to defaultValue, then to 0 when that does not parse either. */
	public static double string2Double(String s, String defaultValue) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return NumUtils.string2double(defaultValue);
		}
	}
}
