/*
 * Background job that runs the selected clean for CallActivity, then sends message 0 to its
 * handler once the clean is done.
 */
package com.priremex.cacheclear;

final class CallRunnable
    implements Runnable
{
    final CallActivity activity;

    CallRunnable(CallActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        CallActivity.cleanSelected(activity);
        activity.handler.sendEmptyMessage(0);
    }
}
