package com.nordetix.apps.applist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import com.nordetix.apps.ConfigManagerTest;
import com.priremex.cacheclear.CacheListActivityTest;
import com.nordetix.apps.R;
import com.nordetix.apps.database.AppsDatabaseHelper;

import moreapps.MoreAppsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class RCAppListActivityTest {
	static final String APPS = "[{\"app_id\":7,\"app_name\":\"Note Pad\",\"app_package\":\"com.example.notepad\",\"price\":\"0\",\"download_url\":\"http://127.0.0.1:1/notepad.apk\"},"
			+ "{\"app_id\":8,\"app_name\":\"Torch\",\"app_package\":\"com.example.torch\",\"price\":\"0\",\"download_url\":\"http://127.0.0.1:1/torch.apk\"},"
			+ "{\"app_id\":9,\"app_name\":\"Weather\",\"app_package\":\"com.example.weather\",\"price\":\"1\",\"download_url\":\"http://127.0.0.1:1/weather.apk\"}]";

	Context context;
	MoreAppsServer server;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Each test starts with the three apps saved in the app's database.
		server = ConfigManagerTest.serveAndSave(context, APPS);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Registers the package with no cache and a launcher activity, so the package manager reports
	 * it as launchable.
	 */
	private static void install(Context context, String packageName) throws Exception {
		CacheListActivityTest.install(packageName, 0);
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, launcher);
	}

	private static RCAppListActivity startList() throws InterruptedException {
		RCAppListActivity activity = Robolectric.setupActivity(RCAppListActivity.class);
		// The adapter appears only after the load finishes off the main thread: poll up to 100 ×
		// 20 ms = 2 s, idling the main looper so the posted result runs.
		for (int i = 0; i < 100 && activity.adapter == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	private static String label(RCAppListActivity activity, int position) {
		return ((TextView) activity.adapter.getView(position, null, activity.listView).findViewById(R.id.adapter_tv_free))
				.getText().toString();
	}

	@Test
	public void listsSavedAppsInstalledLastAndTapReportsAndOpens() throws Exception {
		install(context, "com.example.torch");
		RCAppListActivity activity = startList();

		// Torch is installed, so it moves to the end; the others keep the server order.
		assertEquals(3, activity.adapter.getCount());
		assertEquals("Note Pad", activity.adapter.getAppAt(0).getName());
		assertEquals("Weather", activity.adapter.getAppAt(1).getName());
		assertEquals("Torch", activity.adapter.getAppAt(2).getName());
		assertEquals("Free", label(activity, 0));
		assertEquals("Free", label(activity, 1));
		assertEquals("Open", label(activity, 2));

		// Tapping an app that isn't installed opens its download URL and reports the download to
		// the server.
		activity.listView.performItemClick(null, 0, 0);
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://127.0.0.1:1/notepad.apk", download.getDataString());
		// The report reaches the server from another thread, so wait up to 2 s for it.
		for (int i = 0; i < 100 && server.downloads() == 0; i++)
			Thread.sleep(20);
		assertEquals(1, server.downloads());

		// Tapping an installed app starts that package.
		activity.listView.performItemClick(null, 2, 2);
		assertEquals("com.example.torch", shadowOf(activity).getNextStartedActivity().getPackage());

		activity.findViewById(R.id.iv_main_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void failedLoadLeavesListEmpty() throws Exception {
		// Without the table the load fails.
		new AppsDatabaseHelper(context).getWritableDatabase().execSQL("DROP TABLE apps");
		RCAppListActivity activity = startList();
		// Idle another 20 × 20 ms so a late result would still show before the assertions.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(activity.adapter);
		assertEquals(0, activity.listView.getCount());
	}
}
