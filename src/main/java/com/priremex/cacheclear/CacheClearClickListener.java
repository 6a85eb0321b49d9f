package com.priremex.cacheclear;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class CacheClearClickListener
    implements android.view.View.OnClickListener
{
    final CacheListActivity activity;

    CacheClearClickListener(CacheListActivity cachelistactivity)
    {
        activity = cachelistactivity;
    }

    public final void onClick(View view)
    {
        MobclickAgent.onEvent(activity.getApplicationContext(), "cm_cache_clear");
        // Locking the activity keeps this clear from running at the same time as the one in the
        // dismiss listener.
        synchronized(activity)
        {
            CacheListActivity.finishLoading(activity);
        }
        activity.progressDialog.dismiss();
    }
}
