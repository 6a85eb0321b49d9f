package com.priremex.cacheclear;

import android.app.Activity;
import android.os.Bundle;

/**
 * Records each screen with the application while it lives, so restartApp can finish it.
 */
public class BaseActivity extends Activity {

	/**
	 * Subclasses must call through to onCreate and onDestroy, or restartApp misses the screen or
	 * keeps a finished one.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((CacheClearApplication) getApplication()).addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((CacheClearApplication) getApplication()).removeActivity(this);
	}
}
