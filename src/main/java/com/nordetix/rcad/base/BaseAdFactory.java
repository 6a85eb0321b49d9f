/*
 * Adds a request timeout to the ad factory. generateAd builds the ad for the configured type,
 * stores it as the current ad and starts a one-shot Timer. The first of success, failure or the
 * timer firing wins, because notifyShowView and notifyBadView test and set timerCancled under this
 * object's monitor and drop any later result. A timeout is reported as an AD_TIMEOUT failure
 * through that same notifyBadView path. The type-specific generators return null here.
 */
package com.nordetix.rcad.base;

import android.content.Context;

import com.nordetix.rcad.bean.Ad;
import com.nordetix.rcad.bean.ErrorCode;
import com.nordetix.rcad.constants.AdType;
import com.nordetix.rcad.util.Logger;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class BaseAdFactory extends AbsAdFactory {
	private Timer requestTimer;
	/**
	 * Set once a result or a timeout has been handled; only setTimerCancled can clear it, so later
	 * results are dropped until it is reset.
	 */
	private volatile boolean timerCancled = false; 
	private int timeoutPeriod = 0;
	private static class CountdownTimeoutTask extends TimerTask {
		/**
		 * Weak so that a pending task does not keep a discarded factory alive; the task does
		 * nothing once the factory has been collected.
		 */
		private WeakReference<AbsAdFactory> hostRef;
		public CountdownTimeoutTask(AbsAdFactory host) {
			hostRef = new WeakReference<AbsAdFactory>(host);
		}
		@Override
		public void run() {
			AbsAdFactory host = hostRef.get();
			Logger.e("BaseAdFactory", "定时时间到:" + host, null);
			BaseAdFactory baseAdFactory = (BaseAdFactory) host;
			if(host != null){
				// The timeout acts only while an ad is current, is not dead, and no result has yet
				// cancelled the timer.
				if (host.getCurrentAd() != null
						&& !host.getCurrentAd().isDead()) {
					if (baseAdFactory.isTimerCancled()) {
						Logger.e(
								host.getClass().getSimpleName(),
								"定时时间到,但是已取消定时:"
										+ baseAdFactory.currentAd, null);
					} else {
						Logger.e(
								host.getClass().getSimpleName(),
								"定时时间到，超时:" + baseAdFactory.currentAd,
								null);
						((BaseAdFactory) host).requestTimeout();
					}
				}
			}
		}
	}
	
	protected void countdownTimeout() {
		if(adType == AdType.BANNER) {
			// 10*60*1000 gives 600000 ms (ten minutes) for each of the four types; any other type
			// keeps the previous value, 0 at first, so its task runs at once.
			timeoutPeriod = 10*60*1000;
		} else if (adType == AdType.POPUP || adType == AdType.FULLSCREEN || adType == AdType.ICON) {
			timeoutPeriod = 10*60*1000;
		}
		Logger.e("BaseAdFactory", "开始定时:" + currentAd, null);
		requestTimer = new Timer();
		requestTimer.schedule(new CountdownTimeoutTask(this),
				timeoutPeriod);
	}
	
	protected synchronized void setTimerCancled(boolean timerCancled) {
		this.timerCancled = timerCancled;
	}
	
	public BaseAdFactory(Context ctx, AdType adType) {
		super(ctx, adType);
	}

	private Ad currentAd;

	@Override
	protected void notifyShowView() {
		synchronized (this) {
			if (timerCancled) {
				if (requestTimer != null)
					Logger.e(getClass().getSimpleName(), "收到广告， 但是超时!",
							null);
				else
					Logger.i(getClass().getSimpleName(), "收到广告", null);
				return;
			}
			timerCancled = true;
			// The first result, failure or timeout cancels the timer, so its thread ends, and clears
			// requestTimer.
			if (requestTimer != null)
				requestTimer.cancel();
			requestTimer = null;
		}
		// Called outside the lock so the listener's callback does not run while this object's
		// monitor is held.
		super.notifyShowView();
	}

	@Override
	protected void notifyBadView(ErrorCode errorCode) {
		synchronized (this) {
			if (timerCancled) {
				if (requestTimer != null)
					Logger.e(getClass().getSimpleName(), "收到广告失败， 但是超时!",
							null);
				else
					Logger.i(getClass().getSimpleName(), "收到广告", null);
				return;
			}
			timerCancled = true;
			if (requestTimer != null)
				requestTimer.cancel();
			requestTimer = null;
		}
		super.notifyBadView(errorCode);
	}
	
	@Override
	protected void notifyDisplayOnScreen() {
		super.notifyDisplayOnScreen();
	}

	@Override
	protected void notifyClicked() {
		super.notifyClicked();
	}

	protected synchronized boolean isTimerCancled(){
		return this.timerCancled;
	}
	
	/**
	 * Goes through the overridden notifyBadView, which sets the flag and drops the timer before
	 * reporting; the setTimerCancled call after it sets the same flag again.
	 */
	protected void requestTimeout() {
		notifyBadView(ErrorCode.AD_TIMEOUT);
		setTimerCancled(true);
	}

	/**
	 * Needs a live timer: once a result or a timeout has set requestTimer to null, the cancel call
	 * throws NullPointerException.
	 */
	protected void cancleTimer() {
		setTimerCancled(true);
		requestTimer.cancel();
	}

	@Override
	public Ad generateAd() {
		Ad ad = null;
		if (!checkContext()) {
			Logger.e(getClass().getSimpleName(),
					"Context is null when generateAd!", null);
			return ad;
		}
		switch(adType) {
		case BANNER:
			ad = generateBannerAd();break;
		case POPUP:
		case FULLSCREEN:
			ad = generatePopupAd();break;
		case ICON:
			ad = generateIconAd();break;
		default:
			break;
		}
		
		Logger.d(getClass().getSimpleName(), "generateAd adType:" + adType
				+ " ad " + ad, null);
		// The ad is stored and the countdown started even when the generator returned null; the
		// task then finds no current ad and reports nothing.
		setCurrentAd(ad);
		countdownTimeout();
		return ad;
	}
	
	@Override
	protected Ad getCurrentAd() {
		return currentAd;
	}

	protected Ad setCurrentAd(Ad currentAd) {
		this.currentAd = currentAd;
		return currentAd;
	}
	protected Ad generateBannerAd() {
		return null;
	}

	protected Ad generatePopupAd() {
		return null;
	}

	protected Ad generateIconAd() {
		return null;
	}
}
