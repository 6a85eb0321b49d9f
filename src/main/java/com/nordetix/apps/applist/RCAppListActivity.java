/*
 * Shows the app list screen. onCreate sets a layout without a title bar, reports the screen to
 * AppTracker, wires the back button, builds image options with memory and disk caching, and starts
 * LoadAppsTask on a new thread, whose result reaches the activity through handler. The
 * package-private fields are shared with the loader and click listener classes in this package.
 */
package com.nordetix.apps.applist;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ListView;

import com.nordetix.apps.AppTracker;
import com.nordetix.apps.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class RCAppListActivity extends Activity {
	AppListAdapter adapter;
	ListView listView;
	DisplayImageOptions displayOptions;
	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Created when the activity is constructed, before onCreate starts the loading thread that
	 * posts to it.
	 */
	Handler handler = new AppsHandler(RCAppListActivity.this);

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.com_nordetix_sdk_activity_ptr_list);
		AppTracker.onAppListShown(getApplicationContext());
		listView = (ListView) findViewById(R.id.pull_refresh_list);
		findViewById(R.id.iv_main_back).setOnClickListener(
				new BackClickListener(this));
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(android.R.color.transparent)
				.showImageOnFail(android.R.color.transparent).resetViewBeforeLoading(true).build();
		LoadAppsTask loadTask = new LoadAppsTask(RCAppListActivity.this);
		new Thread(loadTask).start();
		listView.setOnItemClickListener(new AppItemClickListener(
				RCAppListActivity.this));
	}

}
