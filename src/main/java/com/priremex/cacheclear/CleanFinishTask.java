/*
 * Timer task that closes the CleanListActivity when it fires; finish is called from the timer's
 * thread.
 */
package com.priremex.cacheclear;

import java.util.TimerTask;

final class CleanFinishTask extends TimerTask
{
    final CleanListActivity activity;

    CleanFinishTask(CleanListActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        activity.finish();
    }
}
