/*
 * Loads the stored app list on a background thread, moves entries whose package is installed to
 * the end, and posts the result to the activity's handler. The list goes in a message with what 1;
 * any exception during loading or the install check instead sends an empty message with what 2.
 */
package com.nordetix.apps.applist;

import android.os.Message;

import com.nordetix.apps.database.AppDao;
import com.nordetix.apps.database.AppRepository;
import com.nordetix.apps.model.AppItem;
import com.nordetix.moreapp.util.RCAppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class LoadAppsTask implements Runnable {

	private final RCAppListActivity activity;

	LoadAppsTask(RCAppListActivity activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			AppRepository repository = AppDao.getInstance(activity);
			List apps = repository.loadAll();
			List installedApps = new ArrayList();
			if (apps.size() > 0) {
				// Each entry is checked once; installed entries are collected in their original
				// order.
				for (Iterator it = apps.iterator(); it.hasNext();) {
					AppItem item = (AppItem) it.next();
					if (RCAppUtils.isApplicationInstalled(activity, item.getPackageName())) {
						installedApps.add(item);
					}
				}
				// Installed apps are moved to the end of the list
				if (installedApps.size() > 0) {
					// Example: stored order A, B, C with B installed becomes A, C, B, keeping the
					// relative order of both groups.
					apps.removeAll(installedApps);
					apps.addAll(installedApps);
				}
			}
			Message message = new Message();
			message.obj = apps;
			message.what = 1;
			activity.handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(2);
		}
	}
}
