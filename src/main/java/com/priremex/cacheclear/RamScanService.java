package com.priremex.cacheclear;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.Formatter;
import android.widget.RemoteViews;

/**
 * Shows used and total memory in an ongoing notification, sampled every 3 seconds by RamScanThread
 * while the service runs.
 */
public class RamScanService extends Service {
	/**
	 * Volatile so RamScanThread sees the stop. Cleared in onDestroy.
	 */
	volatile boolean running;
	long totalMemory;
	long availableMemory;
	/**
	 * Built together with the service on the main thread, so the handler runs its messages there.
	 */
	Handler handler = new RamScanHandler(this);
	private NotificationManager notificationManager;

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		running = true;
		new RamScanThread(this).start();
	}

	@Override
	public void onDestroy() {
		// Cleared before the cancel, so a late sample returns early instead of posting the
		// notification again.
		running = false;
		notificationManager.cancel(1);
		super.onDestroy();
	}

	String formatMemory(long size) {
		return Formatter.formatFileSize(this, size);
	}

	void updateMemoryView(String total, String used, int totalMB, int usedMB) {
		// A sample taken just before the service stopped does not bring the notification back.
		if (!running)
			return;
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.ram_notification);
		views.setTextViewText(R.id.ram_used, getString(R.string.memory_used, used));
		views.setTextViewText(R.id.ram_total, getString(R.string.memory_total, total));
		// Max and progress are whole MB. For example, 1024 total and 600 used fills about 59%.
		views.setProgressBar(R.id.ram_progress, totalMB, usedMB, false);
		Notification notification = new Notification(R.drawable.ic_notificaiton_logo, null, System.currentTimeMillis());
		notification.contentView = views;
		notification.contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivityGroup.class), 0);
		// The user cannot clear it; it goes only through cancel(1) in onDestroy.
		notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
		// Id 1 every time, so each sample replaces the previous notification.
		notificationManager.notify(1, notification);
	}
}
