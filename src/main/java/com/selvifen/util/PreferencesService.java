/*
 * Each getInstance builds a new wrapper over the same private preferences file, so all wrappers
 * read and write one shared store. Lists are saved as JSON strings under their key, so getString
 * on that key returns the raw JSON.
 */
package com.selvifen.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvifen.model.Label;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The app's stored settings (SharedPreferences "selvifen"); lists are kept as JSON. */
public class PreferencesService {
	private static final Gson gson = new Gson();
	private final SharedPreferences sp;

	private PreferencesService(Context context) {
		sp = context.getSharedPreferences("selvifen", Context.MODE_PRIVATE);
	}

	public static PreferencesService getInstance(Context context) {
		// Not cached: each call wraps the preferences again, which is cheap because the context
		// hands out the same SharedPreferences.
		return new PreferencesService(context);
	}

	public void putString(String key, String value) {
		// apply updates memory at once and writes to disk in the background, so a later read sees
		// the value right away.
		sp.edit().putString(key, value).apply();
	}

	/** "" when missing. */
	public String getString(String key) {
		return sp.getString(key, "");
	}

	public void putInt(String key, int value) {
		sp.edit().putInt(key, value).apply();
	}

	/** 0 when missing. */
	public int getInt(String key) {
		return sp.getInt(key, 0);
	}

	public void putBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void putStringList(String key, List<String> list) {
		putString(key, gson.toJson(list));
	}

	/** Empty when missing. */
	public ArrayList<String> getStringList(String key) {
		// Gson returns null for a null string, which is why a missing key ends up as a new empty
		// list.
		ArrayList<String> list = gson.fromJson(sp.getString(key, null), new TypeToken<ArrayList<String>>() {}.getType());
		return list == null ? new ArrayList<String>() : list;
	}

	public void putLabelList(String key, List<Label> list) {
		putString(key, gson.toJson(list));
	}

	/** Null when missing. */
	public List<Label> getLabelList(String key) {
		// Unlike getStringList, this gives no empty default, so callers must handle null.
		return gson.fromJson(sp.getString(key, null), new TypeToken<List<Label>>() {}.getType());
	}

	public void saveInfo(Map<String, String> info) {
		// All entries go through one editor and are applied together, replacing earlier values
		// under the same keys.
		SharedPreferences.Editor editor = sp.edit();
		for (Map.Entry<String, String> entry : info.entrySet()) {
			editor.putString(entry.getKey(), entry.getValue());
		}
		editor.apply();
	}
}
