/*
 * Runs a full clean without showing a list: it sums the cache size of every installed app, records
 * the total in the clean log when it is nonzero, then asks the package manager to delete each
 * app's cache. A horizontal progress dialog opened in onPreExecute steps to 30, 50 and 100 as each
 * phase ends. Afterwards it clears search history, clipboard and suggestions, opens
 * CleanListActivity with the total under widgetCacheCleanSize, and finishes the ProgressActivity.
 */
package com.priremex.cacheclear;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.util.List;

final class CacheScanTask extends AsyncTask
{
    final ProgressActivity activity;
    /**
     * Bytes; apps at or below CacheUtils' size threshold add 0.
     */
    private long totalCacheSize;
    private ProgressDialog progressDialog;

    CacheScanTask(ProgressActivity activity)
    {
        totalCacheSize = 0L;
        this.activity = activity;
    }

    protected final Object doInBackground(Object params[])
    {
        PackageManager packagemanager = activity.getPackageManager();
        List<ApplicationInfo> appInfos = packagemanager.getInstalledApplications(0);

        // first pass: sum up the cache sizes, second pass: delete the caches
        for(ApplicationInfo appInfo : appInfos)
        {
            totalCacheSize = totalCacheSize + CacheUtils.getPackageCacheSize(appInfo.packageName, packagemanager);
        }

        publishProgress(new Integer[] {30});
        // The log is written before deletion, so it records the size measured, not what deletion
        // actually freed.
        if(totalCacheSize > 0L)
            CacheListActivity.recordCleanLog(activity, totalCacheSize);
        publishProgress(new Integer[] {50});

        for(ApplicationInfo appInfo : appInfos)
            CacheUtils.deleteAppCache(packagemanager, appInfo.packageName);
        publishProgress(new Integer[] {100});

        return Long.valueOf(totalCacheSize);
    }

    protected final void onPostExecute(Object obj)
    {
        Long result = (Long)obj;
        CacheUtils.clearSearchHistory(activity);
        CacheUtils.clearClipboard(activity);
        CacheUtils.clearSuggestions(activity);
        progressDialog.dismiss();
        Intent intent = new Intent(activity, CleanListActivity.class);
        // Passes the field, which holds the same value as result.
        intent.putExtra("widgetCacheCleanSize", totalCacheSize);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();

        super.onPostExecute(result);
    }

    protected final void onPreExecute()
    {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(R.string.scan_tips);
        progressDialog.setIcon(R.drawable.physical_icon);
        // The horizontal bar shows the percentages published from doInBackground.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        super.onPreExecute();
    }

    protected final void onProgressUpdate(Object values[])
    {
        Integer progress[] = (Integer[])values;
        progressDialog.setProgress(progress[0]);
        super.onProgressUpdate(progress);
    }
}
