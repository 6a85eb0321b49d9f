package com.priremex.cacheclear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.priremex.cacheclear.util.MemoryInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
	Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// The deletion list is static and outlives a test, so it is emptied for each test.
		PackageManagerShadow.cacheDeletions.clear();
	}

	private Notification onlyNotification() {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(manager).size());
		return shadowOf(manager).getAllNotifications().get(0);
	}

	/** The alarm that broadcasts this action, or null. */
	static ShadowAlarmManager.ScheduledAlarm alarm(Context context, String action) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms())
			if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction()))
				return alarm;
		return null;
	}

	private void send(String action) {
		context.sendBroadcast(new Intent(action));
		// Idling the main looper runs the receivers the broadcast queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void autoCleanBroadcastCleansLogsAndNotifiesTheSize() {
		// 5,000,000 + 300,000 = 5,300,000 bytes, shown as "5.30 MB" and logged as
		// "<time>_5300000;".
		CacheListActivityTest.install("com.example.big", 5000000);
		CacheListActivityTest.install("com.example.mid", 300000);
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("clip", "secret"));
		Robolectric.buildService(AutoCleanService.class).create();

		send("com.priremex.cacheclear.action.CACHECLEAR");

		assertEquals("Cache Clear", onlyNotification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("5.30 MB cleaned", onlyNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(MainActivityGroup.class.getName(),
				shadowOf(onlyNotification().contentIntent).getSavedIntent().getComponent().getClassName());
		assertTrue(CacheListActivityTest.cleanLog().matches("\\d+_5300000;"));
		assertTrue(PackageManagerShadow.cacheDeletions.containsAll(Arrays.asList("com.example.big", "com.example.mid")));
		// Auto clean also empties the clipboard text.
		assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void autoCleanWithNoCacheWritesNoLogEntry() {
		// This little cache isn't cleaned, so the notice reads "0 B cleaned" and the log stays
		// empty.
		CacheListActivityTest.install("com.example.small", 20000);
		Robolectric.buildService(AutoCleanService.class).create();
		send("com.priremex.cacheclear.action.CACHECLEAR");
		assertEquals("0 B cleaned", onlyNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("", CacheListActivityTest.cleanLog());
	}

	@Test
	public void autoCleanServiceArmsTheAlarmWhenAutoCleanIsOn() {
		// With auto clean on, frequency "2" arms a daily repeat.
		context.getSharedPreferences("nordetix_clear_master", Context.MODE_PRIVATE).edit()
				.putBoolean("auto_clean", true).putString("clean_frequency", "2").commit();
		Robolectric.buildService(AutoCleanService.class).create();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm(context, "com.priremex.cacheclear.action.CACHECLEAR").getIntervalMs());
	}

	@Test
	public void bootStartsServicesAndArmsMemoryCheck() {
		send(Intent.ACTION_BOOT_COMPLETED);
		assertEquals(AutoCleanService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		assertTrue(alarm(context, "com.priremex.cacheclear.action.MEMORYCHECK") != null);
	}

	@Test
	public void memoryCheckWarnsOnlyWhenLessThanHalfIsFreeAndArmsTheNextCheckIn48Hours() {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		for (int tenthsFree : new int[] { 1, 9 }) {
			// Divides before multiplying, so 10% and 90% free: a total of 2,000,000,000 gives
			// 200,000,000 and 1,800,000,000.
			memory.availMem = MemoryInfoUtils.getTotalMemory() / 10 * tenthsFree;
			shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
			long before = System.currentTimeMillis();
			send("com.priremex.cacheclear.action.MEMORYCHECK");
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			assertEquals(tenthsFree == 1 ? 1 : 0, shadowOf(manager).size());
			if (tenthsFree == 1)
				assertEquals("Memory is running low: tap to clean", onlyNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			// Cleared so the next round counts only its own notification.
			manager.cancelAll();
			long next = alarm(context, "com.priremex.cacheclear.action.MEMORYCHECK").getTriggerAtMs() - before;
			// The next check is armed 48 hours out whether or not it warned; 60 s of slack covers
			// the test's own run time.
			assertTrue(next >= 48 * AlarmManager.INTERVAL_HOUR && next < 48 * AlarmManager.INTERVAL_HOUR + 60000);
		}
	}
}
