/*
 * Starts AutoCleanService and arms the 48-hour memory-check alarm on every call. RamScanService
 * starts only when the show_notification setting is on.
 */
package com.priremex.cacheclear.util;

import android.content.Context;
import android.content.Intent;

import com.priremex.cacheclear.AutoCleanService;
import com.priremex.cacheclear.RamScanService;

public final class ServiceStarter {
	
	public static void startServices(Context context) {
		Intent scheduleIntent = new Intent(context, AutoCleanService.class);
		context.startService(scheduleIntent);
		AutoCleanAlarm.scheduleMemoryCheck(context);

		if (SettingsHelper.isShowNotification(context)) {
			Intent notificationIntent = new Intent(context, RamScanService.class);
			context.startService(notificationIntent);
		}
	}

}
