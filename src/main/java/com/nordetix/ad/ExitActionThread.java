/*
 * Runs the caller's exit Callback.onComplete on a new thread started by ExitConfirmListener, so
 * the callback does not execute on the thread that handled the dialog click.
 */
package com.nordetix.ad;

import com.nordetix.ad.widget.Callback;
import com.nordetix.ad.widget.ExitDialog;

final class ExitActionThread extends Thread {
    private final Callback action;
    private final ExitDialog dialog;
    final ExitConfirmListener parent;

    ExitActionThread(ExitConfirmListener parent, Callback action, ExitDialog dialog) {
        super();
        this.parent = parent;
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        action.onComplete();
    }
}
