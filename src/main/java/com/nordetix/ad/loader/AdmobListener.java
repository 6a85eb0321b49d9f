/*
 * Translates Google Mobile Ads AdListener callbacks into AdEventListener calls, each after its
 * superclass hook runs. Closed, loaded and failed map directly, the error code is dropped, and an
 * opened ad is reported as onAdClicked.
 */
package com.nordetix.ad.loader;

import com.google.android.gms.ads.AdListener;
import com.nordetix.ad.listener.AdEventListener;

final class AdmobListener extends AdListener {
    final AdmobInterstitialAd owner;
    /**
     * 回调接口
     */
    private AdEventListener callback;

    public AdmobListener(AdmobInterstitialAd controller, AdEventListener listener) {
        owner = controller;
        callback = listener;
    }

    @Override
    public final void onAdClosed() {
        super.onAdClosed();
        // callback is used without a null check, so setListener must be given a non-null listener.
        callback.onAdClosed();
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        callback.onAdFailed();
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        callback.onAdLoaded();
    }

    @Override
    public final void onAdOpened() {
        super.onAdOpened();
        callback.onAdClicked();
    }

}
