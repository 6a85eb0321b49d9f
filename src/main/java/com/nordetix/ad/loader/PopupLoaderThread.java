/*
 * Picks the next recommended app in the background. It loads all AppItems through AppDao, reads
 * the last ad app ID from the more_apps preferences (0 if none is stored), and asks
 * AndroidAppUtils.getNextApp for the next one. The result is posted to the owner's handler with
 * code 10000, which PopupHandler matches.
 */
package com.nordetix.ad.loader;

import android.content.Context;
import android.os.Message;

import com.nordetix.apps.database.AppDao;
import com.nordetix.apps.model.AppItem;
import com.nordetix.moreapp.util.AndroidAppUtils;

import java.util.List;

final class PopupLoaderThread extends Thread {
    final CustomPopupAd owner;

    PopupLoaderThread(CustomPopupAd owner) {
        super();
        this.owner = owner;
    }

    public final void startLoading() {
        // A Thread can be started only once, so each loadAd builds a new loader.
        this.start();
    }

    @Override
    public final void run() {
        super.run();
        AppItem loadedItem = null;
        // Any exception leaves loadedItem null, which PopupHandler reports as onAdFailed.
        try {
            List<AppItem> appItems = AppDao.getInstance(owner.context).loadAll();
            if (appItems != null) {
                int lastAppId = owner.context.getSharedPreferences("more_apps", Context.MODE_PRIVATE).getInt("last_ad_app_id", 0);
                loadedItem = AndroidAppUtils.getNextApp(owner.context, lastAppId, appItems, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // PopupHandler checks destroyed again, because destroy may run after the message has been
        // sent.
        if (!owner.destroyed) {
            Message msg = owner.handler.obtainMessage();
            msg.what = 10000;
            msg.obj = loadedItem;
            owner.handler.sendMessage(msg);
        }
    }
}
