/*
 * Handles the exit dialog's cancel button by recording a "c_cancel" analytics event through
 * MobclickAgent and then dismissing the dialog.
 */
package com.nordetix.ad;

import com.nordetix.ad.widget.ExitDialog;
import com.nordetix.ad.widget.ExitDialogListener;
import com.umeng.analytics.MobclickAgent;

final class CancelClickListener implements ExitDialogListener {

    final AdHelper helper;

    CancelClickListener(AdHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onAction(ExitDialog dialog) {
        MobclickAgent
                .onEvent(helper.context, "Exit_Dialog", "c_cancel");
        dialog.dismiss();
    }
}
