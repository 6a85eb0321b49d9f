package com.priremex.cacheclear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.widget.Button;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {
	static final Uri SMS = Uri.parse("content://sms");
	static final Uri BOOKMARKS = Uri.parse("content://browser/bookmarks");
	static final Uri SEARCHES = Uri.parse("content://browser/searches");

	Context context;
	ContentResolver resolver;
	File thumbnail;
	File externalCache;
	File externalFile;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		resolver = context.getContentResolver();
		// One provider class serves all four authorities, so each test has its own rows to count.
		Robolectric.setupContentProvider(TableProvider.class, CallLog.AUTHORITY);
		Robolectric.setupContentProvider(TableProvider.class, "sms");
		Robolectric.setupContentProvider(TableProvider.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(TableProvider.class, "browser");
		// Call types 1–4 and SMS types 1–6: exactly one row of each survives cleaning.
		for (int type = 1; type <= 4; type++)
			insert(CallLog.Calls.CONTENT_URI, "type", type);
		for (int type = 1; type <= 6; type++)
			insert(SMS, "type", type);
		insert(ContactsContract.RawContacts.CONTENT_URI, "account_name", 1);
		// Browser cleaning keeps the row with bookmark 1 and removes the rest: 2 bookmarks + 1
		// search make 3 before.
		insert(BOOKMARKS, "bookmark", 0);
		insert(BOOKMARKS, "bookmark", 1);
		insert(SEARCHES, "search", 1);
		File external = Environment.getExternalStorageDirectory();
		thumbnail = create(new File(external, "DCIM/.thumbnails/1.jpg"));
		// The cache file sits two levels down, so deletion must be recursive; the files directory
		// must survive.
		externalCache = create(new File(external, "Android/data/com.example.a/cache/tmp/part.bin"));
		externalFile = create(new File(external, "Android/data/com.example.a/files/keep.bin"));
	}

	private void insert(Uri uri, String column, int value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		resolver.insert(uri, values);
	}

	private static File create(File file) throws Exception {
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

	private int count(Uri uri) {
		Cursor cursor = resolver.query(uri, null, null, null, null);
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}

	private static CallActivity openFromMain() {
		MainActivityGroup main = Robolectric.setupActivity(MainActivityGroup.class);
		main.findViewById(R.id.main_call_sms).performClick();
		return Robolectric.buildActivity(CallActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static void clean(CallActivity activity) throws InterruptedException {
		activity.findViewById(R.id.clean_button).performClick();
		// Cleaning ends with a toast: poll up to 300 × 10 ms = 3 s, idling the main looper.
		for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private int notifications() {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).size();
	}

	@Test
	public void cleansCheckedItemsOnlyThenLogsAndNotifies() throws Exception {
		CallActivity activity = openFromMain();
		activity.callCheck.setChecked(true);
		activity.smsCheck.setChecked(true);
		activity.thumbnailCheck.setChecked(true);
		clean(activity);

		assertEquals("Cleaned", ShadowToast.getTextOfLatestToast());
		assertEquals(1, count(CallLog.Calls.CONTENT_URI));
		assertEquals(1, count(SMS));
		assertEquals(1, count(ContactsContract.RawContacts.CONTENT_URI));
		assertEquals(3, count(BOOKMARKS) + count(SEARCHES));
		assertFalse(thumbnail.exists());
		assertTrue(externalCache.exists());
		// The call and SMS clean logs an entry of 0 bytes.
		assertTrue(CacheListActivityTest.cleanLog().matches("\\d+_0;"));
		assertEquals(1, notifications());
	}

	@Test
	public void cleansContactsBrowserAndTempFilesWithoutSoundNotification() throws Exception {
		// With "music" off, no notification is posted after cleaning.
		context.getSharedPreferences("nordetix_clear_master", Context.MODE_PRIVATE).edit().putBoolean("music", false).commit();
		CallActivity activity = openFromMain();
		activity.contactsCheck.setChecked(true);
		activity.browserCheck.setChecked(true);
		activity.tempFileCheck.setChecked(true);
		clean(activity);

		assertEquals(0, count(ContactsContract.RawContacts.CONTENT_URI));
		assertEquals(1, count(BOOKMARKS));
		assertEquals(0, count(SEARCHES));
		assertFalse(externalCache.exists());
		// Only the cache directory's contents go; the cache directory itself is kept.
		assertTrue(externalCache.getParentFile().getParentFile().exists());
		assertTrue(externalFile.exists());
		// Unchecked items are untouched: all 4 call rows stay.
		assertEquals(4, count(CallLog.Calls.CONTENT_URI));
		assertEquals(0, notifications());
	}

	@Test
	public void selectAllTogglesAndCleanButtonFollowsTheChecks() {
		CallActivity activity = openFromMain();
		Button cleanButton = (Button) activity.findViewById(R.id.clean_button);
		assertFalse(cleanButton.isEnabled());
		activity.smsCheck.setChecked(true);
		assertTrue(cleanButton.isEnabled());
		activity.smsCheck.setChecked(false);
		assertFalse(cleanButton.isEnabled());

		activity.smsCheck.setChecked(true);
		// With only some boxes checked, select all checks every box; a second tap clears them all.
		activity.findViewById(R.id.call_and_sms_select_all).performClick();
		for (CheckBox check : new CheckBox[] { activity.callCheck, activity.smsCheck, activity.contactsCheck,
				activity.browserCheck, activity.appCacheCheck, activity.thumbnailCheck, activity.tempFileCheck })
			assertTrue(check.isChecked());
		assertTrue(cleanButton.isEnabled());

		activity.findViewById(R.id.call_and_sms_select_all).performClick();
		for (CheckBox check : new CheckBox[] { activity.callCheck, activity.smsCheck, activity.contactsCheck,
				activity.browserCheck, activity.appCacheCheck, activity.thumbnailCheck, activity.tempFileCheck })
			assertFalse(check.isChecked());
		assertFalse(cleanButton.isEnabled());
	}
}
