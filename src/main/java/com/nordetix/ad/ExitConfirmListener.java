/*
 * Handles the exit dialog's exit button. It records a "c_exit" analytics event, then hands the
 * supplied Callback to an ExitActionThread and returns without waiting for the callback to finish.
 */
package com.nordetix.ad;

import com.nordetix.ad.widget.Callback;
import com.nordetix.ad.widget.ExitDialog;
import com.nordetix.ad.widget.ExitDialogListener;
import com.umeng.analytics.MobclickAgent;

final class ExitConfirmListener implements ExitDialogListener {
    private final Callback exitAction;
    final AdHelper helper;

    ExitConfirmListener(AdHelper helper, Callback action) {
        this.helper = helper;
        this.exitAction = action;
    }

    @Override
    public final void onAction(final ExitDialog dialog) {
        MobclickAgent
                .onEvent(helper.context, "Exit_Dialog", "c_exit");
        new ExitActionThread(this, exitAction, dialog).start();
    }
}
