package com.priremex.cacheclear;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class CallMessageHandler extends Handler
{
    final CallActivity activity;

    CallMessageHandler(CallActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Shows the success text twice: as a short toast and in a notification.
     */
    public final void handleMessage(Message message)
    {
        Toast.makeText(activity, R.string.clear_success, Toast.LENGTH_SHORT).show();
        String msg = activity.getResources().getString(R.string.clear_success);
        CallActivity.showNotification(activity, "", msg);
    }
}
