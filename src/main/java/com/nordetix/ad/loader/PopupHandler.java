/*
 * Runs on the Looper of the thread that built CustomPopupAd and applies PopupLoaderThread's result
 * there, ignoring it once the ad is destroyed.
 */
package com.nordetix.ad.loader;

import android.os.Handler;
import android.os.Message;

import com.nordetix.apps.model.AppItem;

final class PopupHandler extends Handler {
    final CustomPopupAd owner;

    PopupHandler(CustomPopupAd owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 10000 && !owner.destroyed) {
            AppItem appItem = (AppItem) message.obj;
            // A null item means loading failed. A found item is stored even without a listener, so
            // a later setListener still reports it.
            if (appItem != null) {
                owner.appItem = appItem;
                if (owner.listener != null) {
                    owner.listener.onAdLoaded();
                }
            } else if (owner.listener != null) {
                owner.listener.onAdFailed();
            }
        }
    }
}
