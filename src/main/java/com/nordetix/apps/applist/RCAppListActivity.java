package com.nordetix.apps.applist;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ListView;

import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.a.a.b.f_2;
import com.nordetix.apps.AppTracker;
import com.nordetix.apps.R;

/**
 * Screen listing apps from the local database; loading runs on a background thread and results
 * arrive through the handler.
 */
public final class RCAppListActivity extends Activity {
	AppListAdapter adapter;
	ListView listView;
	d_2 displayOptions;
	f_2 imageLoader = f_2.a();

	Handler handler = new AppsHandler(RCAppListActivity.this);

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.com_nordetix_sdk_activity_ptr_list);
		AppTracker.onAppListShown(getApplicationContext());
		listView = (ListView) findViewById(R.id.pull_refresh_list);
		findViewById(R.id.iv_main_back).setOnClickListener(
				new BackClickListener(this));
		displayOptions = new e_2().b().c().a(Bitmap.Config.RGB_565)
				.a(android.R.color.transparent)
				.b(android.R.color.transparent).a().e();
		LoadAppsTask loadTask = new LoadAppsTask(RCAppListActivity.this);
		// The database read runs off the main thread; the task reports back by message, not by
		// touching views.
		new Thread(loadTask).start();
		listView.setOnItemClickListener(new AppItemClickListener(
				RCAppListActivity.this));
	}

}
