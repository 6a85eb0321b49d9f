package com.priremex.cacheclear;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.util.Iterator;
import java.util.List;

/**
 * Scans every installed app's cache size, logs the total, then deletes each app's cache while a
 * horizontal progress dialog shows 30, 50 and 100 percent.
 */
final class CacheScanTask extends AsyncTask
{
    final ProgressActivity activity;
    private long totalCacheSize;
    private ProgressDialog progressDialog;

    CacheScanTask(ProgressActivity activity_)
    {
        totalCacheSize = 0L;
        activity = activity_;
    }

    /**
     * Both passes call hidden PackageManager methods by reflection. If lookup or invocation fails,
     * the error is logged and the loop goes on.
     */
    protected final Object doInBackground(Object aobj[])
    {
        PackageManager packagemanager = activity.getPackageManager();
        List<ApplicationInfo> appInfos = packagemanager.getInstalledApplications(0);

        // first pass: sum up the cache sizes, second pass: delete the caches
        Iterator iterator1 = appInfos.iterator();
        do
        {
            if(!iterator1.hasNext())
                break;
            ApplicationInfo applicationinfo1 = (ApplicationInfo)iterator1.next();
            // getPackageCacheSize blocks until its observer reports, so this pass runs one package
            // at a time.
            totalCacheSize = totalCacheSize + CacheUtils.getPackageCacheSize(applicationinfo1.packageName, packagemanager);
        } while(true);

        publishProgress(new Integer[] {new Integer(30)});
        // The log entry is written only when something was found, so an empty scan leaves the
        // clean log unchanged.
        if(totalCacheSize > 0L)
            CacheListActivity.recordCleanLog(activity, totalCacheSize);
        publishProgress(new Integer[] {new Integer(50)});

        Iterator iterator2 = appInfos.iterator();
        do
        {
            if(!iterator2.hasNext())
                break;
            ApplicationInfo applicationinfo = (ApplicationInfo)iterator2.next();
            CacheUtils.deleteAppCache(packagemanager, applicationinfo.packageName);
        } while(true);
        publishProgress(new Integer[] {new Integer(100)});

        // Returns the total that was summed before deleting, not the space actually freed.
        return Long.valueOf(totalCacheSize);
    }

    protected final void onPostExecute(Object obj)
    {
        Long result = (Long)obj;
        CacheUtils.clearSearchHistory(activity);
        CacheUtils.clearClipboard(activity);
        CacheUtils.clearSuggestions(activity);
        progressDialog.dismiss();
        Intent intent = new Intent(activity, com.priremex.cacheclear.CleanListActivity.class);
        // This reads the field rather than the result argument; both hold the same total.
        intent.putExtra("widgetCacheCleanSize", totalCacheSize);
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(0x10000000);
        activity.startActivity(intent);
        activity.finish();

        super.onPostExecute(result);
    }

    protected final void onPreExecute()
    {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(R.string.scan_tips);
        progressDialog.setIcon(R.drawable.physical_icon);
        // Style 1 is the horizontal bar, so the percentages published from doInBackground are
        // visible.
        progressDialog.setProgressStyle(1);
        progressDialog.setIndeterminate(false);
        // The dialog cannot be cancelled, so the user must wait for both passes to finish.
        progressDialog.setCancelable(false);
        progressDialog.show();
        super.onPreExecute();
    }

    protected final void onProgressUpdate(Object aobj[])
    {
        Integer progress[] = (Integer[])aobj;
        progressDialog.setProgress(progress[0]);
        super.onProgressUpdate(progress);
    }
}
