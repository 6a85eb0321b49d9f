package com.nordetix.ad.listener;

import com.nordetix.ad.loader.NativeAdMarker;

/**
 * Adds a load callback that delivers the loaded native ad to the basic ad events.
 */
public interface ExtendedAdEventListener extends AdEventListener {
    void onAdLoaded(NativeAdMarker nativeAd);
}
