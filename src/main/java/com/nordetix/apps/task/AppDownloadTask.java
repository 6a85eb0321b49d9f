package com.nordetix.apps.task;

import android.content.Context;

import com.nordetix.moreapp.util.DoPost;
import com.nordetix.moreapp.util.RCAppUtils;

import org.json.JSONObject;

/**
 * Reports to the more-apps server that an app was downloaded from a source (1: the app list).
 */
public final class AppDownloadTask implements Runnable {

	private final Context context;
	private final int appId;
	private final int source;

	/**
	 * Keeps the application context, because the task may run after the caller is gone.
	 */
	public AppDownloadTask(Context context, int appId, int source) {
		this.context = context.getApplicationContext();
		this.appId = appId;
		this.source = source;
	}

	@Override
	public void run() {
		// The reply is ignored and errors are only logged, so a lost report is not sent again.
		try {
			JSONObject report = new JSONObject();
			report.put("app_id", appId);
			report.put("source", source);
			DoPost.doPost(RCAppUtils.getMetaDataString(context, "more_apps_server") + "/download",
					report.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
