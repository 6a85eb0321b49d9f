/*
 * Chooses the ad platform to request next for one ad type and sends the platform's asynchronous
 * results back to a caller-supplied AdWrapperCallback. ViewAdapter holds the context, ad type,
 * label and debug flag. For each request it creates a fresh AdRequestListener, which takes the
 * next SdkBean from the queue RefreshedSessionManager returns for that ad type, builds an ad
 * through a factory and wraps it in an AdWrapper. When a platform yields no ad, the listener falls
 * back to the bean's skip platform or to the next queued entry. The listener's callbacks wait for
 * the wrapper it produced, time the request, forward the first matching result and count requests,
 * clicks, impressions and jumps through StaticsManager.
 */
package com.nordetix.rcad.base;

import android.content.Context;

import com.nordetix.rcad.bean.Ad;
import com.nordetix.rcad.bean.AdWrapper;
import com.nordetix.rcad.bean.AdWrapper.AdState;
import com.nordetix.rcad.bean.SdkBean;
import com.nordetix.rcad.bean.WrappedError;
import com.nordetix.rcad.config.GlobalConfiguration;
import com.nordetix.rcad.constants.AdType;
import com.nordetix.rcad.constants.SdkEnum;
import com.nordetix.rcad.listener.AdRequestCallback;
import com.nordetix.rcad.statics.StaticsManager;
import com.nordetix.rcad.statics.StaticsManager.StaticsBean;
import com.nordetix.rcad.statics.StaticsManager.StaticsBeanExt;
import com.nordetix.rcad.util.Logger;

import java.lang.ref.WeakReference;
import java.util.Queue;

/**
 * The callback is copied into each listener when getNextAd creates it, so setAdRequestCallback
 * must run first. A later call to it does not reach a listener that already exists.
 */
public class ViewAdapter {
	private static String TAG = ViewAdapter.class.getSimpleName();

	private final AdType adType;
	/**
	 * Listener of the latest request, kept only so tryStopNotifying can detach it before the next
	 * request or on destroy.
	 */
	private AdRequestListener adListener;
	private AdWrapperCallback wrapperCallback;
	private final Context context;
	/**
	 * Passed only to the host platform's factory and to the statistics beans.
	 */
	private String label;
	/**
	 * The constructor always overwrites this global default with its own debugLog argument.
	 */
	private boolean debug = GlobalConfiguration.LogConfig.GOBAL_LOG_FLAG;

