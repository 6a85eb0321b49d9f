package com.priremex.cacheclear;

import android.app.ApplicationPackageManager;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Looper;
import android.content.pm.ProviderInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Robolectric's package manager, with three changes (registered in robolectric.properties):
 * queryContentProviders answers with the installed providers, none here, where Robolectric answers
 * null; a package size asked on the main thread (a broadcast receiver) is answered at once, as
 * Android's binder thread answers it, where Robolectric would post it to the waiting main thread;
 * the packages whose cache the app asks to delete are recorded.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class PackageManagerShadow extends ShadowApplicationPackageManager {
	static final List<String> cacheDeletions = new ArrayList<String>();

	@Implementation
	protected List<ProviderInfo> queryContentProviders(String processName, int uid, int flags) {
		// Returns an empty list rather than null, so callers can iterate without checking.
		return new ArrayList<ProviderInfo>();
	}

	@Implementation
	@SuppressWarnings("unchecked")
	protected void getPackageSizeInfoAsUser(String packageName, int userId, Object observer) {
		// Off the main thread, Robolectric's own handling is kept.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			super.getPackageSizeInfoAsUser(packageName, userId, observer);
			return;
		}
		try {
			// Reads a private static field of Robolectric by name; if it is missing, an
			// IllegalStateException is thrown.
			Field statsField = ShadowPackageManager.class.getDeclaredField("packageStatsMap");
			statsField.setAccessible(true);
			// A package without stats reports null stats and succeeded=false.
			PackageStats stats = ((Map<String, PackageStats>) statsField.get(null)).get(packageName);
			((IPackageStatsObserver) observer).onGetStatsCompleted(stats, stats != null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Implementation
	protected void deleteApplicationCacheFiles(String packageName, IPackageDataObserver observer) {
		synchronized (cacheDeletions) {
			// Only records the package; the observer is not called back.
			cacheDeletions.add(packageName);
		}
	}
}
