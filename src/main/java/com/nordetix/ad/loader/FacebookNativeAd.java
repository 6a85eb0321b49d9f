/*
 * Controls a Facebook native ad that is filled into a view rather than shown on demand. The
 * constructor picks the placement ID by AdType and calls createAd, which attaches a
 * NativeAdListener holding the same list that setListener appends to. That listener handles loaded
 * and failed results and rebuilds the ad through createAd and loadAd.
 */
package com.nordetix.ad.loader;

import android.content.Context;
import android.view.View;

import com.facebook.ads.q;
import com.nordetix.ad.R;
import com.nordetix.ad.listener.AdEventListener;
import com.nordetix.moreapp.util.RCAppUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * Facebook 原生广告类
 */
public final class FacebookNativeAd extends BaseAdController {
    /**
     * 广告事件监听器
     *
     * @see AdEventListener
     */
    private List listeners;
    /**
     * 广告位 ID
     */
    private String placementId;
    /**
     * Facebook 原生广告实例
     */
    q nativeAd;
    /**
     * 广告是否已经加载
     */
    boolean adLoaded = false;
    /**
     * 展示原生广告的容器
     */
    View adView;
    /**
     * 上下文
     */
    Context context;

    public FacebookNativeAd(Context context, AdType type) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        super(type);
        this.context = context;
        // Only the two native types set placementId; any other AdType leaves it null.
        if (type == AdType.FACEBOOK_NATIVE_HOME) {
            placementId = RCAppUtils.getMetaDataString(context, context.getString(R.string.facebook_key_native_home));
        } else if (type == AdType.FACEBOOK_NATIVE_SHARE) {
            placementId = RCAppUtils.getMetaDataString(context, context.getString(R.string.facebook_key_native_share));
        }
        // The list must exist before createAd, because NativeAdListener keeps this exact list and
        // so sees listeners added later.
        listeners = new ArrayList();
        createAd(this.context);
    }

    /**
     * 创建原生广告，已有的实例会先被销毁
     */
    final void createAd(Context context) {
        // Any previous instance gets b() before it is replaced, and each new instance gets its own
        // NativeAdListener over the shared list.
        if (nativeAd != null) {
            nativeAd.b();
        }
        nativeAd = new q(context, placementId);
        nativeAd.a(new NativeAdListener(this, listeners));
    }

    @Override
    public final void loadAd() {
        nativeAd.a();
    }

    @Override
    public final synchronized void setListener(AdEventListener listener) {
        listeners.add(listener);
    }

    @Override
    public final void show() {
    }

    @Override
    public final synchronized void destroy() {
        // Clearing the shared list, rather than only dropping the reference, leaves
        // NativeAdListener's loops with nothing to notify. The null checks let destroy run twice.
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }

        if (nativeAd != null) {
            nativeAd.b();
            nativeAd = null;
        }
    }
}
