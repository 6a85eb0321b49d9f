package com.priremex.cacheclear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CleanLogActivityTest {

	@Test
	public void listsEntriesNewestFirstAndClears() {
		Context context = RuntimeEnvironment.getApplication();
		// Recorded oldest first, shown newest first as date, time, three spaces and the size.
		CacheListActivity.recordCleanLog(context, 5300000);
		CacheListActivity.recordCleanLog(context, 300000);
		CleanLogActivity activity = Robolectric.setupActivity(CleanLogActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.cachemaster_setting_clear_log);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(((String) list.getAdapter().getItem(0)).matches("\\d{4}-\\d\\d-\\d\\d \\d+:\\d\\d:\\d\\d   300 kB"));
		assertTrue(((String) list.getAdapter().getItem(1)).endsWith("   5.30 MB"));

		activity.findViewById(R.id.cachemaster_setting_clear_log_clear).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("", CacheListActivityTest.cleanLog());
		// Clearing the log also closes the screen.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void emptyLogShowsEmptyListAndCloseFinishes() {
		CleanLogActivity activity = Robolectric.setupActivity(CleanLogActivity.class);
		assertEquals(0, ((ListView) activity.findViewById(R.id.cachemaster_setting_clear_log)).getAdapter().getCount());
		activity.findViewById(R.id.cachemaster_setting_clear_log_close).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void logKeepsTwentyEntries() {
		Context context = RuntimeEnvironment.getApplication();
		for (int i = 1; i <= 25; i++)
			CacheListActivity.recordCleanLog(context, i * 100000L);
		String[] entries = CacheListActivityTest.cleanLog().split(";");
		assertEquals(20, entries.length);
		assertTrue(entries[0].endsWith("_2500000"));
	}
}
