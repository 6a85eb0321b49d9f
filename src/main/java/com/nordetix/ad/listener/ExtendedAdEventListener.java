package com.nordetix.ad.listener;

/**
 * Adds an expiry callback to the basic ad events.
 */
public interface ExtendedAdEventListener extends AdEventListener {
    void onAdExpired();
}
