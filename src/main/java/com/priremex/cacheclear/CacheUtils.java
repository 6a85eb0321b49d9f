/*
 * Reflection helpers around the package manager's hidden size, delete and free-storage calls, plus
 * clearers for search history, suggestions and the clipboard. getPackageCacheSize passes a
 * CacheStatsObserver and a latch, then reads the size the observer wrote into the shared static
 * cacheSize. The scan tasks call it once per installed app from background threads. The delete and
 * free-storage calls hand their results to observers that ignore them.
 */
package com.priremex.cacheclear;

import android.content.ClipData;
import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.SearchRecentSuggestions;
import android.text.ClipboardManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class CacheUtils {

    /**
     * Blocks the calling thread until the stats observer counts down, so it must not run on the UI
     * thread. If the lookup fails or the wait is interrupted, the size is 0. If the observer is
     * never called, the latch is never released and this call waits forever.
     */
    public static long getPackageCacheSize(String pkgName,
            PackageManager pm) {
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            // hidden PackageManager API; the observer stores the result in cacheSize
            Class<?> paramTypes[] = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = IPackageStatsObserver.class;
            pm.getClass().getMethod("getPackageSizeInfo", paramTypes).invoke(pm, pkgName, new CacheStatsObserver(latch));
            // An interrupted wait or any reflection failure lands in the catch and returns 0.
            latch.await();
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
        // Small caches are reported as empty: 20480 bytes becomes 0, while 30000 stays 30000, and
        // callers then skip or do not count such apps.
        if(cacheSize <= 24576L)
            cacheSize = 0L;
        return cacheSize;
    }

    // last cache size reported by CacheStatsObserver
    static long cacheSize = 0L;

    /**
     * Any exception from building or clearing the provider is swallowed, so the caller always
     * carries on.
     */
    public static void clearSearchHistory(Context context) {
        try {
            (new SearchRecentSuggestions(context,
                    "com.google.android.gmail.SuggestionProvider", 1))
                    .clearHistory();
        } catch (Exception e) {
            return;
        }
    }

    @Deprecated
    public static void freeStorage(PackageManager pm) {
        try {
            @SuppressWarnings("rawtypes")
            Class paramTypes[] = new Class[2];
            paramTypes[0] = Long.TYPE;
            paramTypes[1] = IPackageDataObserver.class;
            Method freeStorageMethod = pm.getClass().getMethod(
                    "freeStorageAndNotify", paramTypes);
            Object args[] = new Object[2];
            long targetSize = 0L;
            File path = Environment.getDataDirectory();
            StatFs statfs = null;
            // Without a data directory the target stays 0 and the request becomes -1.
            if (path != null) {
                statfs = new StatFs(path.getPath());
                long blockNum = statfs.getBlockCount();
                targetSize = blockNum * statfs.getBlockSize();
            }
            args[0] = targetSize - 1L;
            args[1] = new FreeStorageObserver();
            freeStorageMethod.invoke(pm, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each failure is only printed, so CacheScanTask's loop moves on to the next package.
     */
    public static void deleteAppCache(PackageManager pm, String pkgName) {
        try {
            @SuppressWarnings("rawtypes")
            Class paramTypes[] = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = IPackageDataObserver.class;
            Method deleteCacheMethod = pm.getClass().getMethod(
                    "deleteApplicationCacheFiles", paramTypes);
            // Nothing here waits on the observer, so the method returns as soon as invoke does.
            deleteCacheMethod.invoke(pm, pkgName, new CacheDeleteObserver());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans every content provider to choose the suggestion provider to clear: the newer authority
     * is used when it is present, and the older one otherwise.
     */
    public static void clearSuggestions(Context context) {
        List<ProviderInfo> list = context.getPackageManager()
                .queryContentProviders(null, 0, 0);
        int size = list.size();
        String authority = "com.android.vending.SuggestionsProvider";
        for (int i = 0; i < size; i++) {
            String providerAuthority = list.get(i).authority;
            if (!providerAuthority.equals("com.google.android.finsky.RecentSuggestionsProvider"))
                continue;
            authority = "com.google.android.finsky.RecentSuggestionsProvider";
            break;
        }
        (new SearchRecentSuggestions(context, authority, 1)).clearHistory();
    }

    @SuppressWarnings("deprecation")
    public static void clearClipboard(Context context) {
        // A null context does nothing.
        if (context != null)
            if (Build.VERSION.SDK_INT < 11) {
                ClipboardManager clipboardmanager = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardmanager.setText("");
            } else {
                ClipData clipdata = ClipData.newPlainText("Label", "");
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(clipdata);
            }
    }
}
