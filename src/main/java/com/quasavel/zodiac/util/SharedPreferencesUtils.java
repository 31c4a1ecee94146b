package com.quasavel.zodiac.util;

import android.content.Context;
import android.preference.PreferenceManager;

public final class SharedPreferencesUtils {

	private SharedPreferencesUtils() {

	}

	/**
	 * Writes value under key into the app's default shared preferences.
	 */
	public static void setString(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
	}
}
