package com.nordetix.apps.applist;

import android.view.View;

/**
 * Finishes the app list screen on any click.
 */
final class BackClickListener implements View.OnClickListener {

	private final RCAppListActivity activity;

	BackClickListener(RCAppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
