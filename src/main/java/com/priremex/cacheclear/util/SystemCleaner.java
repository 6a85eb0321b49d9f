package com.priremex.cacheclear.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.priremex.cacheclear.CacheUtils;

import java.io.File;

/**
 * Cleans the browser history, the app caches, the thumbnails and the apps' external caches.
 */
public final class SystemCleaner {

	/**
	 * Deletes the history rows (those that are not bookmarks) and the searches of the browser.
	 */
	public static void cleanHistory(Context context) {
		try {
			ContentResolver resolver = context.getContentResolver();
			resolver.delete(Uri.parse("content://browser/bookmarks"), "bookmark=?", new String[] { "0" });
			resolver.delete(Uri.parse("content://browser/searches"), null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void cleanAppCache(Context context) {
		CacheUtils.freeStorage(context.getPackageManager());
	}

	public static void cleanThumbnail(Context context) {
		deleteFiles(new File(Environment.getExternalStorageDirectory(), "DCIM/.thumbnails"));
	}

	/**
	 * Deletes the files in every app's external cache folder, Android/data/<package>/cache.
	 */
	public static void cleanSystemCache(Context context) {
		File[] apps = new File(Environment.getExternalStorageDirectory(), "Android/data").listFiles();
		// Null when external storage is missing or cannot be read.
		if (apps == null)
			return;
		for (File app : apps) {
			deleteFiles(new File(app, "cache"));
		}
	}

	// Deletes what the folder holds; the folder itself stays.
	private static void deleteFiles(File folder) {
		File[] files = folder.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			// Empties a sub-folder first, because a folder that still holds files is not deleted.
			if (file.isDirectory())
				deleteFiles(file);
			// A failed delete is ignored and the walk goes on.
			file.delete();
		}
	}
}
