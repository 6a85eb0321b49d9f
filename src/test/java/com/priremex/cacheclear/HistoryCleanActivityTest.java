package com.priremex.cacheclear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryCleanActivityTest {

	private static HistoryCleanActivity openFromMain() {
		MainActivityGroup main = Robolectric.setupActivity(MainActivityGroup.class);
		main.findViewById(R.id.main_history).performClick();
		return Robolectric.buildActivity(HistoryCleanActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static CheckBox checkBox(HistoryCleanActivity activity, int row) {
		ListView list = (ListView) activity.findViewById(R.id.history_clean_list);
		// Reads the on-screen child, so the row must be laid out; the list shows 3 rows.
		return (CheckBox) list.getChildAt(row).findViewById(R.id.history_clean_item_checkbox);
	}

	@Test
	public void cleansOnlyTheCheckedClipboard() {
		Context context = RuntimeEnvironment.getApplication();
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("clip", "secret"));
		HistoryCleanActivity activity = openFromMain();

		// Checking only row 2 empties the clipboard and issues no content-resolver deletes.
		checkBox(activity, 2).setChecked(true);
		activity.cleanButton.performClick();

		assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertTrue(shadowOf(context.getContentResolver()).getDeleteStatements().isEmpty());
		assertEquals("Cleaned", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cleanButtonIsEnabledWhileAnItemIsChecked() {
		HistoryCleanActivity activity = openFromMain();
		assertFalse(activity.cleanButton.isEnabled());
		for (int row = 0; row < 3; row++) {
			checkBox(activity, row).setChecked(true);
			assertTrue(activity.cleanButton.isEnabled());
		}
		// The button stays enabled until the last box is cleared.
		for (int row = 0; row < 3; row++) {
			assertTrue(activity.cleanButton.isEnabled());
			checkBox(activity, row).setChecked(false);
		}
		assertFalse(activity.cleanButton.isEnabled());
	}

	@Test
	public void recycledRowKeepsEachRowsSelection() {
		HistoryCleanActivity activity = openFromMain();
		ListView list = (ListView) activity.findViewById(R.id.history_clean_list);
		checkBox(activity, 0).setChecked(true);
		// The list hands row 0's view to row 1, as it does on a scroll.
		View recycled = list.getAdapter().getView(1, list.getChildAt(0), list);
		assertFalse(((CheckBox) recycled.findViewById(R.id.history_clean_item_checkbox)).isChecked());
		// Selection is kept per position, 0 for checked row 0 and -1 for unchecked row 1, so a
		// recycled view shows its new row's own state.
		assertEquals(Integer.valueOf(0), activity.selectedTypes.get(0));
		assertEquals(Integer.valueOf(-1), activity.selectedTypes.get(1));
		assertTrue(activity.cleanButton.isEnabled());
	}
}
