/*
 * Handles a click on the exit dialog's picture the same way InstallClickListener handles the
 * install button, differing only in the "c_Picture" analytics label.
 */
package com.nordetix.ad;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.nordetix.ad.widget.ExitDialog;
import com.nordetix.ad.widget.ExitDialogListener;
import com.nordetix.apps.model.AppItem;
import com.nordetix.moreapp.util.RCAppUtils;
import com.umeng.analytics.MobclickAgent;

final class PictureClickListener implements ExitDialogListener {
    private final AppItem product;
    final AdHelper helper;
    PictureClickListener(AdHelper helper, AppItem product) {
        this.helper = helper;
        this.product = product;
    }

    @Override
    public final void onAction(final ExitDialog dialog) {
        MobclickAgent.onEvent(helper.context, "Exit_Dialog", "c_Picture");
        String packageName = product.getPackageName();
        PackageInfo info = null;
        try {
            info = helper.context.getPackageManager().getPackageInfo(
                    packageName,
                    PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A package the PackageManager lookup cannot find leaves info null, which sends the user
        // to a store search; an installed package is launched directly.
        if (info == null) {
            RCAppUtils.searchAppInGooglePlay(helper.context, packageName);

        } else {
            RCAppUtils.startApplication(helper.context, packageName,
                    "");
        }
    }
}
