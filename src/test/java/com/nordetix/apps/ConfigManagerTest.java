package com.nordetix.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.nordetix.apps.database.AppDao;
import com.nordetix.apps.model.AppItem;
import com.nordetix.moreapp.util.RCAppUtils;

import moreapps.MoreAppsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
	/**
	 * The second entry alone carries a "level" (4), and a test reads it at saved index 1, so the
	 * saved list must keep this order.
	 */
	static final String APPS = "[{\"app_id\":7,\"app_name\":\"Note Pad\",\"app_package\":\"com.example.notepad\","
			+ "\"icon_url\":\"\",\"price\":\"0\",\"download_url\":\"http://127.0.0.1:1/notepad.apk\"},"
			+ "{\"app_id\":8,\"app_name\":\"Torch\",\"app_package\":\"com.example.torch\",\"level\":4,"
			+ "\"icon_url\":\"\",\"price\":\"0\",\"download_url\":\"http://127.0.0.1:1/torch.apk\"}]";

	Context context;
	MoreAppsServer server;

	/** Starts the stand-in server with a list and points the app's setting at it. */
	public static MoreAppsServer startServer(Context context, String apps) throws Exception {
		File file = File.createTempFile("apps", ".json");
		Files.write(file.toPath(), apps.getBytes("UTF-8"));
		MoreAppsServer server = new MoreAppsServer(file.getPath(), 0);
		pointAt(context, server.url());
		return server;
	}

	static void pointAt(Context context, String url) {
		// Writes the URL into the meta-data Robolectric keeps for this package, so the app reads
		// it when it next looks up "more_apps_server".
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
				.applicationInfo.metaData.putString("more_apps_server", url);
	}

	/** The application's start asks the placeholder host; that request ends before a test's own. */
	public static void waitForStartRequest(Context context) throws Exception {
		Thread start = ConfigManager.getInstance(context).requestThread;
		if (start != null)
			start.join();
		// AppDao is one for the process; each test's application has a database of its own.
		Field instance = AppDao.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the field makes the next getInstance build an AppDao on this test's context,
		// not on an earlier test's database.
		instance.set(null, null);
	}

	/** Serves a list as the app's more-apps server and lets the app save it. */
	public static MoreAppsServer serveAndSave(Context context, String apps) throws Exception {
		waitForStartRequest(context);
		MoreAppsServer server = startServer(context, apps);
		ConfigManager manager = ConfigManager.getInstance(context);
		manager.initialize();
		manager.requestThread.join();
		return server;
	}

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		waitForStartRequest(context);
		server = startServer(context, APPS);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void initialize() throws InterruptedException {
		ConfigManager manager = ConfigManager.getInstance(context);
		// Cleared first so a thread from an earlier call is never joined; if initialize starts no
		// request, there is nothing to wait for.
		manager.requestThread = null;
		manager.initialize();
		if (manager.requestThread != null)
			manager.requestThread.join();
	}

	private long lastRequest() {
		return context.getSharedPreferences("more_apps", Context.MODE_PRIVATE).getLong("android_app_last_request_time", 0);
	}

	@Test
	public void refreshSavesServerListAndCompanyPackagesOncePerDay() throws Exception {
		initialize();
		List<AppItem> saved = AppDao.getInstance(context).loadAll();
		assertEquals(2, saved.size());
		assertEquals("Note Pad", saved.get(0).getName());
		assertEquals(4, saved.get(1).getLevel());
		assertTrue(RCAppUtils.getAllCompanyApplicationPackages().containsAll(Arrays.asList("com.example.notepad", "com.example.torch")));
		// A successful request stores its time, and that time is what holds back a second request
		// the same day.
		assertNotEquals(0, lastRequest());
		assertEquals(1, server.requests());

		// A second start the same day asks nothing, so the count stays at 1.
		initialize();
		assertEquals(1, server.requests());
	}

	@Test
	public void failedRequestKeepsSavedListAndAsksAgainNextStart() throws Exception {
		initialize();
		// A stored time of 0 makes the next start ask again, although a request already succeeded.
		context.getSharedPreferences("more_apps", Context.MODE_PRIVATE).edit().putLong("android_app_last_request_time", 0).commit();
		server.stop();
		// Emptied so the assertion below shows the packages came back from the saved list, since
		// the server is down.
		RCAppUtils.getAllCompanyApplicationPackages().clear();

		initialize();
		assertEquals(2, AppDao.getInstance(context).loadAll().size());
		assertTrue(RCAppUtils.getAllCompanyApplicationPackages().contains("com.example.torch"));
		// A failed request leaves the time at 0, so the next start asks again.
		assertEquals(0, lastRequest());
	}
}
