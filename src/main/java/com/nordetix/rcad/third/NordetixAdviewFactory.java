/*
 * Builds ad objects for the ADLAYOUT SDK. The constructor takes a label and a debug flag from the
 * configs. Each generate method creates a view of the matching kind, with the SDK key, the shared
 * listener and that label, and wraps it in a NordetixAd. Popup generation first reads a per-day
 * show counter from SharedPreferences and returns null once the cap is reached. The listener
 * passes load success or failure to notifyShowView or notifyBadView, and NordetixAd detaches the
 * listener from its view before destroying it.
 */
package com.nordetix.rcad.third;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordetix.rcad.base.BaseAdFactory;
import com.nordetix.rcad.bean.Ad;
import com.nordetix.rcad.bean.ErrorCode;
import com.nordetix.rcad.bean.NordetixException;
import com.nordetix.rcad.constants.AdType;
import com.nordetix.rcad.constants.SdkEnum;
import com.nordetix.rcad.util.Logger;
import com.nordetix.rcad.view.NordetixBannerView;
import com.nordetix.rcad.view.NordetixError;
import com.nordetix.rcad.view.NordetixFullScreenView;
import com.nordetix.rcad.view.NordetixIconView;
import com.nordetix.rcad.view.NordetixPopupView;
import com.nordetix.rcad.view.callback.NordetixAdviewListener;
import com.nordetix.rcad.view.util.Utils;

import java.text.SimpleDateFormat;

public class NordetixAdviewFactory extends BaseAdFactory {
    static final String TAG = "NordetixAdviewFactory";

    private String label = "";
    private boolean debug = false;

    /**
     * configs is read as [String label, Boolean debug]. With fewer than two entries the defaults
     * stay. A wrong element type throws ClassCastException, which is caught and printed, so label
     * may already be set while debug keeps false.
     */
    public NordetixAdviewFactory(Context ctxRef, AdType adType, Object[] configs) {
        super(ctxRef, adType);
        if (configs != null && configs.length > 1) {
            try {
                label = (String) configs[0];
                debug = (Boolean) configs[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected Ad generateBannerAd() {
        NordetixBannerView view = new NordetixBannerView(getContext(),
                getKey(), listener, label);
        view.setIsLogger(debug);
        NordetixAd ad = new NordetixAd(view, adType);
        return ad;
    }

    @Override
    protected Ad generatePopupAd() {
        // The cap applies only when the stored showDate equals today's yyyy-MM-dd string; any
        // other date skips it. This method only reads these values.
        SharedPreferences share = getContext().getSharedPreferences("adlayout", Context.MODE_PRIVATE);
        String date = share.getString("showDate", "");
        int times = share.getInt("showTimes", 0);
        int maxTimes = share.getInt("showMaxTimes", 5);
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
        String nowDate = simpleDate.format(Utils.getTime());
        // times > maxTimes - 1 means times >= maxTimes. With the default max of 5 on the same day,
        // 5 stored shows gives 5 > 4 and returns null after destroy(); 4 stored shows still builds
        // an ad.
        if (nowDate.equals(date) && times > maxTimes - 1) {
            destroy();
            return null;
        } else if (adType == AdType.FULLSCREEN) {
            NordetixFullScreenView view = new NordetixFullScreenView(getContext(), getKey(), listener, label);
            view.setIsLogger(debug);
            NordetixAd ad = new NordetixAd(view, adType);
            return ad;
        } else {
            NordetixPopupView view = new NordetixPopupView(getContext(), getKey(), listener, label);
            view.setIsLogger(debug);
            NordetixAd ad = new NordetixAd(view, adType);
            return ad;
        }
    }

    @Override
    protected Ad generateIconAd() {
        NordetixIconView view = new NordetixIconView(getContext(), getKey(), listener, label);
        view.setIsLogger(debug);
        NordetixAd ad = new NordetixAd(view, adType);
        return ad;
    }

    /**
     * Uses the first ADLAYOUT key. Any failure, such as an empty key array, is logged and rethrown
     * as NordetixException, so the generate call fails instead of building a view without a key.
     */
    private String getKey() {
        try {
            return SdkEnum.ADLAYOUT.getKeys()[0];
        } catch (Exception e) {
            Logger.e(TAG, "Get RcAd key Error!", e);
            throw new NordetixException(e);
        }
    }

    /**
     * One listener instance is shared by every view this factory creates, so callbacks from any of
     * them reach the same base-class notifications.
     */
    NordetixAdviewListener listener = new NordetixAdviewListener() {
        @Override
        public void onViewReceiveAd() {
            Logger.d(TAG, "onViewReceiveAd", null);
            notifyShowView();
        }

        @Override
        public void onFailedToReceiveAd(NordetixError errorCode) {
            Logger.d(TAG, "onFailedToReceiveAd", null);
            notifyBadView(parse(errorCode));
        }

        // Display and click events are only logged; they trigger no base-class notification.
        @Override
        public void onDisplay() {
            Logger.d(TAG, "DisplayAd", null);
        }

        // null maps to AD_UNKONWN_ERROR, and both list and image load failures map to
        // AD_NETWORK_ERROR. Any error without its own case falls to AD_INTERNAL_ERROR.
        private ErrorCode parse(NordetixError value) {
            if (value == null)
                return ErrorCode.AD_UNKONWN_ERROR;
            switch (value) {
                case RCAD_LIST_FAILED:
                case RC_IMAGHE_FALILED:
                    return ErrorCode.AD_NETWORK_ERROR;
                case SESSION_INVALIB:
                    return ErrorCode.SERVER_SESSION_EXPIRES;
                case NO_FILL:
                    return ErrorCode.AD_NO_FILL;
                case SERVER_NOT_CONNECT:
                    return ErrorCode.SERVER_CONNECT_ERROR;
                default:
                    return ErrorCode.AD_INTERNAL_ERROR;
            }
        }

        @Override
        public void onClicked() {
            Logger.d(TAG, "onClicked", null);
        }
    };

    /**
     * Binds each view to the ADLAYOUT SDK code and the outer factory's context. Each destroy
     * method casts view to the class it expects for its ad type.
     */
    class NordetixAd extends Ad {

        public NordetixAd(Object view, AdType type) {
            super(view, SdkEnum.ADLAYOUT.getSdkCode(), type, NordetixAdviewFactory.this.getContext());
        }

        @Override
        protected void showBannerAd() {
            super.showBannerAd();
        }

        @Override
        protected void showPopupAd() {
            super.showPopupAd();
        }

        /**
         * The listener is set to null before destory() so the view is detached from the factory's
         * listener before teardown.
         */
        @Override
        protected void destroyBannerAd() {
            NordetixBannerView banner = (NordetixBannerView) view;
            ((NordetixBannerView) view).setNordetixListener(null);
            banner.destory();
            Logger.d(TAG, "destroyBannerAd", null);
        }

        @Override
        protected void destroyIconAd() {
            ((NordetixIconView) view).setNordetixListener(null);
            ((NordetixIconView) view).destory();
            Logger.d(TAG, "destroyIconAd", null);
        }

        @Override
        protected void destroyPopupAd() {
            Logger.d(TAG, "destroyPopupAd", null);
            ((NordetixPopupView) view).setNordetixListener(null);
            ((NordetixPopupView) view).destory();
        }
    }

}
