package com.priremex.cacheclear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Looper;
import android.view.View;

import com.nordetix.moreapp.util.RCAppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CacheListActivityTest {

	/** Installs an app whose cache holds cacheSize bytes. */
	public static void install(String packageName, long cacheSize) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = packageName;
		// FLAG_INSTALLED makes the package count as installed.
		info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
		PackageStats stats = new PackageStats(packageName);
		stats.cacheSize = cacheSize;
		// Stored with its stats so size queries return cacheSize.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(info, stats);
	}

	/** Runs the main looper until the scan's dialog is gone. */
	static void waitForScan(CacheListActivity activity) throws InterruptedException {
		// Waits up to 200 × 10 ms = 2 s; the final idle runs anything posted after the dialog
		// closed.
		for (int i = 0; i < 200 && activity.progressDialog.isShowing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String cleanLog() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("clear_master_log", Context.MODE_PRIVATE)
				.getString("clear_log", "");
	}

	@After
	public void tearDown() {
		// The company package set is static and would carry "maker" into later tests.
		RCAppUtils.getAllCompanyApplicationPackages().clear();
	}

	@Test
	public void listsAppsWithCacheAndCleansAll() throws Exception {
		install("com.example.big", 5000000);
		install("com.example.mid", 300000);
		install("com.example.small", 24576);
		install("com.example.maker", 800000);
		// A company app is left off the list even with 800,000 bytes; small is left off too, so
		// only big and mid remain, largest first.
		RCAppUtils.getAllCompanyApplicationPackages().add("com.example.maker");
		MainActivityGroup main = Robolectric.setupActivity(MainActivityGroup.class);
		main.findViewById(R.id.main_cache_list).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		CacheListActivity activity = Robolectric.buildActivity(CacheListActivity.class, opened).setup().get();
		waitForScan(activity);

		assertEquals(2, activity.adapter.getCount());
		assertEquals("com.example.big", activity.adapter.getAppInfo(0).packageName);
		assertEquals("com.example.mid", activity.adapter.getAppInfo(1).packageName);
		// 5,000,000 + 300,000 = 5,300,000 bytes, shown as "5.30 MB".
		assertEquals("2 apps hold 5.30 MB of cache", activity.sizeText.getText().toString());

		((android.widget.ListView) activity.findViewById(R.id.cachemaster_list)).performItemClick(null, 1, 1);
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
		assertEquals("package:com.example.mid", details.getDataString());

		// Cleaning empties the list and logs one entry holding the total bytes cleaned.
		activity.cleanall(null);
		assertEquals(0, activity.adapter.getCount());
		assertEquals("Cleaned 5.30 MB", activity.emptyView.getText().toString());
		assertTrue(cleanLog().matches("\\d+_5300000;"));

		// The package manager still reports the same sizes, so a rescan lists both apps again.
		activity.refresh(null);
		waitForScan(activity);
		assertEquals(2, activity.adapter.getCount());
	}

	@Test
	public void noCacheShowsNoCacheText() throws Exception {
		install("com.example.small", 20000);
		CacheListActivity activity = Robolectric.setupActivity(CacheListActivity.class);
		waitForScan(activity);
		assertEquals(0, activity.adapter.getCount());
		assertEquals("No cache to clean", activity.emptyView.getText().toString());
		activity.cleanall(null);
		// Cleaning with nothing listed writes no log entry.
		assertEquals("", cleanLog());
	}

	@Test
	public void dialogButtonStopsTheScan() throws Exception {
		// Each app's size comes back through the main looper, so a long scan is still running when
		// the activity is up.
		for (int i = 0; i < 30; i++)
			install("com.example.app" + i, 5000000);
		CacheListActivity activity = Robolectric.setupActivity(CacheListActivity.class);
		View stop = activity.progressDialog.findViewById(R.id.caceh_scan_btn);
		stop.performClick();
		assertFalse(activity.loading);
		waitForScan(activity);
		assertFalse(activity.progressDialog.isShowing());
		assertTrue(activity.adapter.getCount() < 30);
	}

	@Test
	public void restartDuringTheScanListsEachAppOnce() throws Exception {
		for (int i = 0; i < 30; i++)
			install("com.example.app" + i, 5000000);
		ActivityController<CacheListActivity> controller = Robolectric.buildActivity(CacheListActivity.class).setup();
		// A restart during the scan must not add apps twice: 30 rows, not 60.
		controller.pause().stop().restart().resume();
		waitForScan(controller.get());
		assertEquals(30, controller.get().adapter.getCount());
	}
}
