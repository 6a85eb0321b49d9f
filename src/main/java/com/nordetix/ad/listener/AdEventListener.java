/*
 * Callback contract for an ad's load, click, close and failure events.
 */
package com.nordetix.ad.listener;

public interface AdEventListener {
    void onAdLoaded();
    void onAdClicked();
    void onAdClosed();
    void onAdFailed();
}
