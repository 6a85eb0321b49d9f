/*
 * Reads three settings from the private nordetix_clear_master preferences file. Both boolean flags
 * default to false.
 */
package com.priremex.cacheclear.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SettingsHelper {
	
	public static int getCleanFrequency(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("nordetix_clear_master", Context.MODE_PRIVATE);
		String frequency = prefs.getString("clean_frequency", "7");
		// The frequency is stored as a string and defaults to "7". A non-numeric value makes
		// parseInt throw NumberFormatException.
		return Integer.parseInt(frequency);
	}

	public static boolean isShowNotification(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("nordetix_clear_master", Context.MODE_PRIVATE);
		return prefs.getBoolean("show_notification", false);
	}

	public static boolean isAutoClean(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("nordetix_clear_master", Context.MODE_PRIVATE);
		return prefs.getBoolean("auto_clean", false);
	}

}
