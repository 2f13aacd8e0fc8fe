/*
 * Wraps one named SharedPreferences file, opened once in the constructor with the given mode, and
 * reads from it by key; getString falls back to defValue when the key is absent.
 */
package com.dorbelia.tma.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads one SharedPreferences file by name.
 */
public class LocalKeyValue {
	private SharedPreferences settings;

	public LocalKeyValue(Context context, String name, int mode) {
		settings = context.getSharedPreferences(name, mode);
	}

	public boolean contains(String key) {
		return settings.contains(key);
	}

	public String getString(String key, String defValue) {
		return settings.getString(key, defValue);
	}
}
