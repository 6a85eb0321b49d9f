package com.priremex.cacheclear;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.priremex.cacheclear.util.ServiceStarter;

/**
 * The launcher screen: one button for each screen of the app.
 */
public class MainActivityGroup extends ActivityGroup {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Runs on every creation of this screen.
		ServiceStarter.startServices(this);
	}

	/**
	 * Opens the screen for the clicked view's id. An id not listed opens nothing.
	 */
	public void open(View view) {
		Class screen = null;
		switch (view.getId()) {
		case R.id.main_cache_list:
			screen = CacheListActivity.class;
			break;
		case R.id.main_one_tap:
			screen = ProgressActivity.class;
			break;
		case R.id.main_call_sms:
			screen = CallActivity.class;
			break;
		case R.id.main_history:
			screen = HistoryCleanActivity.class;
			break;
		case R.id.main_settings:
			screen = SettingActivity.class;
			break;
		default:
			break;
		}
		if (screen != null)
			startActivity(new Intent(this, screen));
	}
}
