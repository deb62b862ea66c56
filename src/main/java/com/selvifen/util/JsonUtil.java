/*
 * Parses JSON object text; malformed text throws JSONException.
 */
package com.selvifen.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	public static JSONObject loadJSON(String json) throws JSONException {
		return new JSONObject(json);
	}
}
