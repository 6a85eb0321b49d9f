/*
 * Wraps a Google Mobile Ads interstitial behind BaseAdController. The constructor sets the ad
 * unit, setListener routes SDK events through AdmobListener, loadAd requests an ad, and show
 * displays it only once it has loaded. Exceptions from these SDK calls are printed and swallowed,
 * so after construction callers see none.
 */
package com.nordetix.ad.loader;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nordetix.ad.R;
import com.nordetix.ad.listener.AdEventListener;
import com.nordetix.moreapp.util.RCAppUtils;

import java.lang.reflect.InvocationTargetException;

/**
 * Admob Interstitial 广告加载，显示，销毁类
 */
public final class AdmobInterstitialAd extends BaseAdController {
    /**
     * Admob 插屏广告
     */
    private InterstitialAd interstitialAd;

    public AdmobInterstitialAd(Context context) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        super(AdType.INTERSTITIAL);
        // The string resource holds a manifest meta-data key name, not the unit ID itself; the ID
        // is then looked up under that key through RCAppUtils.getMetaDataString.
        String key = context.getString(R.string.admob_key_interstitial);
        String adUnitId = RCAppUtils.getMetaDataString(context, key);
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
    }

    @Override
    public final void loadAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void setListener(AdEventListener listener) {
        try {
            interstitialAd.setAdListener(new AdmobListener(this, listener));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void show() {
        try {
            // Calling show before the load finishes does nothing and does not retry, so wait for
            // onAdLoaded on the listener before starting.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void destroy() {
    }
}
