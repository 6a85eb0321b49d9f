/*
 * Adapts the legacy Google AdMob SDK to BaseAdFactory. The constructor reads an optional debug
 * flag and validates the manifest before any ad is built. Both generators build an AdView or
 * InterstitialAd with a unit key from SdkEnum.ADMOB, attach the device location, start loading and
 * wrap the result in AdMobAd. AdMobListener turns SDK callbacks into the base class notify calls.
 * Interstitials are capped per day through the "admob" SharedPreferences: onPresentScreen counts
 * shows for today's date, and generatePopupAd reads that count to refuse once the cap is reached.
 */
package com.nordetix.rcad.third;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;

import com.google.ads.AdActivity;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.nordetix.rcad.base.BaseAdFactory;
import com.nordetix.rcad.base.MetaHelper;
import com.nordetix.rcad.bean.Ad;
import com.nordetix.rcad.bean.ErrorCode;
import com.nordetix.rcad.bean.NordetixException;
import com.nordetix.rcad.constants.AdType;
import com.nordetix.rcad.constants.SdkEnum;
import com.nordetix.rcad.util.Logger;
import com.nordetix.rcad.view.util.Utils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Builds banner and interstitial ads from the Google AdMob SDK. The constructor checks the
 * manifest and throws NordetixException if it is not set up.
 */
public class AdMobFactory extends BaseAdFactory {
    /**
     * Only ever assigned from initValues[0]; a non-Boolean there throws ClassCastException, which
     * is caught and leaves debug false.
     */
    boolean debug = false;
    String TAG = "AdMobFactory";

