package com.selvifen.util;

public class NumUtils {
	/** 0 when s is null or not a number. */
	public static double string2double(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
