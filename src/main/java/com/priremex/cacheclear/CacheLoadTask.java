/*
 * Scans installed apps off the UI thread, adding each app with a nonzero cache to the activity's
 * cacheItems list and summing their sizes. While it runs it publishes label, index and total
 * triples that drive the activity's progress bar, percentage and counter texts. When it is done it
 * dismisses the progress dialog and shows either the count and total with the list, or the
 * no-cache text. The activity's loading flag is read after each app, so clearing it ends the scan,
 * and the partial list is still posted.
 */
package com.priremex.cacheclear;

import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;

import com.nordetix.moreapp.util.RCAppUtils;

import java.text.NumberFormat;
import java.util.List;

final class CacheLoadTask extends AsyncTask
{
    final CacheListActivity activity;
    /**
     * Byte sum over the included apps only; onPostExecute reads it after doInBackground has
     * finished.
     */
    private long totalSize;

    CacheLoadTask(CacheListActivity activity)
    {
        totalSize = 0L;
        this.activity = activity;
    }

    /**
     * Skips the company's own packages, collects the apps whose cache size is above zero, and
     * stops early once activity.loading becomes false or the task is cancelled.
     */
    protected final Object doInBackground(Object params[])
    {
        // Each getPackageCacheSize call below blocks until its stats arrive, so the loop measures
        // one app at a time.
        List appListInfos = activity.getPackageManager().getInstalledApplications(0);
        int totalAppNumber = appListInfos.size();
        for(int i = 0; i < totalAppNumber; i++)
        {
            ApplicationInfo appInfo = (ApplicationInfo)appListInfos.get(i);
            if(RCAppUtils.getAllCompanyApplicationPackages().contains(appInfo.packageName))
                continue;
            long cacheSize = CacheUtils.getPackageCacheSize(appInfo.packageName, activity.getPackageManager());
            if(cacheSize > 0L)
            {
                totalSize = totalSize + cacheSize;
                AppCacheInfo cacheInfo = new AppCacheInfo(activity);
                cacheInfo.label = appInfo.loadLabel(activity.getPackageManager()).toString();
                cacheInfo.size = cacheSize;
                cacheInfo.packageName = appInfo.packageName;
                activity.cacheItems.add(cacheInfo);
            }
            // Checked after the current app is added, so a stopped scan keeps that app in its
            // partial result.
            if(!activity.loading || isCancelled())
                return activity.cacheItems;
            // Progress is published only for apps reported as 0, which includes those under
            // CacheUtils' size threshold, so apps with cache do not move the bar.
            if(cacheSize == 0L)
            {
				// The index and total travel as strings and are parsed back to ints in
				// onProgressUpdate.
				String progress[] = new String[3];
				progress[0] = appInfo.loadLabel(activity.getPackageManager()).toString();
				progress[1] = String.valueOf(i);
				progress[2] = String.valueOf(totalAppNumber);
                publishProgress(progress);
            }
        }
        return activity.cacheItems;

    }

    protected final void onPostExecute(Object obj)
    {
        List cacheInfo = (List)obj;
        activity.progressDialog.dismiss();
        // An empty result, including a scan stopped before any cache was found, shows the no-cache
        // text instead of the list.
        if(cacheInfo.size() > 0)
        {
            activity.sizeText.setVisibility(View.VISIBLE);
            activity.sizeText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            activity.sizeText.setPadding(0, 5, 0, 0);
            // cleanedText gets the app count and the formatted total, for example 3 apps that sum
            // to 2097152 bytes.
            activity.sizeText.setText(String.format(activity.cleanedText, new Object[] {
                Integer.valueOf(cacheInfo.size()), Formatter.formatFileSize(activity.getApplicationContext(), totalSize)
            }));
            activity.adapter.addItems(cacheInfo);
        } 
        else{
            activity.sizeText.setVisibility(View.GONE);
            activity.emptyView.setText(activity.noCacheText);
        }
        activity.adapter.notifyDataSetChanged();
        super.onPostExecute(cacheInfo);
    }

    protected final void onProgressUpdate(Object values[])
    {
        String processText[] = (String[])values;
        // Updates that arrive after loading was cleared are ignored, so they do not overwrite the
        // screen after a stop.
        if(activity.loading)
        {
            activity.sizeText.setVisibility(View.VISIBLE);
            activity.sizeText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            activity.sizeText.setPadding(0, 10, 0, 0);
            activity.sizeText.setText(activity.cleaningText + processText[0]);
            int cellIndex = Integer.valueOf(processText[1]).intValue();
            int totalItem = Integer.valueOf(processText[2]).intValue();
            activity.progressBar.setMax(totalItem);
            activity.progressBar.setProgress(cellIndex);
            // Index 45 of 180 gives 0.25, shown as a percent; the index is zero-based, so the last
            // app shows (n-1)/n.
            String progressPercentage = NumberFormat.getPercentInstance().format((float)cellIndex / (float)totalItem);
            activity.progressText.setText(progressPercentage);
            activity.dialogStatusText.setText(cellIndex + "/" + totalItem);
        }
        super.onProgressUpdate(processText);
    }
}
