package com.priremex.cacheclear;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the histories the app can clean: Gmail search history, Market search suggestions and the
 * clipboard. A checked row holds its index in selectedTypes, an unchecked one -1.
 */
public class HistoryCleanActivity extends Activity implements View.OnClickListener {
	/**
	 * Three slots in the order of R.array.history_items: search history, suggestions, clipboard.
	 */
	List selectedTypes = new ArrayList();
	Button cleanButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_clean);
		for (int i = 0; i < 3; i++) {
			selectedTypes.add(Integer.valueOf(-1));
		}
		ListView listView = (ListView) findViewById(R.id.history_clean_list);
		listView.setAdapter(new HistoryCleanAdapter(this, getResources().getStringArray(R.array.history_items)));
		cleanButton = (Button) findViewById(R.id.history_clean_button);
		// Disabled at start, so nothing is cleaned until it is enabled.
		cleanButton.setEnabled(false);
		cleanButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any value of 0 or more counts as checked. Each type is cleared on its own.
		if (((Integer) selectedTypes.get(0)).intValue() >= 0)
			CacheUtils.clearSearchHistory(this);
		if (((Integer) selectedTypes.get(1)).intValue() >= 0)
			CacheUtils.clearSuggestions(this);
		if (((Integer) selectedTypes.get(2)).intValue() >= 0)
			CacheUtils.clearClipboard(this);
		// Shown whether or not any row was checked.
		Toast.makeText(this, R.string.clear_success, Toast.LENGTH_SHORT).show();
	}
}
