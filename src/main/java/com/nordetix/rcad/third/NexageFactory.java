/*
 * Creates Nexage ads: a banner view for the "footer" position, with a zero refresh interval and an
 * opaque black background, and an interstitial for "static_int" that displays itself as soon as it
 * is received. Both generators return null, so callers never get an Ad wrapper from this factory.
 * The interstitial is kept in a field so its anonymous listener can call display on it. Every
 * banner callback and every interstitial callback except reception are empty.
 */
package com.nordetix.rcad.third;

import android.app.Activity;
import android.content.Context;

import com.nexage.android.NexageAdView;
import com.nexage.android.NexageAdViewListener;
import com.nexage.android.NexageInterstitial;
import com.nexage.android.NexageInterstitialListener;
import com.nordetix.rcad.base.BaseAdFactory;
import com.nordetix.rcad.bean.Ad;
import com.nordetix.rcad.constants.AdType;

public class NexageFactory extends BaseAdFactory {
	private static String TAG = "NexageFactory";
	boolean debug = false;

	public NexageFactory(Context ctxRef, AdType adType, Object[] initValues) {
		super(ctxRef, adType);
		if (null != initValues && initValues.length > 1) {
			try {
				// Read only when the array has at least two elements; a non-Boolean value is
				// caught and leaves debug false.
				debug = (Boolean) initValues[0];
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public Ad generateBannerAd() {
		NexageAdView adView = new NexageAdView("footer", this.getContext());
		adView.setRefreshInterval(0);
		adView.setBackgroundColor(0xFF000000);
		adView.setListener(new NexageAdViewListener() {

			@Override
			public void onReceiveAd(NexageAdView arg0) {
			}

			@Override
			public void onPresentScreen(NexageAdView arg0) {
			}

			@Override
			public void onHide(NexageAdView arg0) {
			}

			@Override
			public void onFailedToReceiveAd(NexageAdView arg0) {
			}

			@Override
			public void onDismissScreen(NexageAdView arg0) {
			}
		});
		return null;
	}

	private NexageInterstitial interstitial = null;

	@Override
	public Ad generatePopupAd() {
		// The listener reads this field rather than its argument, so if this method runs again
		// before delivery, the newest interstitial is the one displayed. The context must be an
		// Activity, or the cast throws.
		interstitial = new NexageInterstitial("static_int",
				(Activity) getContext(), new NexageInterstitialListener() {

					@Override
					public void onInterstitialReceived(
							NexageInterstitial arg0) {
						interstitial.display();
					}

					@Override
					public void onInterstitialFailedToReceive(
							NexageInterstitial arg0) {
					}

					@Override
					public void onInterstitialDisplay(NexageInterstitial arg0) {
					}

					@Override
					public void onInterstitialDismiss(NexageInterstitial arg0) {
					}
				});
		return null;
	}

}
