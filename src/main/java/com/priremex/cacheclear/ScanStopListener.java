package com.priremex.cacheclear;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class ScanStopListener
    implements android.view.View.OnClickListener
{
    final CacheListActivity activity;

    ScanStopListener(CacheListActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        // Logged before the scan is stopped.
        MobclickAgent.onEvent(activity.getApplicationContext(), "cm_cache_clear");
        // Stops the scan under the activity lock, the same one the dismiss listener takes.
        synchronized(activity)
        {
            CacheListActivity.finishLoading(activity);
        }
        activity.progressDialog.dismiss();
    }
}