    public AdMobFactory(Context ctxRef, AdType adType, Object[] initValues) {
        super(ctxRef, adType);
        // Unlike the other factories, a one-element array is enough here.
        if (null != initValues && initValues.length > 0) {
            try {
                debug = (Boolean) initValues[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        checkPermission();
    }

    private void checkPermission() {
        // When checkContext reports false, no check runs and no exception is thrown.
        boolean check = checkContext();
        if (check) {
            Context ctx = getContext();
            PackageManager pm = ctx.getPackageManager();
            // An explicit-component intent resolves only when that activity is declared in the
            // manifest, so an empty result means the declaration is missing.
            Intent mainIntent = new Intent(ctx, AdActivity.class);
            List<ResolveInfo> returnList = pm.queryIntentActivities(mainIntent, 0);
            if (returnList.size() <= 0) {
                throw new NordetixException("You must declare 'com.google.ads.AdActivity' in manifest.xml file when integrate Admob!");
            }
            boolean bIsAllowInternet = false;
            int intPmInternet = ctx.checkCallingOrSelfPermission(Manifest.permission.INTERNET);
            int intPmAccessNetworkState = ctx.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
            // Both permissions must be granted; missing either one throws.
            if (PackageManager.PERMISSION_GRANTED == intPmInternet && PackageManager.PERMISSION_GRANTED == intPmAccessNetworkState) {
                bIsAllowInternet = true;
            }
            if (!bIsAllowInternet)
                throw new NordetixException("You must provide permission.INTERNET and permission.ACCESS_NETWORK_STATE when integrate Admob!");
        }
    }

    @Override
    public Ad generateBannerAd() {
        Logger.d(getClass().getSimpleName(),"AdMobFactory generateBannerAd ",null);
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        AdView admobAdView = new AdView((Activity) getContext(), AdSize.BANNER, getKey(AdType.BANNER));
        AdRequest request = new AdRequest();
        // The location is set before loadAd issues this request.
        Location l = MetaHelper.getLocation(getContext());
        request.setLocation(l);
        admobAdView.setAdListener(new AdMobListener());
        admobAdView.loadAd(request);
        return new AdMobAd(admobAdView, adType);
    }

    @Override
    public Ad generatePopupAd() {
        SharedPreferences share = getContext().getSharedPreferences("admob", Context.MODE_PRIVATE);
        // An empty default never matches a formatted date, so the first call on a device takes the
        // "new day" branch.
        String date = share.getString("showDate", "");
        int times = share.getInt("showTimes", 0);
        // The cap defaults to 5 when no value is stored.
        int maxTimes = share.getInt("showMaxTimes", 5);
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");

        // Dates are compared as day strings, so the counter resets when the formatted local date
        // changes.
        String nowDate = simpleDate.format(Utils.getTime());
        AdMobAd admobAd =null;
        // On a new day an ad is always loaded; the stored count is reset later, in
        // onPresentScreen, not here.
        if (!nowDate.equals(date)) {
            admobAd = prepareGeneratePopupAd();
        } else {
            // Daily show limit reached
            if (times > maxTimes - 1) {
                // Example with cap 5: showDate is today and showTimes is 5, so 5 > 4, the factory
                // is destroyed and null is returned; with showTimes 4 an ad is still loaded.
                destroy();
            } else
                admobAd = prepareGeneratePopupAd();
        }
        return admobAd;
    }

    /**
     * Always uses the FULLSCREEN key (index 1), but wraps the ad with this factory's own adType.
     */
    private AdMobAd prepareGeneratePopupAd() {
        InterstitialAd interstitialAd = new InterstitialAd((Activity) getContext(),
                getKey(AdType.FULLSCREEN));
        interstitialAd.setAdListener(new AdMobListener());
        AdRequest request = new AdRequest();
        Location l = MetaHelper.getLocation(getContext());
        request.setLocation(l);
        interstitialAd.loadAd(request);
        return new AdMobAd(interstitialAd, adType);
    }

    /**
     * Keys index 0 is the banner unit and index 1 the interstitial unit. Other ad types give null,
     * and a short key array becomes NordetixException.
     */
    private String getKey(AdType adType) {
        try {
            String key = null;
            String[] k = SdkEnum.ADMOB.getKeys();
            if (adType == AdType.BANNER) {
                key = k[0];
            } else if (adType == AdType.POPUP || adType == AdType.FULLSCREEN) {
                key = k[1];
            }
            return key;
        } catch (Exception e) {
            Logger.e(TAG,"Get Admob key Error!",e);
            throw new NordetixException(e);
        }
    }

    /**
     * Ties the SDK view to the ADMOB sdk code and this factory's context.
     */
    class AdMobAd extends Ad {
        public AdMobAd(Object view, AdType adType) {
            super(view, SdkEnum.ADMOB.getSdkCode(), adType, AdMobFactory.this.getContext());
        }

        @Override
        protected void showBannerAd() {
            // Only logs; nothing is done to the AdView here.
            Logger.i(TAG,"[showBannerAd] AdMobAd show banner Ad",null);
        }

        @Override
        protected void showPopupAd() {
            Logger.i(TAG,"[showPopupAd] AdMobAd show popup Ad",null);
            // Valid only for ads built by prepareGeneratePopupAd, whose view is an InterstitialAd.
            InterstitialAd interstitial = (InterstitialAd) view;
            interstitial.show();
        }

        @Override
        protected void destroyBannerAd() {
            // The base cleanup runs first, then the listener is cleared so the SDK can no longer
            // reach this factory's notify methods.
            super.destroyBannerAd();
            ((AdView) view).setAdListener(null);
        }

        @Override
        protected void destroyPopupAd() {
            super.destroyPopupAd();
            ((InterstitialAd) view).setAdListener(null);
        }
    }

    class AdMobListener implements AdListener {
        /**
         * Only three codes reach the base class: INVALID_REQUEST and any unknown code are both
         * reported as AD_INTERNAL_ERROR.
         */
        private ErrorCode parseErrorCode(AdRequest.ErrorCode code) {
            ErrorCode resultErrorCode = null;
            switch (code) {
                case INTERNAL_ERROR:
                    resultErrorCode = ErrorCode.AD_INTERNAL_ERROR;
                    break;
                case INVALID_REQUEST:
                    resultErrorCode = ErrorCode.AD_INTERNAL_ERROR;
                    break;
                case NETWORK_ERROR:
                    resultErrorCode = ErrorCode.AD_NETWORK_ERROR;
                    break;
                case NO_FILL:
                    resultErrorCode = ErrorCode.AD_NO_FILL;
                    break;
                default:
                    resultErrorCode = ErrorCode.AD_INTERNAL_ERROR;
            }
            return resultErrorCode;
        }

        @Override
        public void onDismissScreen(com.google.ads.Ad arg0) {
            Logger.d(TAG,"onDismissScreen ",null);
        }

        @Override
        public void onFailedToReceiveAd(com.google.ads.Ad arg0, AdRequest.ErrorCode arg1) {
            Logger.e(TAG,"onFailedToReceiveAd ErrorCode:" + arg1, null);
            // Failures are counted as requests too, before the bad view is reported, which matches
            // onReceiveAd.
            notifyRequestAd();
            ErrorCode errorCode = parseErrorCode(arg1);
            notifyBadView(errorCode);
        }

        @Override
        public void onLeaveApplication(com.google.ads.Ad arg0) {
            Logger.d(TAG,"onLeaveApplication ",null);
            // Leaving the app is the only event reported as a click.
            notifyClicked();
        }

        @Override
        public void onPresentScreen(com.google.ads.Ad arg0) {
            Logger.d(TAG,"onPresentScreen ",null);
            notifyDisplayOnScreen();
            // Only interstitial factories count shows. Example: stored date yesterday gives
            // today's date with count 1; stored date today with count 2 gives 3.
            if (adType == AdType.FULLSCREEN || adType == AdType.POPUP) {
                SharedPreferences share = getContext().getSharedPreferences("admob", Context.MODE_PRIVATE);
                int time = share.getInt("showTimes", 0);
                String date = share.getString("showDate", "");

                SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");

                String nowDate = simpleDate.format(Utils.getTime());
                SharedPreferences.Editor editor = share.edit();
                if (nowDate.equals(date)) {
                    editor.putInt("showTimes", ++time);
                } else {
                    editor.putString("showDate", nowDate);
                    editor.putInt("showTimes", 1);
                }
                // commit writes synchronously, so the next generatePopupAd sees the new count.
                editor.commit();
            }
        }

        @Override
        public void onReceiveAd(com.google.ads.Ad arg0) {
            notifyRequestAd();
            Logger.d(TAG,"onReceiveAd ",null);
            // An ad that arrives but is not ready is reported as no fill.
            if (arg0.isReady())
                notifyShowView();
            else
                notifyBadView(ErrorCode.AD_NO_FILL);
        }
    }
}
