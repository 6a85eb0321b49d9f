/*
 * Shows the clean log as a list. Each semicolon-separated time_bytes entry becomes a date string
 * followed by a formatted size. The clear button's listener is given the raw log text, the
 * preferences and the adapter. Back or the close button ends the screen.
 */
package com.priremex.cacheclear;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Date;

public class CleanLogActivity extends BaseActivity {

	private Button clearButton;
	private Button backButton;
	ArrayList logItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cleanlog);
		ListView logListView = (ListView) findViewById(R.id.cachemaster_setting_clear_log);
		SharedPreferences cleanLog = getSharedPreferences("clear_master_log",
				Context.MODE_PRIVATE);
		String cleanLogText = cleanLog.getString("clear_log", "");
		// An empty stored log becomes zero entries. Splitting an empty string would give one empty
		// element, and Long.parseLong would reject it.
		String[] logTextes = cleanLogText.equals("") ? new String[0]
				: cleanLogText.split(";");
		for (int i = 0; i < logTextes.length; i++) {
			String[] infoes = logTextes[i].split("_");
			String date = DateFormat
					.format("yyyy-MM-dd k:mm:ss", new Date(Long
							.parseLong(infoes[0]))).toString();
			long cleanedSize = Long.parseLong(infoes[1]);
			// Sizes of 0 or 1 byte show only the date. CallActivity writes 0, so its entries
			// appear this way.
			if (cleanedSize > 1) {
				String size = Formatter.formatFileSize(this, cleanedSize);
				logTextes[i] = date + "   " + size;
			} else {
				logTextes[i] = date + "   ";
			}
		}
		logItems = new ArrayList();
		// Each formatted line goes into logItems, which the adapter below shows.
		for (String logText : logTextes) {
			logItems.add(logText);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter(this,
				R.layout.listitem, logItems);
		logListView.setAdapter(adapter);
		clearButton = (Button) findViewById(R.id.cachemaster_setting_clear_log_clear);
		clearButton.setOnClickListener(new CleanLogClearListener(this,
				cleanLogText, cleanLog, adapter));
		backButton = (Button) findViewById(R.id.cachemaster_setting_clear_log_close);
		backButton.setOnClickListener(new CleanLogCloseListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the screen here, and the key event still goes to the superclass.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
