package com.nordetix.apps;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.nordetix.apps.database.AppDao;
import com.nordetix.apps.model.AppItem;
import com.nordetix.moreapp.util.DoPost;
import com.nordetix.moreapp.util.RCAppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Keeps the maker's app list: the saved list feeds the company package set, and once a day the
 * list is asked anew of the more-apps server.
 */
public final class ConfigManager {
	/**
	 * Replaced whenever it is asked for with a different application context.
	 */
	private static ConfigManager instance;

	private final Context context;

	/**
	 * Set only when a request starts. It stays null when the last request is under a day old.
	 */
	Thread requestThread;

	private ConfigManager(Context context) {
		this.context = context;
	}

	public static synchronized ConfigManager getInstance(Context context) {
		// One manager for each application
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new ConfigManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Fills the package set from the saved list at once. The server is asked in the background
	 * only when the last successful request is over a day old; the stored time starts at 0, so a
	 * first start always asks.
	 */
	public void initialize() {
		refreshPackages();
		long lastRequest = context.getSharedPreferences("more_apps", Context.MODE_PRIVATE)
				.getLong("android_app_last_request_time", 0);
		if (System.currentTimeMillis() - lastRequest > DateUtils.DAY_IN_MILLIS) {
			requestThread = new Thread() {
				public void run() {
					requestApps();
				}
			};
			requestThread.start();
		}
	}

	/**
	 * A failed request keeps the saved list and the last request time, so the next start asks
	 * again.
	 */
	void requestApps() {
		try {
			JSONObject request = new JSONObject();
			request.put("app_id", RCAppUtils.getRCAdId(context));
			String reply = DoPost.doPost(RCAppUtils.getMetaDataString(context, "more_apps_server") + "/apps",
					request.toString());
			// A reply that is not JSON throws and is caught below, keeping the old list.
			JSONObject object = new JSONObject(reply);
			if (object.optInt("status", -1) != 0) {
				return;
			}
			JSONArray apps = object.getJSONArray("apps");
			List<AppItem> items = new ArrayList<AppItem>();
			for (int i = 0; i < apps.length(); i++) {
				JSONObject app = apps.getJSONObject(i);
				// app_id, app_name and app_package are required, and one missing entry drops the
				// whole reply. The other keys default to an empty string or 0.
				items.add(new AppItem(app.getInt("app_id"), app.getString("app_name"),
						app.getString("app_package"), app.optString("icon_url"),
						app.optString("detail_url"), app.optString("desc"), app.optInt("level"),
						app.optString("price"), app.optInt("comment_count"), app.optString("cate"),
						app.optInt("state"), app.optString("download_url")));
			}
			// Saved before the time is written, so a failure here leaves the old time and the next
			// start asks again.
			AppDao.getInstance(context).saveAll(items);
			refreshPackages();
			SharedPreferences prefs = context.getSharedPreferences("more_apps", Context.MODE_PRIVATE);
			prefs.edit().putLong("android_app_last_request_time", System.currentTimeMillis()).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void refreshPackages() {
		Set<String> packages = RCAppUtils.getAllCompanyApplicationPackages();
		// Cleared and refilled in place, because RCAppUtils hands out this one shared set.
		packages.clear();
		for (AppItem item : AppDao.getInstance(context).loadAll()) {
			packages.add(item.getPackageName());
		}
	}
}
