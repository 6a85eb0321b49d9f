package com.priremex.cacheclear;

import android.content.DialogInterface;

final class CacheListDismissListener
    implements android.content.DialogInterface.OnDismissListener
{
    final CacheListActivity activity;

    CacheListDismissListener(CacheListActivity cacheListActivity)
    {
        activity = cacheListActivity;
    }

    /**
     * Clears the cache under the activity lock, the same one the click listener takes.
     */
    public final void onDismiss(DialogInterface dialoginterface)
    {
        synchronized(activity)
        {
            CacheListActivity.finishLoading(activity);
            dialoginterface.dismiss();
        }
    }
}
