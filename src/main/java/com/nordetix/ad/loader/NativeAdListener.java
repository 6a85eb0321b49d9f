/*
 * Receives the native ad callbacks for FacebookNativeAd and passes them on to the listener list it
 * shares with its owner. a() reports onAdClicked and then has the owner create and load a fresh
 * ad. a(a_2) marks the owner loaded; it fills the owner's adView and passes a binder to each
 * ExtendedAdEventListener, while other listeners get plain onAdLoaded. a(g) reports failures only
 * while no ad has loaded.
 */
package com.nordetix.ad.loader;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.a_2;
import com.facebook.ads.g;
import com.facebook.ads.h;
import com.facebook.ads.q;
import com.nordetix.ad.R;
import com.nordetix.ad.listener.AdEventListener;
import com.nordetix.ad.listener.ExtendedAdEventListener;

import java.util.List;

final class NativeAdListener implements h {
    /**
     * @see AdEventListener
     */
    private List listeners;
    /**
     * 所有者
     */
    final FacebookNativeAd owner;

    public NativeAdListener(FacebookNativeAd owner, List listeners) {
        this.owner = owner;
        this.listeners = listeners;
    }

    /**
     * 通知监听器后重新创建并加载广告
     */
    @Override
    public final void a() {
        // The list belongs to the owner, so after owner.destroy clears it this loop runs zero
        // times.
        for (int i = 0; i < listeners.size(); i++) {
            ((AdEventListener) listeners.get(i)).onAdClicked();
        }
        // createAd replaces owner.nativeAd and attaches a new NativeAdListener on the same list,
        // and loadAd then starts loading the replacement.
        owner.createAd(owner.context);
        owner.loadAd();
    }

    @Override
    public final void a(a_2 ad) {
        // The flag is set before notifying, so a(g) stays silent for this owner from now on.
        // Nothing shown resets it, not even createAd.
        owner.adLoaded = true;
        for (int i = 0; i < listeners.size(); i++) {
            AdEventListener adEventListener = (AdEventListener) listeners.get(i);
            if (adEventListener instanceof ExtendedAdEventListener) {
                // A separate binder is built for each extended listener, all wrapping the same
                // delivered ad, which must be a q for the cast to succeed.
                FacebookNativeAdBinder binder = new FacebookNativeAdBinder(owner, (q) ad);
                // Without a container the listener still receives the binder but no views are
                // filled. With two extended listeners, the same views are filled twice.
                if (owner.adView != null) {
                    // 将广告数据绑定到容器中的各个视图
                    View adView = owner.adView;
                    String title = binder.getTitle();
                    String socialContext = binder.getSocialContext();
                    String callToAction = binder.getCallToAction();
                    String body = binder.getBody();
                    adView.setVisibility(View.VISIBLE);
                    // Each view is looked up by ID and skipped when the layout lacks it, so a
                    // container may carry any subset of these views.
                    ImageView iconView = (ImageView) adView.findViewById(R.id.facebook_native_ad_icon);
                    ImageView imageView = (ImageView) adView.findViewById(R.id.facebook_native_ad_image);
                    TextView titleView = (TextView) adView.findViewById(R.id.facebook_native_ad_title);
                    TextView descView = (TextView) adView.findViewById(R.id.facebook_native_ad_desc);
                    TextView socialView = (TextView) adView.findViewById(R.id.facebook_native_ad_social);
                    Button actionButton = (Button) adView.findViewById(R.id.facebook_native_ad_btn);
                    RatingBar ratingBar = (RatingBar) adView.findViewById(R.id.facebook_native_ad_rating);
                    if (titleView != null) {
                        titleView.setText(title);
                    }
                    if (descView != null) {
                        descView.setText(body);
                    }
                    if (socialView != null) {
                        socialView.setText(socialContext);
                    }
                    if (actionButton != null) {
                        actionButton.setText(callToAction);
                    }
                    if (iconView != null) {
                        binder.loadIcon(iconView);
                    }
                    if (imageView != null) {
                        binder.loadImage(imageView);
                    }
                    if (ratingBar != null) {
                        binder.showRating(ratingBar);
                    }
                    // The filled container is then passed to the owner's current nativeAd through
                    // a(adView).
                    binder.owner.nativeAd.a(adView);
                }
                ((ExtendedAdEventListener) adEventListener).onAdLoaded(binder);
            } else {
                adEventListener.onAdLoaded();
            }
        }
    }

    @Override
    public final void a(g error) {
        if (!owner.adLoaded) {
            for (int i = 0; i < listeners.size(); i++) {
                error.a();
                ((AdEventListener) listeners.get(i)).onAdFailed();
            }
        }
    }
}
