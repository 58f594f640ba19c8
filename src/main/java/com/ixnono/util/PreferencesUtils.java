/*
 * Reads and writes boolean flags in the app's default shared preferences. put commits
 * synchronously, so a getBoolean right after it sees the new value.
 */
package com.ixnono.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferencesUtils {

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
	}

	public static void put(Context context, String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
	}
}
