package com.priremex.cacheclear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.priremex.cacheclear.util.MemoryInfoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class RamScanServiceTest {
	/**
	 * Each test gets a fresh instance, so the context comes from that test's application.
	 */
	Context context = RuntimeEnvironment.getApplication();

	private void setAvailable(long bytes) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		info.availMem = bytes;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
	}

	private NotificationManager notifications() {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Waits for a notification whose used-memory text is the one given. */
	private Notification waitForUsed(String used) throws InterruptedException {
		// Polls up to 500 rounds of 10 ms, then fails with an AssertionError.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// The service posts its memory notification under id 1.
			Notification notification = shadowOf(notifications()).getNotification(1);
			if (notification != null) {
				View view = notification.contentView.apply(context, null);
				if (((TextView) view.findViewById(R.id.ram_used)).getText().toString().equals(used))
					return notification;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no notification with " + used);
	}

	@Test
	public void showsUsedAsTotalLessAvailableUntilStopped() throws Exception {
		long total = MemoryInfoUtils.getTotalMemory();
		// With a quarter of the total available, used should be three quarters; e.g. a total of 4
		// GB gives 1 GB available and 3 GB used.
		setAvailable(total / 4);
		ServiceController<RamScanService> controller = Robolectric.buildService(RamScanService.class).create();

		// Formatted with the same Formatter as the service, so rounding and units match.
		Notification first = waitForUsed("Used " + Formatter.formatFileSize(context, total - total / 4));
		View view = first.contentView.apply(context, null);
		assertEquals("Total " + Formatter.formatFileSize(context, total), ((TextView) view.findViewById(R.id.ram_total)).getText().toString());
		assertEquals(Notification.FLAG_ONGOING_EVENT, first.flags & Notification.FLAG_ONGOING_EVENT);

		// Changing the available memory while the service runs checks that it reads the value
		// again and updates the notification.
		setAvailable(total / 2);
		waitForUsed("Used " + Formatter.formatFileSize(context, total - total / 2));

		controller.destroy();
		// Destroying the service must clear its running flag and remove its notification.
		assertFalse(controller.get().running);
		assertEquals(0, shadowOf(notifications()).size());
	}
}
