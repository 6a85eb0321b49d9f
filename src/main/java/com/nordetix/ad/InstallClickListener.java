/*
 * Handles the exit dialog's install button for the AppItem it was built with. It logs a
 * "c_install" analytics event, then either launches the app or opens its store search.
 */
package com.nordetix.ad;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.nordetix.ad.widget.ExitDialog;
import com.nordetix.ad.widget.ExitDialogListener;
import com.nordetix.apps.model.AppItem;
import com.nordetix.moreapp.util.RCAppUtils;
import com.umeng.analytics.MobclickAgent;

final class InstallClickListener implements ExitDialogListener {
    private final AppItem product;
    final AdHelper helper;

    InstallClickListener(AdHelper helper, AppItem product) {
        this.helper = helper;
        this.product = product;
    }

    @Override
    public final void onAction(final ExitDialog dialog) {
        MobclickAgent
                .onEvent(helper.context, "Exit_Dialog", "c_install");
        String packageName = product.getPackageName();
        PackageInfo info = null;
        try {
            // GET_ACTIVITIES only shapes the returned PackageInfo. The lookup serves as an
            // installed check: a missing package throws NameNotFoundException and leaves info
            // null.
            info = helper.context.getPackageManager().getPackageInfo(
                    packageName,
                    PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // open the app if installed, otherwise look it up in Google Play
        if (info == null) {
            RCAppUtils.searchAppInGooglePlay(helper.context, packageName);
        } else {
            RCAppUtils.startApplication(helper.context, packageName, "");
        }
    }
}
