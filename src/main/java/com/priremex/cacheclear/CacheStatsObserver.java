/*
 * Receives one package-stats result, stores its cache size in CacheUtils.cacheSize (or 0 on
 * failure), then counts the latch down so getPackageCacheSize can return.
 */
package com.priremex.cacheclear;

import android.content.pm.PackageStats;
import android.util.Log;

import java.util.concurrent.CountDownLatch;

final class CacheStatsObserver extends android.content.pm.IPackageStatsObserver.Stub
{
    private final CountDownLatch latch;

    CacheStatsObserver(CountDownLatch latch)
    {
        this.latch = latch;
    }

    public final void onGetStatsCompleted(PackageStats stats, boolean succeeded)
    {
        if(succeeded)
        {
            Log.e("cache", "cache size is " + stats.cacheSize);
            CacheUtils.cacheSize = stats.cacheSize;
            // Both branches count down; skipping either would leave the waiting thread blocked.
            latch.countDown();
        } 
        else{
        	CacheUtils.cacheSize = 0L;
        	latch.countDown();
        }
    }
}
