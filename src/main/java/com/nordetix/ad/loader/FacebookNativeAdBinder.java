/*
 * Wraps one loaded q instance for listeners. The getters return its text, and loadIcon, loadImage
 * and showRating move its image and rating data into the given views. NativeAdListener creates one
 * binder per loaded ad for each ExtendedAdEventListener, uses it to fill the owner's adView, and
 * then hands it to that listener.
 */
package com.nordetix.ad.loader;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.facebook.ads.q;
import com.facebook.ads.w;
import com.facebook.ads.y;

/**
 * Facebook 原生广告数据绑定类，根据数据设置到特定的View上
 */
final class FacebookNativeAdBinder implements NativeAdMarker {
    final FacebookNativeAd owner;
    /**
     * Facebook 原生广告
     */
    private q nativeAd;

    public FacebookNativeAdBinder(FacebookNativeAd owner, q nativeAd) {
        this.owner = owner;
        this.nativeAd = nativeAd;
    }

    /**
     * 获取Facebook 原生广告的社交上下文文字
     */
    public final String getSocialContext() {
        return nativeAd.h();
    }

    /**
     * 加载广告图标
     *
     * @param iconView 显示广告图标的view
     */
    public final void loadIcon(ImageView iconView) {
        w icon = nativeAd.c();
        // A missing icon leaves the view unchanged, and loadImage treats a missing image the same
        // way.
        if (icon != null)
            q.a(icon, iconView);
    }

    /**
     * 显示广告评级
     *
     * @param ratingBar 评级view
     */
    public final void showRating(RatingBar ratingBar) {
        y rating = nativeAd.i();
        if (rating != null) {
            // The star count comes from b() truncated to int, and the fill comes from a(). For
            // example, 5.0 and 4.3 give five stars with 4.3 filled. Without rating data the bar is
            // hidden.
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setNumStars((int) rating.b());
            ratingBar.setRating((float) rating.a());
        } else {
            ratingBar.setVisibility(View.GONE);
        }
    }

    /**
     * 按钮点击的描述文字
     */
    public final String getCallToAction() {
        return nativeAd.g();
    }

    /**
     * 加载广告主图
     *
     * @param imageView 显示主图的view
     */
    public final void loadImage(ImageView imageView) {
        w image = nativeAd.d();
        if (image != null) {
            q.a(image, imageView);
        }
    }

    /**
     * 获取广告描述文字
     */
    public final String getBody() {
        return nativeAd.f();
    }

    /**
     * 获取广告标题文字
     */
    public final String getTitle() {
        return nativeAd.e();
    }
}
