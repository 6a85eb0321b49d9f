package com.priremex.cacheclear;

import android.content.pm.PackageStats;
import android.util.Log;

import java.util.concurrent.CountDownLatch;

final class CacheStatsObserver extends android.content.pm.IPackageStatsObserver.Stub
{
    private final CountDownLatch latch;

    CacheStatsObserver(CountDownLatch countdownlatch)
    {
        latch = countdownlatch;
    }

    /**
     * Counts down on both success and failure so that getPackageCacheSize always wakes up. On
     * failure the size is reset to 0.
     */
    public final void onGetStatsCompleted(PackageStats packagestats, boolean flag)
    {
        if(flag)
        {
            Log.e("cache", (new StringBuilder("cache size is ")).append(packagestats.cacheSize).toString());
            CacheUtils.cacheSize = packagestats.cacheSize;
            latch.countDown();
        } 
        else{
        	CacheUtils.cacheSize = 0L;
        	latch.countDown();
        }
    }
}
