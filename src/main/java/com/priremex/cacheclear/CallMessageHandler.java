package com.priremex.cacheclear;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class CallMessageHandler extends Handler
{
    final CallActivity activity;

    CallMessageHandler(CallActivity callactivity)
    {
        activity = callactivity;
    }

    /**
     * Shows the success text twice: as a short toast (duration 0) and in the activity's message
     * display.
     */
    public final void handleMessage(Message message)
    {
        Toast.makeText(activity, R.string.clear_success, 0).show();
        String msg = activity.getResources().getString(R.string.clear_success);
        CallActivity.showNotification(activity, "", msg);
    }
}
