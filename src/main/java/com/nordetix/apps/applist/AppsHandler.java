package com.nordetix.apps.applist;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * Shows the list that LoadAppsTask posts (what 1); a failed load (what 2) leaves the list empty.
 */
final class AppsHandler extends Handler {

	private final RCAppListActivity activity;

	AppsHandler(RCAppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other what, such as 2, changes nothing.
		if (msg.what == 1) {
			activity.adapter = new AppListAdapter(activity.imageLoader, (List) msg.obj,
					activity, activity.displayOptions);
			activity.listView.setAdapter(activity.adapter);
		}
	}
}
