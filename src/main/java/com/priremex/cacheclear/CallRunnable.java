package com.priremex.cacheclear;

final class CallRunnable
    implements Runnable
{
    final CallActivity activity;

    CallRunnable(CallActivity callactivity)
    {
        activity = callactivity;
    }

    /**
     * Runs off the UI thread. After cleaning, message 0 is posted so the handler reports success
     * on the UI thread.
     */
    public final void run()
    {
        Object obj = activity;
        CallActivity.cleanSelected(((CallActivity) (obj)));
        activity.handler.sendEmptyMessage(0);
    }
}
