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
     * Stops the scan under the activity lock, the same one the stop button's listener takes.
     */
    public final void onDismiss(DialogInterface dialog)
    {
        synchronized(activity)
        {
            CacheListActivity.finishLoading(activity);
            dialog.dismiss();
        }
    }
}
