package com.nordetix.moreapp.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class RCAppUtils {

	/**
	 * Packages of the maker's apps, filled by ConfigManager from the saved app list.
	 */
	private static final Set<String> companyPackages = Collections.synchronizedSet(new HashSet<String>());

	/**
	 * Returns the shared set itself, not a copy. Iterating it needs a lock on the set.
	 */
	public static Set<String> getAllCompanyApplicationPackages() {
		return companyPackages;
	}

	/**
	 * Reads a meta-data value of the application's manifest; null when there is none.
	 */
	public static String getMetaDataString(Context context, String name) {
		Bundle metaData = getMetaData(context);
		return metaData == null ? null : metaData.getString(name);
	}

	/**
	 * The maker's id of this app, from the manifest meta-data "rc_ad_id"; 0 when it is missing.
	 */
	public static int getRCAdId(Context context) {
		Bundle metaData = getMetaData(context);
		// A value stored as text instead of a number also gives 0.
		return metaData == null ? 0 : metaData.getInt("rc_ad_id");
	}

	public static boolean isApplicationInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Starts the app when it is installed, else opens its download address.
	 */
	public static void startApplicationByDownloadUrl(Context context, String url, String packageName) {
		// Null when the package is not installed or has no launcher activity.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		}
		// Needed because the context may not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Null when the app's own package cannot be found or the app has no meta-data.
	 */
	private static Bundle getMetaData(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
