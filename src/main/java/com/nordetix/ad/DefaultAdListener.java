/*
 * Relays loader events for the non-native ad types to the controller's listeners. A load counts as
 * another tryLoadAd attempt and sends onAdPause, and a failure sends onAdStart.
 */
package com.nordetix.ad;

import com.nordetix.ad.listener.AdEventListener;
import com.nordetix.ad.listener.AdLifecycleListener;

final class DefaultAdListener implements AdEventListener {
    final AdController controller;

    DefaultAdListener(AdController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAdLoaded() {
        if (!controller.destroyed) {
            controller.tryLoadAd();
        }
        // listeners becomes null after AdController.destroy, so each relay checks it before
        // iterating.
        if (controller.listeners != null) {
            for (Object listener : controller.listeners) {
                ((AdLifecycleListener) listener).onAdPause();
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
    public final void onAdClicked() {
        if (controller.listeners != null) {
            for (Object listener : controller.listeners) {

            }
        }
    }

    @Override
public final void onAdFailed() {
        // Each AdLoadCallback answers onAdStart by showing the next pending helper.
        if (controller.listeners != null) {
            for (Object listener : controller.listeners) {
                ((AdLifecycleListener) listener).onAdStart();
            }
        }
    }
}
