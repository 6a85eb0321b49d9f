/*
 * Static helpers that reach hidden PackageManager methods by reflection to read one package's
 * cache size or to ask the system to free cache space, plus routines that clear Gmail and Play
 * Store search suggestions and the clipboard. The size lookup answers through a callback, so the
 * calling thread blocks on a latch until the observer stores the result in a shared static field
 * and counts down. The cache-freeing call passes an observer whose callback does nothing, so that
 * method returns without waiting for an outcome or reporting one.
 */
package com.priremex.cacheclear;

import android.content.ClipData;
import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ProviderInfo;
import android.os.Build;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;
import android.provider.SearchRecentSuggestions;
import android.text.ClipboardManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class CacheClearUtil {

	/**
	 * Shared by every call: the stats observer writes it and getcachesizebypkg reads it once the
	 * latch has been released.
	 */
	private static long cachesize = 0;

	/**
	 * 根据应用包名获取其缓存大小
	 * @param pkgname 需要查询的应用包名
	 * @return 该应用的缓存大小
	 */
	public static long getcachesizebypkg(final String pkgname, PackageManager packagemanager) {
		// A count of one, released by the single onGetStatsCompleted callback.
		final CountDownLatch countdownlatch = new CountDownLatch(1);
		try {
			// Found at run time by name and parameter types; a NoSuchMethodException goes to the
			// catch, and the method returns 0.
			Method getPackageSizeInfo = packagemanager.getClass().getMethod("getPackageSizeInfo", new Class[] {String.class, IPackageStatsObserver.class});

			getPackageSizeInfo.invoke(packagemanager, new Object[] {pkgname, new IPackageStatsObserver.Stub() {
				public void onGetStatsCompleted(PackageStats stats,boolean succeeded) throws RemoteException {
					cachesize = stats.cacheSize;
					countdownlatch.countDown();
				}
			}});
			// Holds the caller here until the callback has stored cacheSize and counted down.
			countdownlatch.await();

		} catch (Exception ex){
			// A failed lookup or an interrupted wait gives 0, not an earlier package's size.
			ex.printStackTrace();
			return 0;
		}
		return cachesize;
	}
	
	/**
	 * 清理缓存 参数为要空出的空间
	 * @param packagemanager
	 */
	public static void cleanallappcache(PackageManager packagemanager) {
		try {
			Method freeStorageAndNotify = packagemanager.getClass().getMethod(
					"freeStorageAndNotify", new Class[] { Long.TYPE,
							IPackageDataObserver.class });
			// Asks to free one byte less than the whole data partition, e.g. a partition of
			// 16,000,000,000 bytes gives 15,999,999,999; when getEnvironmentSize returns 0 the
			// request is -1.
			long freeSize = getEnvironmentSize() - 1;
			Object[] args = new Object[2];
			args[0] = Long.valueOf(freeSize);
			args[1] = new IPackageDataObserver.Stub() {
				public void onRemoveCompleted(String packageName,
						boolean succeeded)
						throws RemoteException {
				}
			};
			// Outcomes are delivered to the empty observer, so only reflection errors reach the
			// catch below.
			freeStorageAndNotify.invoke(packagemanager, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Total capacity, not free space: block count times block size of the data directory, e.g.
	 * 1,000,000 blocks of 4096 bytes gives 4,096,000,000; the result is 0 when the directory is
	 * null.
	 */
	private static long getEnvironmentSize()
	{
		File dataDir = Environment.getDataDirectory();
	    long size = 0L;
	    if (dataDir != null)
	    {
	      StatFs statFs = new StatFs(dataDir.getPath());
	      long blockCount = statFs.getBlockCount();
	      long blockSize = statFs.getBlockSize();
	      size = blockCount * blockSize;
	    }
	    return size;
	}
 
	public static void cleanGmail(Context context) {
		 try {
			 // Clears the recent suggestions kept under this authority; any exception, such as a
			 // missing provider, is swallowed.
			 SearchRecentSuggestions suggestions = new SearchRecentSuggestions(context,
						"com.google.android.gmail.SuggestionProvider", 1);
				suggestions.clearHistory();
		 }catch (Exception e) {
		 }
	}

	public static void cleanMarket(Context context) {
		 // Scans every content provider so that the newer authority is used when it exists, with
		 // the older one as the default.
		 List<ProviderInfo> providers = context.getPackageManager()
					.queryContentProviders(null, 0, 0);
		 int count = providers.size();
		 String authority = "com.android.vending.SuggestionsProvider";
		 for (int j = 0; j < count; j++) {
		      if (providers.get(j).authority.equals("com.google.android.finsky.RecentSuggestionsProvider"))
		      {
		        authority = "com.google.android.finsky.RecentSuggestionsProvider";
		        break;
		      }
		 }
		 // Unlike cleanGmail, this call has no catch, so a failure propagates to the caller.
		 new SearchRecentSuggestions(context, authority, 1).clearHistory();
	}

	/**
	 * 清理剪切板上的所有内容
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	public static void cleanClipboard(Context context) {
	    // ClipData arrived at API level 11; older releases only accept text through the legacy
	    // manager. Both branches replace the clip with an empty string rather than removing it.
	    if (Build.VERSION.SDK_INT < 11) {
	    	ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
	    	clipboard.setText("");
	    }else {
	    	ClipData clipData = ClipData.newPlainText("Label", "");
	    	android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(clipData);
	    }
	}

}
