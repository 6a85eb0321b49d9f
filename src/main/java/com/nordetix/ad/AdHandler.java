/*
 * Receives the message that AdConfigLoader posts when the ad config is ready. Unless the
 * controller has been destroyed, it stores the AdConfig on the controller and calls notifyReady;
 * other message codes are ignored.
 */
package com.nordetix.ad;

import android.os.Handler;
import android.os.Message;

import com.nordetix.ad.loader.AdConfig;

final class AdHandler extends Handler {
    final AdController controller;

    AdHandler(AdController controller) {
        this.controller = controller;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // the ad config has been loaded
            case 1000:
                if (!controller.destroyed) {
                    AdConfig config = (AdConfig) msg.obj;
                    if (!controller.destroyed) {
                        controller.config = config;
                        controller.notifyReady();
                    }
                }
                break;
        }
    }
}
