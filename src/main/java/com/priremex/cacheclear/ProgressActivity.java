package com.priremex.cacheclear;

import android.app.Activity;
import android.os.Bundle;

/**
 * The one-tap clean: runs CacheScanTask behind its progress dialog; the task finishes this screen.
 */
public class ProgressActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No content view is set here, so the task's dialog is all this screen shows.
		new CacheScanTask(this).execute();
	}
}
