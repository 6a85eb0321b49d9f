/*
 * Handles three broadcasts. After boot it starts the app's services. On the cache-clear action it
 * totals and then deletes every installed app's cache, wipes search history, the clipboard and
 * suggestions, logs the freed size and posts a notification. On the memory-check action it warns
 * when memory is low and then schedules the next check. setCleanInterval turns the stored
 * frequency code into an alarm period. Both notifications use id 0, so a newer one replaces an
 * older one.
 */
package com.priremex.cacheclear;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.format.Formatter;

import com.priremex.cacheclear.util.AutoCleanAlarm;
import com.priremex.cacheclear.util.MemoryCheckUtil;
import com.priremex.cacheclear.util.ServiceStarter;
import com.priremex.cacheclear.util.SettingsHelper;

import java.util.Iterator;
import java.util.List;

public class CacheClearReceiver extends BroadcastReceiver{
	/**
	 * Loaded again on each onReceive and read only by the memory-check branch.
	 */
	private SharedPreferences prefs;
	
	/**
	 * Codes 1 to 5 mean 12 hours, 1, 2, 3 and 7 days, and codes 6 to 10 mean 1, 2, 3, 4 and 8
	 * hours. For example, code 3 gives INTERVAL_DAY*2, which is 172,800,000 ms. Any other code
	 * makes no scheduling call.
	 */
	public static void setCleanInterval(Context context){
		
		switch (SettingsHelper.getCleanFrequency(context)) {
		case 1:
			SettingActivity.scheduleAutoClean(context, AlarmManager.INTERVAL_DAY / 2);
			break;
		case 2:
			SettingActivity.scheduleAutoClean(context, AlarmManager.INTERVAL_DAY);
			break;
		case 3:
			SettingActivity.scheduleAutoClean(context, AlarmManager.INTERVAL_DAY*2);
			break;
		case 4:
			SettingActivity.scheduleAutoClean(context, AlarmManager.INTERVAL_DAY*3);
			break;
		case 5:
			SettingActivity.scheduleAutoClean(context, AlarmManager.INTERVAL_DAY*7);
			break;
		case 6:
			SettingActivity.scheduleAutoClean(context, AlarmManager.INTERVAL_HOUR);
			break;
		case 7:
			SettingActivity.scheduleAutoClean(context, AlarmManager.INTERVAL_HOUR * 2);
			break;
		case 8:
			SettingActivity.scheduleAutoClean(context, AlarmManager.INTERVAL_HOUR * 3);
			break;
		case 9:
			SettingActivity.scheduleAutoClean(context, AlarmManager.INTERVAL_HOUR * 4);
			break;
		case 10:
			SettingActivity.scheduleAutoClean(context, AlarmManager.INTERVAL_HOUR * 8);
			break;
		default:
			break;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		prefs = context.getSharedPreferences("nordetix_clear_master", Context.MODE_PRIVATE);
		
		if (action.equals("android.intent.action.BOOT_COMPLETED")) {
			// This path does no cleaning; it only starts the app's services after boot.
			ServiceStarter.startServices(context);
		} else {
			if(action.equals("com.priremex.cacheclear.action.CACHECLEAR")) {
				PackageManager packageManager = context.getPackageManager();
				// Flag 0 lists every installed application without extra metadata.
				List apps = packageManager.getInstalledApplications(0);
				long cleanSize = 0;
				// The total is measured in its own loop before the deletion loop below, so it
				// reflects what is about to be freed. For example, caches of 2 MB and 3 MB give a
				// cleanSize of 5 MB.
				for (Iterator it = apps.iterator(); it.hasNext();) {
					ApplicationInfo appInfo = (ApplicationInfo) it.next();
					long appsize = CacheUtils.getPackageCacheSize(appInfo.packageName, packageManager);
					cleanSize += appsize;
				}
				// A zero total writes no log entry, but the notification below is still posted
				// with a size of zero.
				if(cleanSize > 0){
					CacheListActivity.recordCleanLog(context, cleanSize);		
				}
				for (Iterator it = apps.iterator(); it.hasNext();) {
					ApplicationInfo appInfo = (ApplicationInfo) it.next();
					CacheUtils.deleteAppCache(packageManager,
							appInfo.packageName);
				}
				// These three run after the per-app deletions, and they run even when no app had
				// any cache.
				CacheUtils.clearSearchHistory(context);
				CacheUtils.clearClipboard(context);
				CacheUtils.clearSuggestions(context);
				
				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				Intent notificationIntent = new Intent(context,
						MainActivityGroup.class);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				PendingIntent pIntent = PendingIntent.getActivity(context, 0,
						notificationIntent,
						PendingIntent.FLAG_CANCEL_CURRENT);
				Notification notification = new Notification(
						R.drawable.ic_notificaiton_logo, context
								.getString(R.string.short_name),
						System.currentTimeMillis());
				SharedPreferences masterSetting = context.getSharedPreferences("nordetix_clear_master",
						Context.MODE_PRIVATE);
				// Sound here defaults to off, while the memory-check branch defaults to on.
				boolean playSound = masterSetting.getBoolean("music", false);
				if(playSound)
					notification.defaults = Notification.DEFAULT_SOUND;
				// Set after defaults, and auto-cancel dismisses the notification when the user
				// taps it.
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.setLatestEventInfo(
						context,
						context.getString(R.string.short_name),
						context.getString(R.string.auto_clean_notification, Formatter.formatFileSize(context,  cleanSize)),
						pIntent);
				// Uses the same id as the low-memory warning, so each replaces the other.
				notificationManager.notify(0, notification);
			} else if(action.equals("com.priremex.cacheclear.action.MEMORYCHECK")) {
				// No notification is posted unless memory is low.
				if (MemoryCheckUtil.isAavailableMemoryLow(context)) {
					NotificationManager notificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					Intent notificationIntent = new Intent(context,
							MainActivityGroup.class);
					notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					PendingIntent pIntent = PendingIntent.getActivity(context, 0,
							notificationIntent,
							PendingIntent.FLAG_CANCEL_CURRENT);
					Notification notification = new Notification(
							R.drawable.ic_notificaiton_logo, context
									.getString(R.string.short_name),
							System.currentTimeMillis());
					boolean playSound = prefs.getBoolean("music", true);
					if(playSound)
						notification.defaults = Notification.DEFAULT_SOUND;
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					notification.setLatestEventInfo(
							context,
							context.getString(R.string.short_name),
							context.getString(R.string.memory_low_warn),
							pIntent);
					notificationManager.notify(0, notification);
				}
		        // This runs whether or not a warning was posted, so every memory-check broadcast
		        // schedules the next one.
		        AutoCleanAlarm.scheduleMemoryCheck(context);
			}
		}
	}
	

}
