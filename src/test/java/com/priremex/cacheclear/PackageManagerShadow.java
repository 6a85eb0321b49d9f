package com.priremex.cacheclear;

import android.app.ApplicationPackageManager;
import android.content.pm.IPackageDataObserver;
import android.content.pm.ProviderInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's package manager, with two changes (registered in robolectric.properties):
 * queryContentProviders answers with the installed providers, none here, where Robolectric answers
 * null; the packages whose cache the app asks to delete are recorded.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class PackageManagerShadow extends ShadowApplicationPackageManager {
	static final List<String> cacheDeletions = new ArrayList<String>();

	@Implementation
	protected List<ProviderInfo> queryContentProviders(String processName, int uid, int flags) {
		return new ArrayList<ProviderInfo>();
	}

	@Implementation
	protected void deleteApplicationCacheFiles(String packageName, IPackageDataObserver observer) {
		synchronized (cacheDeletions) {
			cacheDeletions.add(packageName);
		}
	}
}
