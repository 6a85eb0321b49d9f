/*
 * Installs a global uncaught-exception handler that is given the previous default handler. Sets up
 * the image loader with an unlimited disk cache on external storage, then initializes the config
 * manager. Activities add and remove themselves from a shared list, which restartApp uses to
 * finish each of them before ending the process.
 */
package com.priremex.cacheclear;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Build;
import android.os.Environment;

import com.nordetix.apps.ConfigManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CacheClearApplication extends Application {
	private List activities = new ArrayList();

	public final void restartApp() {
		// Above API level 7, it finishes each tracked activity and exits the VM. Older releases
		// use ActivityManager.restartPackage instead.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			for (int i = 0; i < activities.size(); i++) {
				Activity activity = (Activity) activities.get(i);
				// Null entries are skipped, because the list can hold whatever addActivity was
				// given.
				if (activity != null) {
					activity.finish();
				}
			}
			// Exits the whole process, so nothing after this call in restartApp runs.
			System.exit(0);
		} else {
			ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			activityManager.restartPackage(getPackageName());
		}
	}

	/**
	 * Activities added here stay referenced in the list until removeActivity drops them at destroy.
	 */
	public final void addActivity(Activity activity) {
		activities.add(activity);
	}

	public final void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void onCreate() {
		super.onCreate();
		Thread.UncaughtExceptionHandler defaultHandler = Thread
				.getDefaultUncaughtExceptionHandler();
		// The earlier default handler is passed to ExceptionHandler along with this application.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this,
				defaultHandler));

		// 存储图片缓存
		File cacheDir = new File(Environment.getExternalStorageDirectory(),
				".nordetix/imageCache");
		// The result of mkdirs is not checked, and a directory that already exists is left as it
		// is.
		cacheDir.mkdirs();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(cacheDir)).build();
		ImageLoader.getInstance().init(config);
		
		// A failure here is only printed, so app startup goes on without the config.
		try {
			ConfigManager.getInstance(this).initialize();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
