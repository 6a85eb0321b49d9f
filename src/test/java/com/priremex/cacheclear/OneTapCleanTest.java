package com.priremex.cacheclear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OneTapCleanTest {

	@Before
	public void setUp() {
		// The list is static and shared by every test, so it is emptied before each test.
		PackageManagerShadow.cacheDeletions.clear();
	}

	/** Starts the one-tap clean from the main screen and returns the screen it ends on. */
	static Intent oneTapClean() throws InterruptedException {
		MainActivityGroup main = Robolectric.setupActivity(MainActivityGroup.class);
		main.findViewById(R.id.main_one_tap).performClick();
		// Robolectric does not start the next screen itself, so ProgressActivity is built from the
		// intent that main recorded.
		ProgressActivity progress = Robolectric.buildActivity(ProgressActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// Waits up to 300 rounds of 10 ms for the progress screen to finish. If it never finishes,
		// whatever it started, possibly null, is returned.
		for (int i = 0; i < 300 && !progress.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return shadowOf(progress).getNextStartedActivity();
	}

	@Test
	public void cleansCachesAndClipboardThenShowsTotal() throws Exception {
		CacheListActivityTest.install("com.example.big", 5000000);
		CacheListActivityTest.install("com.example.mid", 300000);
		Context context = RuntimeEnvironment.getApplication();
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("clip", "secret"));

		Intent summary = oneTapClean();

		// 5000000 + 300000 bytes.
		assertEquals(5300000, summary.getLongExtra("widgetCacheCleanSize", 0));
		assertTrue(PackageManagerShadow.cacheDeletions.containsAll(java.util.Arrays.asList("com.example.big", "com.example.mid")));
		assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// Exactly one log entry: digits, "_", the cleaned bytes, ";".
		assertTrue(CacheListActivityTest.cleanLog().matches("\\d+_5300000;"));

		CleanListActivity list = Robolectric.buildActivity(CleanListActivity.class, summary).setup().get();
		// 5,300,000 bytes shows as "5.30 MB".
		assertEquals("5.30 MB cleaned", ((TextView) list.findViewById(R.id.clean_list_size)).getText().toString());
		long now = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		assertTrue(list.isFinishing());

		CleanListActivity waiting = Robolectric.buildActivity(CleanListActivity.class, summary).setup().get();
		// Without a touch, the summary must close on its own within 5.5 s of real time.
		Thread.sleep(5500);
		assertTrue(waiting.isFinishing());
	}

	@Test
	public void emptyScanWritesNoLogEntry() throws Exception {
		CacheListActivityTest.install("com.example.small", 20000);
		Intent summary = oneTapClean();
		// A 20000-byte cache gives a total of 0. The default of -1 makes sure the extra is
		// present.
		assertEquals(0, summary.getLongExtra("widgetCacheCleanSize", -1));
		assertEquals("", CacheListActivityTest.cleanLog());
	}
}
