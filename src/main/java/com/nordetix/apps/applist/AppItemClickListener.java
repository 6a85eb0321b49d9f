/*
 * Handles a tap on a row of the app list by looking up the tapped entry in the activity's adapter,
 * recording an analytics event named after it, queueing an AppDownloadTask for its id on the
 * shared thread pool, and then starting the app through its download URL and package name.
 */
package com.nordetix.apps.applist;

import android.view.View;
import android.widget.AdapterView;

import com.nordetix.apps.model.AppItem;
import com.nordetix.apps.task.AppDownloadTask;
import com.nordetix.moreapp.util.RCAppUtils;
import com.nordetix.moreapp.util.RCThreadPool;
import com.umeng.analytics.MobclickAgent;

final class AppItemClickListener implements AdapterView.OnItemClickListener {

	private final RCAppListActivity activity;

	AppItemClickListener(RCAppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The position indexes the adapter's list directly, so it must match the adapter's current
		// data.
		final AppItem item = activity.adapter.getAppAt(position);
		MobclickAgent.onEvent(activity.getApplicationContext(), "C_MORE",
				"c_more_" + item.getName());
		AppDownloadTask downloadRequest = new AppDownloadTask(activity,
				item.getAppId(), 1);
		RCThreadPool.getInstance().addTask(downloadRequest);
		RCAppUtils.startApplicationByDownloadUrl(activity, item.getDownloadUrl(),
				item.getPackageName());
	}
}
