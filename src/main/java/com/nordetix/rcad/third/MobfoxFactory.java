/*
 * Adapts the Mobfox banner SDK to BaseAdFactory; this factory builds banners only.
 * generateBannerAd creates the view with the first MOBFOX key and wraps it as a banner.
 * MobfoxListener reports a loaded ad as shown and a missing ad as no fill, while clicks, shows and
 * closes are only logged. On destroy the wrapper detaches the listener and releases the view.
 */
package com.nordetix.rcad.third;

import android.content.Context;

import com.adsdk.sdk.AdListener;
import com.adsdk.sdk.banner.AdView;
import com.nordetix.rcad.base.BaseAdFactory;
import com.nordetix.rcad.bean.Ad;
import com.nordetix.rcad.bean.ErrorCode;
import com.nordetix.rcad.bean.NordetixException;
import com.nordetix.rcad.constants.AdType;
import com.nordetix.rcad.constants.SdkEnum;
import com.nordetix.rcad.util.Logger;

public class MobfoxFactory extends BaseAdFactory {
    static final String TAG = "MobfoxFactory";

    public MobfoxFactory(Context ctxRef, AdType adType, Object[] initValues) {
        super(ctxRef, adType);
        // At least two elements are needed before index 0 is read, so a one-element array leaves
        // debug false.
        if (null != initValues && initValues.length > 1) {
            try {
                debug = (Boolean) initValues[0];
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Field initializers run before the constructor body, so the value set above is not
     * overwritten by this false.
     */
    boolean debug = false;

    @Override
    public Ad generateBannerAd() {
        Logger.d(TAG,"MobfoxFactory generateBannerAd ",null);
        AdView adView = new AdView(this.getContext(), "http://my.mobfox.com/request.php", getKey(), true, true);
        adView.setAdListener(new MobfoxListener());
        // Always wrapped as BANNER, whatever adType the factory was created with.
        return new MobfoxAd(adView, AdType.BANNER);
    }

    private String getKey() {
        try {
            // A missing key array or an empty one is turned into NordetixException.
            return SdkEnum.MOBFOX.getKeys()[0];
        } catch (Exception e) {
            Logger.e(TAG,"Get MOBFOX key Error!",e);
            throw new NordetixException(e);
        }
    }

    /**
     * 包装类
     */
    class MobfoxAd extends Ad {

        public MobfoxAd(Object view, AdType addType) {
            super(view,SdkEnum.MOBFOX.getSdkCode(),addType,MobfoxFactory.this.getContext());
        }

        @Override
        protected void destroyBannerAd() {
            Logger.d(TAG,"MobfoxFactory generateBannerAd ",null);
            super.destroyBannerAd();
            ((AdView)view).setAdListener(null);
            ((AdView)view).release();
        }
    }


    class MobfoxListener  implements AdListener{

        @Override
        public void adClicked() {
            Logger.i(TAG,"MobfoxListener adClicked",null);

        }

        @Override
        public void adClosed(com.adsdk.sdk.Ad paramAd, boolean paramBoolean) {
            Logger.i(TAG,"MobfoxListener adClosed",null);

        }

        @Override
        public void adLoadSucceeded(com.adsdk.sdk.Ad paramAd) {
            Logger.i(TAG,"MobfoxListener adLoadSucceeded",null);
            notifyShowView();
        }

        @Override
        public void adShown(com.adsdk.sdk.Ad paramAd, boolean paramBoolean) {
            Logger.i(TAG,"MobfoxListener adShown",null);
        }

        @Override
        public void noAdFound() {
            Logger.i(TAG,"MobfoxListener noAdFound",null);
            notifyBadView(ErrorCode.AD_NO_FILL);
        }
    }
}