	public ViewAdapter(Context context, AdType adType,boolean debugLog) {
		this.context = context;
		this.adType = adType;
		this.debug = debugLog;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setAdRequestCallback(AdWrapperCallback wrapperCallback) {
		this.wrapperCallback = wrapperCallback;
	}

	/**
	 * Clearing the callback stops forwarding, but the old listener still receives platform
	 * callbacks and still counts clicks, impressions and requests.
	 */
	private void tryStopNotifying() {
		if (adListener != null) {
			adListener.setCallback(null);
		}
		adListener = null;
	}

	/**
	 * faildAd is the wrapper whose request just failed. Its state decides between its own skip
	 * platform and the shared queue, as AdRequestListener.getNextAd(AdWrapper) describes. The
	 * result is null when nothing could be built.
	 */
	public AdWrapper getNextAd(AdWrapper faildAd) {
		// Detaches the previous listener before creating a new one, so late callbacks from an
		// earlier request no longer reach wrapperCallback. Each request gets its own listener and
		// wrapper.
		tryStopNotifying();
		AdRequestListener requestListener = new AdRequestListener(this,debug);
		requestListener.setCallback(wrapperCallback);
		AdWrapper nextAd = requestListener.getNextAd(faildAd);
		adListener = requestListener;
		return nextAd;
	}

	/**
	 * Takes the next usable queue entry, skipping entries whose platform and skip platform both
	 * yield no ad. The result is null when the queue runs out.
	 */
	public AdWrapper getNextAd() {
		tryStopNotifying();
		AdRequestListener requestListener = new AdRequestListener(this,debug);
		requestListener.setCallback(wrapperCallback);
		AdWrapper nextAd = requestListener.getNextAd();
		adListener = requestListener;
		return nextAd;
	}

	/**
	 * Consumes the queue head only when it is the same platform as current. Example: with queue
	 * [A, B] and current A, A is removed and the method returns true, leaving [B]. With current B
	 * it returns false and the queue is unchanged. A null or empty queue gives false.
	 */
	public boolean checkNextSame(int current) {
		Queue<SdkBean> sharedSdks = getSharedSdks();
		if (sharedSdks != null) {
			SdkBean peek = sharedSdks.peek();
			if (peek != null && peek.getSdkCode() == current) {
				sharedSdks.poll();
				return true;
			}
		}
		return false;
	}

	/**
	 * For a NORMAL failed ad it only compares current with the ad's skip platform and leaves the
	 * queue alone. For JUMP and every other state it calls checkNextSame(int), which may remove
	 * the queue head. faildAd must not be null.
	 */
	public boolean checkNextSame(int current, AdWrapper faildAd) {

		AdState adState = faildAd.getAdState();
		boolean checkNext = false;
		if (adState == AdState.NORMAL) {

			checkNext = current == faildAd.getSkipSdk();
		} else if (adState == AdState.JUMP) {

			checkNext = checkNextSame(current);
		} else {
			checkNext = checkNextSame(current);
		}

		return checkNext;
	}

	/**
	 * The queue comes from the session manager for this ad type, and each poll made through it
	 * removes that entry from the manager's queue.
	 */
	private Queue<SdkBean> getSharedSdks() {
		RefreshedSessionManager sessionManager = RefreshedSessionManager
				.getInstance(context);
		Queue<SdkBean> sharedSdks = sessionManager.getSharedSdks(adType);

		return sharedSdks;
	}



	/**
	 * Only detaches the current listener. Nothing else is released.
	 */
	public void destroy() {
		Logger.d(TAG, GlobalConfiguration.LogConfig.DEFAULT_PREFIX + "Destroy ViewAdapter ", null);
		tryStopNotifying();
	}

	/**
	 * Serves one request: it builds the ad, records the resulting wrapper and, as the factory's
	 * listener, receives that ad's platform callbacks. It holds the adapter weakly, and most entry
	 * points return early once the adapter has been collected.
	 */
	private static class AdRequestListener implements AdRequestCallback {
		private final WeakReference<ViewAdapter> adapterRef;
		private AdWrapperCallback wrapperCallback;
		/**
		 * Callbacks read this through getAdWrapper, which blocks until setAdWrapper stores a
		 * non-null value.
		 */
		private AdWrapper adWrapper;
		private boolean debug = false;

		public AdRequestListener(ViewAdapter adapter,boolean debugLog) {
			adapterRef = new WeakReference<ViewAdapter>(adapter);
			debug = debugLog;
		}

		public void setCallback(AdWrapperCallback wrapperCallback) {
			this.wrapperCallback = wrapperCallback;
		}

		/**
		 * Polls one entry. If newAd returns null because neither the platform nor its skip
		 * platform built an ad, it recurses to the next entry until one works or the queue is
		 * empty. Each level stores its result with setAdWrapper, and the outermost level stores
		 * last.
		 */
		public AdWrapper getNextAd() {
			String info;
			AdWrapper retVal = null;
			ViewAdapter viewAdapter = adapterRef.get();
			if (viewAdapter == null) {
				return retVal;
			}

			Queue<SdkBean> sharedSdks = viewAdapter.getSharedSdks();
			if (sharedSdks != null) {
				SdkBean next = sharedSdks.poll();
				if (next != null) {
					// Read after the poll, so it counts only entries still waiting. Example: queue
					// [A, B, C], A yields nothing either way, B succeeds; B is polled with C left,
					// so remainedAd is 1.
					int size = sharedSdks.size();
					retVal = newAd(next);
					if (retVal != null) {
						retVal.setRemainedAd(size);
					} else {
						retVal = getNextAd();
						info = "Next Platform is null,so get another \uff1a%s";
						if(debug){
							
							Logger.d(TAG, String.format(info, retVal), null);
						}
					}
					setAdWrapper(retVal);
					return retVal;
				}
			}
			return retVal;
		}

		/**
		 * NORMAL: the failed ad's skip platform is tried, and the new wrapper inherits the failed
		 * ad's play time, task, platform code and request time for the jump statistics. If that
		 * platform builds nothing, it falls back to getNextAd(). JUMP or any other state: it takes
		 * the next queue entry without recursing, so a null from newAd returns null.
		 */
		public AdWrapper getNextAd(AdWrapper faildAd) {
			AdWrapper retVal = null;
			ViewAdapter viewAdapter = adapterRef.get();
			if (viewAdapter == null) {
				return retVal;
			}

			AdState adState = faildAd.getAdState();

			if (adState == AdState.NORMAL) {
				String info = null;
				int skipSdk = faildAd.getSkipSdk();
				// -1 means no skip platform was set, so the host platform is used instead.
				if (skipSdk == -1) {
					skipSdk = SdkEnum.getHostSdk().getSdkCode();
				}
				AbsAdFactory newFactory = newFactory(skipSdk, this);
				Ad ad = newFactory.generateAd();
				if (ad != null) {
					retVal = new AdWrapper(ad);
					// If this wrapper later fails and is passed back here, JUMP sends the request
					// to the shared queue instead of to another skip platform. The result
					// callbacks also use it to record a jump.
					retVal.setAdState(AdState.JUMP);
					retVal.setPlayTime(faildAd.getPlayTime());
					retVal.setTaskId(faildAd.getTaskId());
					retVal.setTaskName(faildAd.getTaskName());
					retVal.setLastSdk(faildAd.getAd().getSdkCode());
					retVal.setLastSdkConsumedTime(faildAd
							.getReqConsumedTime());
					try {
						info = "%s失败(耗时：%d)，获取失败跳转平台%s(adTpye:%s)";
						Logger.i(
								TAG,
								String.format(
										info,
										SdkEnum.getSdkEnum(faildAd.getAd()
												.getSdkCode()),
										faildAd.getReqConsumedTime(),
										SdkEnum.getSdkEnum(skipSdk),
										adapterRef.get().adType ),
								null);
					} catch (Exception e) {
						Logger.e(TAG, "getNextAd(AdWrapper) error!", e);
					}
				} else {
					try {
						info = "%s (jump ad)do not support %s ad,so try to get next platform !";
						Logger.d(TAG,
								String.format(info,
										SdkEnum.getSdkEnum(skipSdk),
										adapterRef.get().adType),
								null);
						retVal = getNextAd();
						info = "Next platform：%s";
						Logger.d(TAG, String.format(info, retVal),
								null);
					} catch (Exception e) {
						Logger.e(TAG, "getNextAd(AdWrapper) error!", e);
					}
				}

			} else if (adState == AdState.JUMP) {
				Queue<SdkBean> sharedSdks = viewAdapter.getSharedSdks();
				SdkBean next = sharedSdks != null ? sharedSdks.poll() : null;
				if (next != null) {
					int size = sharedSdks.size();
					retVal = newAd(next);
					if (retVal != null) {
						retVal.setRemainedAd(size);
					}
				}
			} else {
				Queue<SdkBean> sharedSdks = viewAdapter.getSharedSdks();
				if (sharedSdks != null) {
					SdkBean next = sharedSdks.poll();
					if (next != null) {
						int size = sharedSdks.size();
						retVal = newAd(next);
						if (retVal != null) {
							retVal.setRemainedAd(size);
						}
					}
				}
			}
			setAdWrapper(retVal);
			return retVal;
		}

		/**
		 * Builds from the bean's own platform first. If that factory returns no ad, it tries the
		 * bean's skip platform and marks the result JUMP, with lastSdk set to the original
		 * platform. Returns null when both give nothing. An exception in the fallback branch is
		 * logged and leaves the result null.
		 */
		private AdWrapper newAd(SdkBean sdk) {
			AdWrapper adWrapper = null;

			AbsAdFactory adFactory = newFactory(sdk.getSdkCode(), this);
			Ad ad = adFactory.generateAd();
			if (ad != null) {
				adWrapper = new AdWrapper(ad);
				adWrapper.setPlayTime(sdk.getShowTime());
				adWrapper.setTaskId(sdk.getTaskId());
				adWrapper.setTaskName(sdk.getTaskName());
				// Keeps the skip platform so that a later failure of this wrapper can jump there
				// through getNextAd(AdWrapper).
				adWrapper.setSkipSdk(sdk.getSkipSdk());
			} else {
				try {
					String info = "%s do not support %s ad,so try jump platform !";
					Logger.d(TAG,
							String.format(info, sdk.getSdkString(),
									adapterRef.get().adType), null);

					ad = newFactory(sdk.getSkipSdk(), this).generateAd();
					if (ad != null) {
						adWrapper = new AdWrapper(ad);
						adWrapper.setPlayTime(sdk.getShowTime());
						adWrapper.setTaskId(sdk.getTaskId());
						adWrapper.setTaskName(sdk.getTaskName());
						adWrapper.setSkipSdk(sdk.getSkipSdk());
						adWrapper.setAdState(AdState.JUMP);
						adWrapper.setLastSdk(sdk.getSdkCode());
						info = "Jump Ad:%s";
						Logger.d(TAG,
								String.format(info,
										SdkEnum.getSdkEnum(sdk.getSkipSdk())),
								null);
					} else {
						info = "%s(jump ad) alse do not support %s ad !";
						Logger.d(
								TAG,
								String.format(
										info,
										SdkEnum.getSdkEnum(sdk.getSkipSdk()),
										adapterRef.get().adType),
								null);
					}
				} catch (Exception e) {
					Logger.e(TAG, "newAd error! ", e);
				}
			}
			return adWrapper;
		}

		/**
		 * Only the host platform's factory receives the label. The given listener is registered on
		 * the factory so that the ad's results come back to it.
		 */
		protected AbsAdFactory newFactory(int sdkCode,
				AdRequestListener adRequestListener) {
			SdkEnum sdkEnum = SdkEnum.getSdkEnum(sdkCode);
			ViewAdapter viewAdapter = adapterRef.get();
			AbsAdFactory factory = null;
			if (SdkEnum.getHostSdk().getSdkCode() == sdkCode) {
				factory = AdFactoryHelper.getFactory(viewAdapter.context,
						sdkEnum, viewAdapter.adType, viewAdapter.label,viewAdapter.debug);
			} else {

				factory = AdFactoryHelper.getFactory(viewAdapter.context,
						sdkEnum, viewAdapter.adType ,viewAdapter.debug);
			}

			factory.setAdListerner(adRequestListener);
			return factory;
		}

		/**
		 * notifyAll wakes callbacks blocked in getAdWrapper. Storing null wakes them too, but they
		 * go back to waiting.
		 */
		private void setAdWrapper(AdWrapper adWrapper) {
			synchronized (this) {
				this.adWrapper = adWrapper;
				this.notifyAll();
			}
		}

		/**
		 * Loops until a wrapper has been stored; an interrupt does not end the wait.
		 */
		private AdWrapper getAdWrapper() {
			synchronized (this) {
				while (adWrapper == null) {
					try {
						this.wait();
					} catch (InterruptedException e) {
					}
				}

			}
			return adWrapper;
		}

		/**
		 * Ignores the call once the adapter is gone. Otherwise it waits for this request's wrapper
		 * before using it.
		 */
		@Override
		public void onReceiveAd(Ad ad) {
			String info = null;
			ViewAdapter viewAdapter = adapterRef.get();
			if (viewAdapter == null) {
				return;
			}
			try {
				if (debug) {
					Logger.i(TAG,
							"广告接收成功 :" + SdkEnum.getSdkEnum(ad.getSdkCode())
									+ " Notifying Times:"
									+ ad.getNotifyingTimes(), null);
				}
				AdWrapper adWrapper = getAdWrapper();
				int notifyingTimes = ad.getNotifyingTimes();
				// Request time is taken only on the first notification, as now minus the first
				// request time. Example: requested at 1000 ms and notified at 1350 ms gives 350.
				if (notifyingTimes == 1) {
					adWrapper.setReqConsumedTime(System.currentTimeMillis()
							- adWrapper.getFirstRequestTimeAt());
				}

				if (debug) {
					Logger.i(TAG,
							"onReceiveAd>> The same ad ?"
									+ (getAdWrapper().getAd() == ad),
							null);
				}
				// Only the first matching callback for the ad this listener currently wraps is
				// forwarded; wrapperCallback is cleared right after, so a repeated notification for the
				// same ad reaches the outer callback at most once.
				if (wrapperCallback != null && getAdWrapper().getAd() == ad) {
					wrapperCallback.onReceiveAd(adWrapper);
					wrapperCallback = null;
					// Jump statistics are recorded only for wrappers built as a fallback from
					// another platform.
					if (adWrapper.getAdState() == AdState.JUMP) {
						try {
							info = "%s接收到跳转平台广告(耗时：%d)，原始平台%s(adTpye:%s)";
							Logger.i(
									TAG,
									String.format(
											info,
											SdkEnum.getSdkEnum(adWrapper.getAd()
													.getSdkCode()), adWrapper
													.getReqConsumedTime(),
											SdkEnum.getSdkEnum(adWrapper
													.getLastSdk()),
											adapterRef.get().adType),
									null);
							StaticsBeanExt StaticsBeanExt = getStaticsBeanExt(adWrapper);
							StaticsManager.getInstance(viewAdapter.context)
									.countJump(StaticsBeanExt);
						} catch (Exception e) {
							Logger.e(TAG, "onReceiveAd error!", e);
						}
					}
				}

			} catch (Exception e) {
				Logger.e(TAG, "onReceiveAd error occur: " + ad + " ",
						e);
			}
		}

		/**
		 * Mirrors onReceiveAd, but the platform's failure counter runs for every failure callback,
		 * including ones not forwarded. The request statistic with retCode 1 and the jump
		 * statistic are recorded only for the forwarded failure.
		 */
		@Override
		public void onFailToReceiveAd(Ad ad, WrappedError errorCode) {
			ViewAdapter viewAdapter = adapterRef.get();
			if (viewAdapter == null) {
				return;
			}
			String info = null;
			try {

				if (debug) {
					Logger.e(TAG,
							"广告接收失败 :" + SdkEnum.getSdkEnum(ad.getSdkCode())
							+ " Notifying Times:"
							+ ad.getNotifyingTimes(), null);

				}
				
				AdWrapper adWrapper = getAdWrapper();

				int sdkCode = ad.getSdkCode();
				SdkEnum sdkEnum = SdkEnum.getSdkEnum(sdkCode);
				// The failure is counted on the platform enum per ad type.
				sdkEnum.countFailedTimes(viewAdapter.adType);

				int notifyingTimes = ad.getNotifyingTimes();
				if (notifyingTimes == 1) {
					adWrapper.setReqConsumedTime(System.currentTimeMillis()
							- adWrapper.getFirstRequestTimeAt());
				}
				if (debug) {
					Logger.i(TAG,
							"onFailToReceiveAd>> The same ad ?"
									+ (getAdWrapper().getAd() == ad)
									+ " Error:" + errorCode, null);
				}
				// Same forward-once rule as onReceiveAd, so this request statistic is counted at
				// most once per listener.
				if (wrapperCallback != null && getAdWrapper().getAd() == ad) {
					wrapperCallback.onFailToReceiveAd(adWrapper, errorCode);
					wrapperCallback = null;
					StaticsBean staticsBean = getStaticsBean(adWrapper,
							errorCode);
					StaticsManager.getInstance(viewAdapter.context)
							.countRequest(staticsBean);

					if (adWrapper.getAdState() == AdState.JUMP) {

						try {
							info = "%s接收到跳转平台广告失败(耗时：%d)，原始平台%s(adTpye:%s)";
							Logger.i(
									TAG,
									String.format(
											info,
											SdkEnum.getSdkEnum(adWrapper.getAd()
													.getSdkCode()), adWrapper
													.getReqConsumedTime(),
											SdkEnum.getSdkEnum(adWrapper
													.getLastSdk()),
											adapterRef.get().adType),
									null);
							StaticsBeanExt StaticsBeanExt = getStaticsBeanExt(
									adWrapper, errorCode);
							StaticsManager.getInstance(viewAdapter.context)
									.countJump(StaticsBeanExt);
						} catch (Exception e) {
							Logger.e(TAG, "onReceiveAd error!", e);
						}
					}
				}

			} catch (Exception e) {
				Logger.e(TAG, "onFailToReceiveAd error occur: " + ad + " ",
						e);
			}
		}

		/**
		 * Passing no errors gives retCode 0 and no error text. One or more errors give retCode 1
		 * and the first error's message. plmKey is the platform enum name in lower case.
		 */
		StaticsBean getStaticsBean(AdWrapper adWrapper, WrappedError... errors) {
			ViewAdapter viewAdapter = adapterRef.get();
			int notifyingTimes = adWrapper.getAd().getNotifyingTimes();
			int sdkCode = adWrapper.getAd().getSdkCode();
			StaticsBean staticsBean = new StaticsBean();
			staticsBean.setAdType(viewAdapter.adType);
			staticsBean.setErrorText(errors != null && errors.length != 0 ? errors[0].getErrorMsg()
					 : null);
			staticsBean.setLabel(viewAdapter.label);
			staticsBean.setPlmKey(SdkEnum.getSdkEnum(sdkCode).name()
					.toLowerCase());
			staticsBean.setRetCode(errors != null && errors.length != 0 ? 1 : 0);
			staticsBean.setRequestTime(adWrapper.getFirstRequestTimeAt());
			staticsBean.setRuntime(adWrapper.getReqConsumedTime());
			staticsBean.setTaskId(adWrapper.getTaskId());
			return staticsBean;
		}

		/**
		 * Uses the same retCode and error-text rule as getStaticsBean and adds the previous
		 * platform's name and its request time.
		 */
		StaticsBeanExt getStaticsBeanExt(AdWrapper adWrapper,
				WrappedError... errors) {
			ViewAdapter viewAdapter = adapterRef.get();
			int sdkCode = adWrapper.getAd().getSdkCode();
			StaticsBeanExt staticsBean = new StaticsBeanExt();
			staticsBean.setAdType(viewAdapter.adType);
			staticsBean.setErrorText(errors != null && errors.length != 0 ? errors[0].getErrorMsg()
					 : null);
			staticsBean.setLabel(viewAdapter.label);
			staticsBean.setPlmKey(SdkEnum.getSdkEnum(sdkCode).name()
					.toLowerCase());
			// Expects lastSdk to hold a valid SDK code; it is set on the JUMP wrappers of
			// getNextAd(AdWrapper) and newAd.
			staticsBean.setPreviousSdk(SdkEnum
					.getSdkEnum(adWrapper.getLastSdk()).name().toLowerCase());
			staticsBean.setRetCode(errors != null && errors.length != 0 ? 1 : 0);
			staticsBean.setRequestTime(adWrapper.getFirstRequestTimeAt());
			staticsBean.setRuntime(adWrapper.getReqConsumedTime());
			staticsBean
					.setPreviousSdkRuntime(adWrapper.getLastSdkConsumedTime());
			staticsBean.setTaskId(adWrapper.getTaskId());
			return staticsBean;
		}

		/**
		 * Counts a click with retCode 0 for this request's wrapper, after waiting for it.
		 */
		@Override
		public void onAdClick(Ad ad) {
			try {
				if (debug) {
					Logger.i(TAG,
							"广告点击 :" + SdkEnum.getSdkEnum(ad.getSdkCode()),
							null);
				}
				ViewAdapter viewAdapter = adapterRef.get();
				if (viewAdapter == null) {
					return;
				}
				AdWrapper adWrapper = getAdWrapper();
				StaticsBean staticsBean = getStaticsBean(adWrapper);
				StaticsManager.getInstance(viewAdapter.context).countClick(
						staticsBean);
			} catch (Exception e) {
				Logger.e(TAG, "onAdClick error occur: " + ad + " ",
						e);
			}
		}

		/**
		 * Counts an impression. It waits for the wrapper before reading the adapter, and any
		 * exception from the statistics call is logged.
		 */
		@Override
		public void onDisplay(Ad ad) {
			AdWrapper adWrapper = getAdWrapper();
			ViewAdapter viewAdapter = adapterRef.get();
			try {
				StaticsBean staticsBean = getStaticsBean(adWrapper);

				StaticsManager.getInstance(viewAdapter.context).countImpression(
						staticsBean);
			} catch (Exception e) {
				Logger.e(TAG, "Log Show ad error occur:  ", e);
			}
		}

		/**
		 * Counts a request with retCode 0. A forwarded failure later counts another request with
		 * retCode 1 in onFailToReceiveAd.
		 */
		@Override
		public void onRequestAd() {
			AdWrapper adWrapper = getAdWrapper();
			ViewAdapter viewAdapter = adapterRef.get();
			if (viewAdapter == null) {
				return;
			}
			StaticsBean staticsBean = getStaticsBean(adWrapper);

			StaticsManager.getInstance(viewAdapter.context).countRequest(
					staticsBean);
		}
	}

	/**
	 * Each listener forwards at most one call to onReceiveAd or onFailToReceiveAd, because it
	 * clears its callback after the first.
	 */
	public static interface AdWrapperCallback {
		public void onReceiveAd(AdWrapper ad);

		public void onFailToReceiveAd(AdWrapper ad, WrappedError errorCode);

		public void onNoSdk();

	}

}
