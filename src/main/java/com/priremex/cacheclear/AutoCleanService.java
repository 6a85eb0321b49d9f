/*
 * While the service is alive, it keeps a CacheClearReceiver registered for the app's cache-clear
 * action. If auto-clean is on in settings, it also schedules the periodic clean alarm when the
 * service is created.
 */
package com.priremex.cacheclear;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.priremex.cacheclear.util.SettingsHelper;

public class AutoCleanService extends Service {
	
	private BroadcastReceiver cleanReceiver = new CacheClearReceiver();
	
	@Override
	public IBinder onBind(Intent intent) {
		// The service cannot be bound, so clients can only start it.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter("com.priremex.cacheclear.action.CACHECLEAR");
		registerReceiver(cleanReceiver, filter);
		if(SettingsHelper.isAutoClean(getApplicationContext()))
			CacheClearReceiver.setCleanInterval(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This pairs with the registration in onCreate, so the receiver is not left registered
		// after the service ends.
		unregisterReceiver(cleanReceiver);
	}
	
}
