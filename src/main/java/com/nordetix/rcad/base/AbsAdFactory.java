/*
 * Base for ad factories that build an ad, keep it as the current ad and pass its lifecycle events
 * to one registered callback. Subclasses supply generateAd and getCurrentAd. Each notify method
 * reads the ad through getCurrentAd and calls back only when the weakly held context is a live
 * Activity, a listener is set, and the ad exists and is not dead. All notifiers except
 * notifyAdClick raise the ad's notifying count before the callback.
 */
package com.nordetix.rcad.base;

import android.app.Activity;
import android.content.Context;

import com.nordetix.rcad.bean.Ad;
import com.nordetix.rcad.bean.ErrorCode;
import com.nordetix.rcad.bean.WrappedError;
import com.nordetix.rcad.constants.AdType;
import com.nordetix.rcad.constants.SdkEnum;
import com.nordetix.rcad.listener.AdRequestCallback;
import com.nordetix.rcad.util.Logger;

import java.lang.ref.WeakReference;

public abstract class AbsAdFactory {
	/**
	 * Held weakly so the factory does not keep the Activity alive; once that Activity is
	 * collected, getContext returns null and checkContext fails.
	 */
	final protected WeakReference<Context> ctxRef;
	protected AdType adType;
	/**
	 * Set through setAdListerner; while it is null, every notify method returns without calling
	 * back.
	 */
	AdRequestCallback adListener;

	public AbsAdFactory(Context ctx, AdType adType) {
		this.ctxRef = new WeakReference<Context>(ctx);
		this.adType = adType;
	}

	/**
	 * A plain application Context fails this test because it is not an Activity, which silences
	 * every notifier.
	 */
	protected boolean checkContext() {
		Context ctx = ctxRef.get();
		boolean ok = ctx != null && (ctx instanceof Activity)
				&& !((Activity) ctx).isFinishing();
		return ok;
	}

	protected Context getContext() {
		return ctxRef.get();
	}

	protected void notifyShowView() {
		Logger.i("AbsAdFactory", "notifyShowView adListener:" + adListener, null);
		if (checkContext()) {
			if (adListener != null) {
				Ad ad = getCurrentAd();
				if (ad != null && !ad.isDead()) {
					// The count rises by one for each delivered event, so an ad that was received
					// and then displayed reads 2.
					ad.setNotifyingTimes(ad.getNotifyingTimes()+1);
					adListener.onReceiveAd(ad);
				}
			}
		}
	}
	
	protected void notifyDisplayOnScreen() {
		Logger.i("AbsAdFactory", "notifyShowView adListener:" + adListener, null);
		if (checkContext()) {
			if (adListener != null) {
				Ad ad = getCurrentAd();
				if (ad != null && !ad.isDead()) {
					ad.setNotifyingTimes(ad.getNotifyingTimes()+1);
					adListener.onDisplay(ad);
				}
			}
		}
	}
	
	protected void notifyClicked() {
		Logger.i("AbsAdFactory", "notifyShowView adListener:" + adListener, null);
		if (checkContext()) {
			if (adListener != null) {
				Ad ad = getCurrentAd();
				if (ad != null && !ad.isDead()) {
					ad.setNotifyingTimes(ad.getNotifyingTimes()+1);
					adListener.onAdClick(ad);
				}
			}
		}
	}
	
	protected void notifyRequestAd() {
		Logger.i("AbsAdFactory", "notifyShowView adListener:" + adListener, null);
		if (checkContext()) {
			if (adListener != null) {
				Ad ad = getCurrentAd();
				if (ad != null && !ad.isDead()) {
					ad.setNotifyingTimes(ad.getNotifyingTimes()+1);
					adListener.onRequestAd();
				}
			}
		}
	}

	protected void notifyBadView(ErrorCode errorCode) {
		Logger.i("AbsAdFactory", "notifyBadView adListener:" + adListener, null);
		if (checkContext()) {
			if (adListener != null) {
				Ad ad = getCurrentAd();
				if (ad != null && !ad.isDead()) {
					ad.setNotifyingTimes(ad.getNotifyingTimes()+1);
					int key = ad.getSdkCode();
					SdkEnum sdkEnum = SdkEnum.getSdkEnum(key);
					// Both values are formatted with %s, so the message uses their toString forms:
					// the SdkEnum looked up from the ad's sdk code, and the error code.
					String errorMsg = String.format("%s receive ad error due to %s.",
							sdkEnum, errorCode);

					WrappedError wrappedError = new WrappedError(errorCode,
							errorMsg);
					adListener.onFailToReceiveAd(getCurrentAd(), wrappedError);
				}
			}
		}
	}
	
	/**
	 * Unlike notifyClicked, this path calls onAdClick without raising the notifying count.
	 */
	protected void notifyAdClick() {
		if (checkContext()) {
			if (adListener != null) {
				Ad ad = getCurrentAd();
				if (ad != null && !ad.isDead()) {
					adListener.onAdClick(ad);
				}
			}
		}
	}

	abstract public Ad generateAd();
	
	protected abstract Ad getCurrentAd();

	public void setAdListerner(AdRequestCallback bannerLister) {
		this.adListener = bannerLister;
	}

	/**
	 * Only the current ad is released; the listener and the context reference are left as they
	 * were.
	 */
	protected void destroy() {
		Ad ad = getCurrentAd();
		if (ad != null) {
			ad.destroyAd();
		}
	}
}
