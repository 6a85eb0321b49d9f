/*
 * Relays events for the two Facebook native ad types from the loader to the controller's
 * listeners. AdController picks this class over DefaultAdListener when it is built with either of
 * those types.
 */
package com.nordetix.ad;

import com.nordetix.ad.listener.AdDisplayListener;
import com.nordetix.ad.listener.AdLifecycleListener;
import com.nordetix.ad.listener.ExtendedAdEventListener;
import com.nordetix.ad.loader.NativeAdMarker;

/**
 * Relays loader events for the Facebook native types; the plain onAdLoaded does nothing here.
 */
final class NativeAdListener implements ExtendedAdEventListener {
    final AdController controller;

    NativeAdListener(AdController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAdLoaded() {
    }

    @Override
    public final void onAdPause() {
        if (controller.listeners != null) {
            for (Object listener : controller.listeners) {
            }
        }
    }

    @Override
    public final void onAdClosed() {
        if (controller.listeners != null) {
            for (Object listener : controller.listeners) {
            }
        }
    }

    @Override
    public final void onAdFailed() {
        // Failure is relayed exactly as in DefaultAdListener, so AdLoadCallback advances to the
        // next pending helper.
        if (controller.listeners != null) {
            for (Object listener : controller.listeners) {
                ((AdLifecycleListener) listener).onAdStart();
            }
        }
    }

    /**
     * A loaded native ad counts toward the load threshold, as a load does in the default listener.
     */
    @Override
    public final void onAdLoaded(NativeAdMarker nativeAd) {
        if (!controller.destroyed) {
            controller.tryLoadAd();
        }
        if (controller.listeners != null) {
            for (Object listener : controller.listeners) {
                // Listeners that also implement AdDisplayListener are skipped. Only other
                // lifecycle listeners, such as AdLoadCallback, get onAdPause and clear the pending
                // queue.
                if (!(listener instanceof AdDisplayListener)) {
                    ((AdLifecycleListener) listener).onAdPause();
                }
            }
        }
    }
}
