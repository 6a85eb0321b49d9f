/*
 * Arms a single MEMORYCHECK broadcast, due 48 hours after the call, through AlarmManager.
 */
package com.priremex.cacheclear.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public final class AutoCleanAlarm {
	

	public static void scheduleMemoryCheck(Context context) {
		Intent intent = new Intent("com.priremex.cacheclear.action.MEMORYCHECK");
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
		// Cancelling a matching PendingIntent first replaces any earlier alarm, so repeated calls
		// leave only one check pending.
		manager.cancel(pendingIntent);
		// 48 × 60 × 60 × 1000 = 172,800,000 ms after the current wall-clock time. With RTC,
		// delivery may wait until the device wakes.
		long triggerTime = Calendar.getInstance().getTimeInMillis() + 48L * 60L * 60L * 1000L;
		manager.set(AlarmManager.RTC, triggerTime, pendingIntent);
	}

}
