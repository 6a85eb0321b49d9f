package com.priremex.cacheclear;

import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.text.format.Formatter;

import com.nordetix.moreapp.util.RCAppUtils;

import java.text.NumberFormat;
import java.util.List;

final class CacheLoadTask extends AsyncTask
{
    final CacheListActivity activity;
    private long totalSize;

    CacheLoadTask(CacheListActivity cachelistactivity)
    {
        totalSize = 0L;
        activity = cachelistactivity;
    }

    /**
     * Skips the company's own packages, collects the apps whose cache size is above zero, and
     * stops early once activity.loading becomes false or the task is cancelled.
     */
    protected final Object doInBackground(Object aobj[])
    {
        List appListInfos = activity.getPackageManager().getInstalledApplications(0);
        int totalAppNumber = appListInfos.size();
        int i = 0;
        do
        {
            if(i >= totalAppNumber)
                break;
            ApplicationInfo appInfo = (ApplicationInfo)appListInfos.get(i);
            // getAllCompanyApplicationPackages is called again for every app.
            if(RCAppUtils.getAllCompanyApplicationPackages().contains(appInfo.packageName))
            {
                i++;
                continue;
            }
            long cacheSize = CacheUtils.getPackageCacheSize(appInfo.packageName, activity.getPackageManager());
            if(cacheSize > 0L)
            {
                // Only sizes above zero count, so caches of 24 KiB or less never appear in the
                // list or the total.
                totalSize = totalSize + cacheSize;
                AppCacheInfo appcacheinfo = new AppCacheInfo(activity);
                appcacheinfo.label = appInfo.loadLabel(activity.getPackageManager()).toString();
                appcacheinfo.size = cacheSize;
                appcacheinfo.packageName = appInfo.packageName;
                activity.cacheItems.add(appcacheinfo);
            }
            // Returning early still returns the items collected so far.
            if(!activity.loading || isCancelled())
                return activity.cacheItems;
            // Progress is published only for apps with no cache to list.
            if(cacheSize == 0L)
            {
				String as[] = new String[3];
				as[0] = appInfo.loadLabel(activity.getPackageManager()).toString();
				// i is 0-based, so the last published index is totalAppNumber-1 and the bar never
				// reaches 100%.
				as[1] = String.valueOf(i);
				as[2] = String.valueOf(totalAppNumber);
                publishProgress(as);
            }
            i++;
        } while(true);
        return activity.cacheItems;

    }

    protected final void onPostExecute(Object obj)
    {
        List cacheInfo = (List)obj;
        activity.progressDialog.dismiss();
        // Visibility 0 is VISIBLE and 8 is GONE. Gravity 49 is top and horizontally centered.
        if(cacheInfo.size() > 0)
        {
            activity.sizeText.setVisibility(0);
            activity.sizeText.setGravity(49);
            activity.sizeText.setPadding(0, 5, 0, 0);
            // cleanedText takes an integer count and a formatted total size, in that order.
            activity.sizeText.setText(String.format(activity.cleanedText, new Object[] {
                Integer.valueOf(cacheInfo.size()), Formatter.formatFileSize(activity.getApplicationContext(), totalSize)
            }));
            activity.adapter.addItems(cacheInfo);
        } 
        else{
            activity.sizeText.setVisibility(8);
            activity.emptyView.setText(activity.noCacheText);
        }
        activity.adapter.notifyDataSetChanged();
        super.onPostExecute(cacheInfo);
    }

    protected final void onProgressUpdate(Object aobj[])
    {
        String processText[] = (String[])aobj;
        if(activity.loading)
        {
            activity.sizeText.setVisibility(0);
            activity.sizeText.setGravity(49);
            activity.sizeText.setPadding(0, 10, 0, 0);
            activity.sizeText.setText((new StringBuilder(String.valueOf(activity.cleaningText))).append(processText[0]).toString());
            int cellIndex = Integer.valueOf(processText[1]).intValue();
            int totalItem = Integer.valueOf(processText[2]).intValue();
            activity.progressBar.setMax(totalItem);
            activity.progressBar.setProgress(cellIndex);
            // A float division avoids integer truncation, e.g. 3 of 12 gives 0.25, shown as 25%.
            // If totalItem were 0 this would be NaN, but an update always has at least one item.
            String progressPercentage = NumberFormat.getPercentInstance().format((float)cellIndex / (float)totalItem);
            activity.progressText.setText(progressPercentage);
            activity.dialogStatusText.setText((new StringBuilder(String.valueOf(cellIndex))).append("/").append(totalItem).toString());
        }
        super.onProgressUpdate(processText);
    }
}
