/*
 * Lists apps' cache sizes. onStart empties the list, shows the scan progress dialog and runs a
 * CacheLoadTask. Once that task has finished, cleanall frees storage for all apps and adds the
 * listed total to the shared clean log, and refresh runs the scan again. The clean log is one
 * string in the clear_master_log preferences: entries of the form time_bytes, each followed by
 * ';', with the newest first.
 */
package com.priremex.cacheclear;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CacheListActivity extends BaseActivity {
	
	TextView sizeText;
	private ListView listView;
	AppCacheAdapter adapter;
	TextView emptyView;
	private CacheLoadTask scanTask;
	private String totalSizeFormat;
	/**
	 * Emptied before each scan and after a clean. cleanall adds up the AppCacheInfo sizes held
	 * here.
	 */
	List cacheItems;
	private long lastCleanTime = 0;

	String noCacheText;
	
	String cleaningText;
	String cleanedText;
	/**
	 * True from the start of each scan until finishLoading sets it to false.
	 */
	boolean loading = true;
	
	AlertDialog progressDialog;
	TextView progressText;
	ProgressBar progressBar;
	TextView dialogStatusText;
	private Button dialogButton;

	// Prepends an entry to the clean log, keeping at most 20 entries
	public static void recordCleanLog(Context context, long size) {
		SharedPreferences log = context.getSharedPreferences(
				"clear_master_log", Context.MODE_PRIVATE);
		String cleanLogText = log.getString("clear_log", "");
		String[] cleanLogs = cleanLogText.split(";");
		// With 20 or more entries, the last (oldest) entry is cut off. lastIndexOf starts at
		// length-2 to skip the final ';', so it finds the separator before the last entry. With 20
		// entries, the text is cut after the 19th ';', and prepending the new entry brings the
		// count back to 20.
		if(cleanLogs.length > 19) {
			int logidx = cleanLogText.lastIndexOf(";", cleanLogText.length() - 2);
			cleanLogText = cleanLogText.substring(0, logidx+1);
		}
		// The new entry is the current time in ms, '_', the byte count and ';', placed in front of
		// the older entries.
		log.edit()
				.putString(
						"clear_log",
						System.currentTimeMillis() + "_" + size + ";"
								+ cleanLogText).commit();
	}

	/**
	 * Lets other classes clear the loading flag of a given activity.
	 */
	static void finishLoading(CacheListActivity activity) {
		activity.loading = false;
	}

	public void cleanall(View view) {
		// Nothing happens while the list is empty or the scan is still running, so a partly built
		// list is never cleaned.
		if (cacheItems.size() <= 0)
			return;
		if(scanTask.getStatus() != AsyncTask.Status.FINISHED) return;
		long clearedSize = 0;
		for (Iterator it = cacheItems.iterator(); it.hasNext();) {
			AppCacheInfo cacheInfo = (AppCacheInfo) it.next();
			clearedSize += cacheInfo.size;
		}
		// freeStorage is called once for all apps. The size reported afterwards is the sum of the
		// listed items, not a measured result.
		CacheUtils.freeStorage(getPackageManager());
		cacheItems.clear();
		adapter.clearItems();
		sizeText.setVisibility(View.GONE);
		String str = String.format(totalSizeFormat,
				Formatter.formatFileSize(this, clearedSize));
		// Clearing the adapter makes the list show emptyView, which now carries the freed total.
		emptyView.setText(str);
		// Only a positive total is logged, so cleaning an empty set leaves the log unchanged.
		if (clearedSize > 0) {
			CacheListActivity.recordCleanLog(this, clearedSize);
			lastCleanTime = System.currentTimeMillis();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cachemaster);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View titleView = inflater.inflate(R.layout.cache_scan_progress, null);
		progressBar = (ProgressBar) titleView.findViewById(R.id.scan_progress);
		progressText = (TextView) titleView.findViewById(R.id.progress_text);
		dialogStatusText = (TextView) titleView.findViewById(R.id.dialog_status_text);
		dialogButton = (Button) titleView.findViewById(R.id.caceh_scan_btn);
		dialogButton.setOnClickListener(new ScanStopListener(this));
		progressDialog = builder.create();
		progressDialog.setOnDismissListener(new CacheListDismissListener(this));
		// The dialog is shown before its content is set, so its window exists. It is then sized to
		// 3/4 by 1/2 of the screen width; for example, a 1080-pixel-wide screen gives 810 by 540.
		progressDialog.show();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		progressDialog.setContentView(titleView, new ViewGroup.LayoutParams(
				screenWidth * 3 / 4, dm.widthPixels / 2));
		
		sizeText = (TextView) findViewById(R.id.cachesize);
		
		cleaningText = getResources().getString(R.string.clean);
		cleanedText = getResources().getString(R.string.cleaned);
		noCacheText = getResources().getString(R.string.nocache);
		totalSizeFormat = getResources().getString(R.string.total_size_format);
		listView = (ListView)findViewById(R.id.cachemaster_list);
		emptyView = new TextView(this);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextColor(Color.BLACK);
		emptyView.setVisibility(View.GONE);
		((ViewGroup) listView.getParent()).addView(emptyView);
		listView.setEmptyView(emptyView);
		cacheItems = new ArrayList();
		adapter = new AppCacheAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AppDetailsClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		cacheItems.clear();
		adapter.clearItems();
		if(!progressDialog.isShowing()) {
			progressDialog.show();
			progressBar.setProgress(0);
		}
		// onStop sets scanTask to null, so each start normally creates a new task. An AsyncTask
		// can be executed only once.
		if (scanTask == null) {
			scanTask = new CacheLoadTask(this);
		}
		loading = true;
		scanTask.execute();
	}

	@Override
	protected void onStop() {
		super.onStop();
		android.os.Process.killProcess(this
				.getTaskId());
		// The running scan is cancelled with interruption allowed, then dropped.
		scanTask.cancel(true);
		scanTask = null;
	}
	
	public void refresh(View view) {
		// This is ignored while a scan is running. Because a finished task cannot run again, a new
		// one is created.
		if (scanTask.getStatus() == AsyncTask.Status.FINISHED) {
			if(!progressDialog.isShowing()) {
				progressDialog.show();
				progressBar.setProgress(0);
			}
			cacheItems.clear();
			adapter.clearItems();
			loading = true;
			scanTask = new CacheLoadTask(this);
			scanTask.execute();
		}
	}
}
