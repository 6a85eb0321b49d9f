package com.priremex.cacheclear;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.priremex.cacheclear.util.CallClearUtil;
import com.priremex.cacheclear.util.SettingsHelper;

import java.util.Calendar;

/**
 * The settings, kept in "nordetix_clear_master". A change of auto clean, frequency or clean time
 * arms the auto-clean alarm again, or cancels it when auto clean is off.
 */
public class SettingActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Repeats the CACHECLEAR broadcast every interval, first at the clean time ("H:mm", midnight
	 * when none is set) moved on by whole intervals to the first one not yet passed.
	 */
	public static void scheduleAutoClean(Context context, long interval) {
		// A time without ':' or with a part that is not a number throws here, and no alarm is set.
		String[] time = context.getSharedPreferences("nordetix_clear_master", Context.MODE_PRIVATE)
				.getString("clean_time", "0:00").split(":");
		int hour = Integer.parseInt(time[0]);
		int minute = Integer.parseInt(time[1]);
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// The interval is counted in whole hours: a day gives 24, and an interval under an hour
		// gives 0.
		calendar.add(Calendar.HOUR_OF_DAY, CallClearUtil.computeFireHour(hour, minute, (int) (interval / AlarmManager.INTERVAL_HOUR)));
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Uses the same PendingIntent as autoCleanIntent, so a new call replaces the earlier
		// alarm.
		manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), interval, autoCleanIntent(context));
	}

	private static PendingIntent autoCleanIntent(Context context) {
		// Request code 0 and no extras make every call match the same intent, which cancel relies
		// on.
		return PendingIntent.getBroadcast(context, 0, new Intent("com.priremex.cacheclear.action.CACHECLEAR"), 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before addPreferencesFromResource, so the preferences read and write this
		// file.
		getPreferenceManager().setSharedPreferencesName("nordetix_clear_master");
		addPreferencesFromResource(R.xml.setting);
		findPreference("show_notification").setOnPreferenceChangeListener(new ScanToggleListener(this));
		findPreference("clean_log").setOnPreferenceClickListener(new CleanLogOpenListener(this));
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
		// Only these three keys affect the alarm. show_notification has its own listener.
		if (!key.equals("auto_clean") && !key.equals("clean_frequency") && !key.equals("clean_time"))
			return;
		if (SettingsHelper.isAutoClean(this)) {
			CacheClearReceiver.setCleanInterval(this);
		} else {
			((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(autoCleanIntent(this));
		}
	}
}
