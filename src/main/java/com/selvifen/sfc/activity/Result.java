/*
 * Parses a pay answer string into its resultStatus and memo values, each read by its own key={...}
 * pattern.
 */
package com.selvifen.sfc.activity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** An Alipay pay() answer: resultStatus={9000};memo={...};result={...}. */
public class Result {
	public String resultStatus;
	public String memo;

	public Result(String rawResult) {
		resultStatus = value(rawResult, "resultStatus");
		memo = value(rawResult, "memo");
	}

	private static String value(String raw, String key) {
		// Takes the text between the braces after key, up to the first '}'; a missing key or null
		// raw yields "", e.g. memo={} gives "".
		Matcher m = Pattern.compile(key + "=\\{([^}]*)\\}").matcher(raw == null ? "" : raw);
		return m.find() ? m.group(1) : "";
	}
}
