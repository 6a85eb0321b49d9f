package com.priremex.cacheclear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	/**
	 * The action carried by the auto-clean alarm's intent.
	 */
	static final String CACHECLEAR = "com.priremex.cacheclear.action.CACHECLEAR";

	private static SettingActivity openFromMain() {
		MainActivityGroup main = Robolectric.setupActivity(MainActivityGroup.class);
		main.findViewById(R.id.main_settings).performClick();
		return Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static void click(SettingActivity activity, String key) {
		// Passing the preference screen makes this act like a tap, which toggles a check box
		// preference.
		activity.findPreference(key).performClick(activity.getPreferenceScreen());
	}

	@Test
	public void autoCleanArmsAlarmAtCleanTimeAndTurnsOffCancels() {
		SettingActivity activity = openFromMain();
		CleanTimePreference cleanTime = (CleanTimePreference) activity.findPreference("clean_time");
		// Picks 8:00; -1 is the value of DialogInterface.BUTTON_POSITIVE, and the dismiss after it
		// should store the time, as asserted below.
		cleanTime.onTimeSet(null, 8, 0);
		cleanTime.dialogResult = -1;
		cleanTime.onDismiss(null);
		((ListPreference) activity.findPreference("clean_frequency")).setValue("1");
		// Taken before the click; the check below allows a minute of slack before this time.
		long now = System.currentTimeMillis();
		click(activity, "auto_clean");

		ShadowAlarmManager.ScheduledAlarm alarm = BackgroundJobsTest.alarm(activity, CACHECLEAR);
		assertEquals(AlarmManager.INTERVAL_DAY / 2, alarm.getIntervalMs());
		// the first of 8:00 and 20:00 that has not passed
		Calendar first = Calendar.getInstance();
		first.setTimeInMillis(alarm.getTriggerAtMs());
		// The hour modulo 12 accepts both 8:00 and 20:00.
		assertEquals(8, first.get(Calendar.HOUR_OF_DAY) % 12);
		assertEquals(0, first.get(Calendar.MINUTE));
		assertTrue(alarm.getTriggerAtMs() > now - 60000 && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY / 2);
		// Stored as H:MM, with no leading zero on the hour.
		assertEquals("8:00", activity.getSharedPreferences("nordetix_clear_master", Context.MODE_PRIVATE).getString("clean_time", null));

		click(activity, "auto_clean");
		// A second click turns auto clean off and must cancel the alarm.
		assertNull(BackgroundJobsTest.alarm(activity, CACHECLEAR));
	}

	@Test
	public void memoryNotificationStartsAndStopsTheMonitorAndLogOpens() {
		SettingActivity activity = openFromMain();
		click(activity, "show_notification");
		assertTrue(activity.getSharedPreferences("nordetix_clear_master", Context.MODE_PRIVATE).getBoolean("show_notification", false));
		Intent started;
		// Skips other services started earlier; if RamScanService never appears, started ends as
		// null and the assert fails.
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
				&& !started.getComponent().getClassName().equals(RamScanService.class.getName()))
			;
		assertTrue(started != null);
		click(activity, "show_notification");
		assertFalse(activity.getSharedPreferences("nordetix_clear_master", Context.MODE_PRIVATE).getBoolean("show_notification", true));
		assertEquals(RamScanService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());

		click(activity, "clean_log");
		assertEquals(CleanLogActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
