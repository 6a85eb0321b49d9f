package com.nordetix.apps;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Records what the user sees of the maker's apps.
 */
public final class AppTracker {

	/**
	 * Logs event C_MORE with label show_app_list to the analytics service.
	 */
	public static void onAppListShown(Context context) {
		MobclickAgent.onEvent(context, "C_MORE", "show_app_list");
	}
}
