/*
 * Callbacks that follow an ad through its start, pause and stop transitions.
 */
package com.nordetix.ad.listener;

public interface AdLifecycleListener {
    void onAdStart();
    void onAdPause();
    void onAdStop();
}
