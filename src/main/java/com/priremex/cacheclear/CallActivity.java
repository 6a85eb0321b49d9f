/*
 * Seven checkboxes choose what to wipe: call log, SMS, contacts, browser history, app cache,
 * thumbnails and temp files. The clean button, which is enabled only while at least one box is
 * checked, runs cleanTask on a new thread. cleanSelected runs the chosen cleaners and adds a
 * zero-size entry to the shared clean log. showNotification posts only when the music setting is
 * on. The select-all button unchecks every box if all seven are checked, and otherwise checks them
 * all.
 */
package com.priremex.cacheclear;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.priremex.cacheclear.util.CacheClearHelper;
import com.priremex.cacheclear.util.SystemCleaner;
import com.umeng.analytics.MobclickAgent;

public class CallActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private Button selectAllButton;
	private Button cleanButton;
	CheckBox callCheck;
	CheckBox smsCheck;
	CheckBox contactsCheck;
	CheckBox browserCheck;
	CheckBox appCacheCheck;
	CheckBox thumbnailCheck;
	CheckBox tempFileCheck;
	
	Handler handler = new CallMessageHandler(this);
	
	Runnable cleanTask = new CallRunnable(this);

	// Cleans every checked item, then prepends an entry to the clean log
	static void cleanSelected(CallActivity activity) {
		// Each check is tested on its own, so any mix of boxes runs just the matching cleaners, in
		// this fixed order.
		if(activity.callCheck.isChecked()) {
			CacheClearHelper.cleanCallLog(activity);
		}
		if(activity.smsCheck.isChecked()) {
			CacheClearHelper.cleanSmsMessage(activity);
		}
		if(activity.contactsCheck.isChecked()) {
			CacheClearHelper.cleanContacts(activity);
		}
		if(activity.browserCheck.isChecked()) {
			SystemCleaner.cleanHistory(activity);
		}
		if(activity.appCacheCheck.isChecked()) {
			SystemCleaner.cleanAppCache(activity);
		}
		if(activity.thumbnailCheck.isChecked()) {
			SystemCleaner.cleanThumbnail(activity);
		}
		if(activity.tempFileCheck.isChecked()) {
			SystemCleaner.cleanSystemCache(activity);
		}
		// The log update follows the same steps as CacheListActivity.recordCleanLog. The size
		// written is always 0, so CleanLogActivity shows only the date for these entries.
		SharedPreferences log = activity.getSharedPreferences(
				"clear_master_log", Context.MODE_PRIVATE);
		String cleanLogText = log.getString("clear_log", "");
		String[] cleanLogs = cleanLogText.split(";");
		// With 20 or more entries, the oldest one is dropped before the new one is prepended.
		if(cleanLogs.length > 19) {
			int logidx = cleanLogText.lastIndexOf(";", cleanLogText.length() - 2);
			cleanLogText = cleanLogText.substring(0, logidx+1);
		}
		log.edit()
				.putString(
						"clear_log",
						System.currentTimeMillis() + "_0;"
								+ cleanLogText).commit();
	}

	static void showNotification(CallActivity activity, String title, String text) {
		// With the music setting off (it defaults to on), no notification is posted at all. When
		// it is on, the notification always plays the default sound.
		if (activity.getSharedPreferences("nordetix_clear_master", Context.MODE_WORLD_READABLE).getBoolean("music", true)) {
			NotificationManager notificationManager = (NotificationManager) activity
					.getSystemService(Context.NOTIFICATION_SERVICE);
			String tickerText = activity.getResources().getString(R.string.clean_dalvik);
			Notification notification = new Notification(
					R.drawable.ic_notificaiton_logo, tickerText,
					System.currentTimeMillis());
			// Request code 0 with flags 0 reuses a matching PendingIntent if one already exists.
			PendingIntent pIntent = PendingIntent.getActivity(activity, 0,
					new Intent(activity, MainActivityGroup.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK), 0);
			notification.setLatestEventInfo(activity.getApplicationContext(), title, text, pIntent);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.defaults = Notification.DEFAULT_SOUND;
			// Uses the same id 0 as the receiver's notifications, so it replaces any of them.
			notificationManager.notify(0, notification);
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The button is enabled first, then disabled again if no box is checked. Its state depends
		// on all seven boxes, not just the one that changed.
		cleanButton.setEnabled(true);
		if (!callCheck.isChecked() && !smsCheck.isChecked() 
				&& !contactsCheck.isChecked() && !browserCheck.isChecked() 
				&& !thumbnailCheck.isChecked() && !tempFileCheck.isChecked() 
				&& !appCacheCheck.isChecked()) {
			cleanButton.setEnabled(false);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.call_and_sms_select_all:
			// The boxes are unchecked only when all seven are checked. Any other mix, including
			// none, checks them all.
			if (callCheck.isChecked() && smsCheck.isChecked()
					&& contactsCheck.isChecked() && browserCheck.isChecked()
					&& appCacheCheck.isChecked()
					&& thumbnailCheck.isChecked() && tempFileCheck.isChecked()) {
				callCheck.setChecked(false);
				smsCheck.setChecked(false);
				contactsCheck.setChecked(false);
				browserCheck.setChecked(false);
				appCacheCheck.setChecked(false);
				thumbnailCheck.setChecked(false);
				tempFileCheck.setChecked(false);
				cleanButton.setEnabled(false);
			} else {
				callCheck.setChecked(true);
				smsCheck.setChecked(true);
				contactsCheck.setChecked(true);
				browserCheck.setChecked(true);
				appCacheCheck.setChecked(true);
				thumbnailCheck.setChecked(true);
				tempFileCheck.setChecked(true);
				cleanButton.setEnabled(true);
			}
			break;
		case R.id.clean_button:
			MobclickAgent.onEvent(getApplicationContext(), "cm_call &sms_clear");
			// Cleaning runs off the UI thread, and each tap starts a new thread running the same
			// Runnable.
			new Thread(cleanTask).start();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callandsms);
		selectAllButton = (Button) findViewById(R.id.call_and_sms_select_all);
		cleanButton = (Button) findViewById(R.id.clean_button);
		
		callCheck = (CheckBox) findViewById(R.id.call_and_sms_call_log_check);
		smsCheck = (CheckBox) findViewById(R.id.call_and_sms_sms_check);
		contactsCheck = (CheckBox) findViewById(R.id.call_and_sms_contacts_check);
		browserCheck = (CheckBox) findViewById(R.id.call_and_sms_browser_check);
		appCacheCheck = (CheckBox) findViewById(R.id.call_and_sms_app_cache_check);
		thumbnailCheck = (CheckBox) findViewById(R.id.call_and_sms_thumbnail_check);
		tempFileCheck = (CheckBox) findViewById(R.id.call_and_sms_temp_file_check);

		selectAllButton.setOnClickListener(this);
		cleanButton.setOnClickListener(this);
		// The button starts disabled, and onCheckedChanged enables it once a box is checked.
		cleanButton.setEnabled(false);

		callCheck.setOnCheckedChangeListener(this);
		smsCheck.setOnCheckedChangeListener(this);
		contactsCheck.setOnCheckedChangeListener(this);
		browserCheck.setOnCheckedChangeListener(this);
		appCacheCheck.setOnCheckedChangeListener(this);
		thumbnailCheck.setOnCheckedChangeListener(this);
		tempFileCheck.setOnCheckedChangeListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
