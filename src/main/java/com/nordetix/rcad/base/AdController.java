/*
 * Drives one ad slot through session setup, ad requests, display and timed rotation. start creates
 * the handler and asks RefreshedSessionManager for a session. Session results arrive through
 * SessionCallback and ad results from ViewAdapter through NordetixListener, and both post messages
 * to ControllerHandler, so state changes run in handleMessage on the handler's thread. There the
 * controller shows a received ad, switches to the next one after its play time, falls back to
 * another platform when a request fails, and recreates the session when it expires.
 * isControllerValid and windowActive gate rotation, and destroyAd stops the cycle by clearing the
 * valid flag and setting the handler's exit flag.
 */
package com.nordetix.rcad.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.chartboost.sdk.Chartboost;
import com.nordetix.rcad.RcAd;
import com.nordetix.rcad.bean.AdWrapper;
import com.nordetix.rcad.bean.ErrorCode;
import com.nordetix.rcad.bean.WrappedError;
import com.nordetix.rcad.config.GlobalConfiguration;
import com.nordetix.rcad.constants.AdType;
import com.nordetix.rcad.constants.SdkEnum;
import com.nordetix.rcad.statics.StaticsManager;
import com.nordetix.rcad.util.Logger;

import java.lang.ref.WeakReference;

/**
 * 
 * AdController层次的父级
 * 
 */
public abstract class AdController {
    /**
     * Message codes are offsets from this base. destroyAd clears queued messages by counting up
     * from it, so adding or reordering codes changes which ones it removes.
     */
    private static final int MSG_CODE_BASE = 50;
    // 获取到可用的平台列表
    private static final int MSG_ON_CREATE_SESSION_AND_SDKS = MSG_CODE_BASE + 1;
    // 广告切换
    private static final int MSG_SWITCH_NEXT_AD = MSG_CODE_BASE + 2;
    // 成功获取广告
    private static final int MSG_ON_RECEIVE_AD = MSG_CODE_BASE + 3;
    // 广告获取失败
    private static final int MSG_ON_RECEIVE_AD_FAILED = MSG_CODE_BASE + 4;
    // session失效
    private static final int MSG_ON_SESSION_EXPIRES = MSG_CODE_BASE + 5;
    // 平台列表为空
    private static final int MSG_ON_NO_ADS = MSG_CODE_BASE + 6;

    /**
     * Posted when session creation fails with any error other than NO_DEFAULT_ERROR or
     * CONFIG_ERROR. Its handling builds the ViewAdapter but does not mark the controller valid.
     */
    private static final int MSG_ON_GET_DEFAULT_AD1 = MSG_CODE_BASE + 7;
    /**
     * Posted when fetching the platform list fails with any error other than NO_DEFAULT_ERROR.
     * Unlike the first default code, its handling also marks the controller valid.
     */
    private static final int MSG_ON_GET_DEFAULT_AD2 = MSG_CODE_BASE + 8;

    /**
     * Package-visible so the static nested callbacks and the handler log under the same tag.
     */
    static final String TAG = GlobalConfiguration.LogConfig.DEFAULT_TAG;
    /**
     * Built lazily by the session success or failure path and reused afterwards. The switch
     * methods that call it run only while the controller is valid, and the success path sets that
     * flag in the same handler step that builds it.
     */
    protected ViewAdapter viewAdapter;
    protected RcAd rcAd;
    private RefreshedSessionManager sessionManager;

    /**
     * Set once the session and platform list are ready, or on the second fallback path. It is
     * cleared on session expiry and on destroy. Showing, switching and scheduling do nothing while
     * it is false.
     */
    private boolean isControllerValid = false;

    /**
     * Changed only through notifyWindowActive. Scheduling is skipped while it is false.
     */
    private boolean windowActive = false;
    /**
     * The ad last requested from ViewAdapter. Listener callbacks for any other wrapper are
     * dropped, so a late answer to an abandoned request cannot replace the shown ad.
     */
    private AdWrapper requestedAd;
    /**
     * The ad currently on screen. It is null until the first ad is received, and
     * scheduleRefreshTimerIfEnabled treats null as "fetch immediately".
     */
    private AdWrapper receivedAd;

    /**
     * Start time of session setup, used only to log how long the session and platform list took.
     */
    private long initTime;

    private boolean debug;

    /**
     * Created in start before the session is requested, because every callback posts to it.
     */
    private ControllerHandler handler;

    /**
     * Stays -1 until the window first becomes active. After that it holds the last activation time
     * in milliseconds.
     */
    private long timeWindowActive = -1;
    private String label;

    /**
     * Keeps rcAd only as the source of the Context. Nothing happens until start is called.
     */
    public AdController(RcAd rcAd) {
        this.rcAd = rcAd;
    }

    /**
     * 
     * 开始处理AdController job
     */
    public void start() {
        if (debug) {
            Logger.d(TAG, GlobalConfiguration.LogConfig.DEFAULT_PREFIX
                    + "开始，尝试开始创建和获取平台列表以及请求广告.", null);
        }
        // The handler must exist before initSession runs, since session callbacks post to it as
        // soon as they fire.
        doBeforeCreateSession();
        initSession();
    }

    private void loopAd() {
        scheduleRefreshTimerIfEnabled();
    }

    /**
     * An existing handler is reused, so calling start again keeps a single message queue.
     */
    private void doBeforeCreateSession() {
        if (handler == null) {
            handler = new ControllerHandler(this);
        }
        initTime = System.currentTimeMillis();
    }

    /**
     * Runs on the handler once the session and platform list are ready. It builds the ViewAdapter
     * if needed, marks the controller valid and then starts rotation. This order matters:
     * scheduleRefreshTimerIfEnabled returns early while the controller is invalid, so reversing
     * the steps would schedule nothing.
     */
    private void doAfterCreatingSession() {
        long now = System.currentTimeMillis();
        if (debug) {
            Logger.i(TAG, "Consume time " + (now - initTime)
                    + " during create session and sdk list.", null);
        }
        if (viewAdapter == null) {
            viewAdapter = new ViewAdapter(getContext(), getAdType(), debug);
            viewAdapter.setAdRequestCallback(new NordetixListener(this));
            viewAdapter.setLabel(label);
        }
        notifyControllerValid(true);
        loopAd();
    }

    /**
     * Fallback when the session or platform list fails. It only makes sure a ViewAdapter exists
     * with its callback wired. No rotation is scheduled here.
     */
    private void doOnFaillingSession() {
        if (viewAdapter == null) {
            viewAdapter = new ViewAdapter(getContext(), getAdType(), debug);
            viewAdapter.setAdRequestCallback(new NordetixListener(this));
            viewAdapter.setLabel(label);
        }
    }

    /**
     * Uses the manager's default configuration, so the cache and platform-list flags keep their
     * default values for the first session.
     */
    private void initSession() {
        sessionManager = RefreshedSessionManager.getInstance(getContext());
        RefreshedSessionManager.SessionConfiguration config = sessionManager
                .getDefaultSessionConfiguration();
        config.adType = getAdType();
        config.sessionListener = new SessionCallback(this);
        config.debug = debug;
        config.label = label;
        sessionManager.createSession(config);
    }

    /**
     * Used after a session expiry. It asks the manager to recreate the session with the pre-start
     * cache step and the platform-list fetch switched off.
     */
    private void recreateSession() {
        sessionManager = RefreshedSessionManager.getInstance(getContext());
        RefreshedSessionManager.SessionConfiguration config = sessionManager
                .getDefaultSessionConfiguration();
        config.getCacheBeforeStarting = false;
        config.needToObtainSdklist = false;
        config.adType = getAdType();
        config.sessionListener = new SessionCallback(this);
        config.debug = debug;
        config.label = label;
        sessionManager.reCreateSession(config);
    }

    /**
     * Called when ViewAdapter has no next ad. It asks the manager for the shared platforms with
     * the cache and list-fetch flags off, and a new SessionCallback receives the outcome.
     */
    private void requestSharedSdks() {
        RefreshedSessionManager manager = RefreshedSessionManager
                .getInstance(getContext());
        RefreshedSessionManager.SessionConfiguration config = sessionManager
                .getDefaultSessionConfiguration();
        config.getCacheBeforeStarting = false;
        config.needToObtainSdklist = false;
        config.adType = getAdType();
        config.label = label;
        config.sessionListener = new SessionCallback(this);
        manager.requestSharedSdks(config);
    }

    private void notifyControllerValid(boolean valid) {
        this.isControllerValid = valid;
    }

    private boolean isControllerValid() {
        return isControllerValid;
    }

    private void notifyWindowActiveStatus(boolean actived) {
        this.windowActive = actived;
    }

    private boolean isWindowActive() {
        return windowActive;
    }

    /**
     * Drops only the pending rotation message and leaves other queued messages in place. It
     * requires start to have run, because the handler is created there.
     */
    public void cancelRefreshTimer() {
        handler.removeMessages(MSG_SWITCH_NEXT_AD);
    }

    /**
     * 
     * 窗口激活状态变化的时候,调用此方法.
     * 
     * @param active
     *            true 为窗口激活,false为窗口未激活
     * 
     */
    public void notifyWindowActive(boolean active) {
        // 之前是不是窗口也是active的
        boolean preWindowActive = isWindowActive();
        // The new status is stored first because scheduleRefreshTimerIfEnabled reads windowActive.
        notifyWindowActiveStatus(active);

        // On activation, the remaining play time of the shown ad is recomputed and rotation is
        // rescheduled. On deactivation, rotation is cancelled so no ad switches while the window
        // is hidden.
        if (windowActive) {
            recordTimeWindowActive();
            scheduleRefreshTimerIfEnabled();
        } else {
            cancelRefreshTimer();
        }
    }

    /**
     * Builds the statistics record for an ad. The platform key is the lower-case name of its
     * SdkEnum constant, and the run time and task id come from the wrapper. Both callers invoke it
     * inside a try block, so any failure is logged rather than propagated.
     */
    private StaticsManager.StaticsBean getStaticsBean(AdWrapper ad) {
        int sdkCode = ad.getAd().getSdkCode();
        StaticsManager.StaticsBean staticsBean = new StaticsManager.StaticsBean();

        staticsBean.setAdType(getAdType());
        staticsBean.setLabel(label);
        staticsBean.setPlmKey(SdkEnum.getSdkEnum(sdkCode).name().toLowerCase());
        staticsBean.setRequestTime(System.currentTimeMillis());
        staticsBean.setRuntime(ad.getReqConsumedTime());
        staticsBean.setTaskId(ad.getTaskId());
        return staticsBean;
    }

    /**
     * 
     * 当广告点击的时候调用。
     *
     */
    public void notifyViewClick() {
        // Counts the click against the shown ad, not the requested one. With no ad on screen
        // nothing is counted.
        AdWrapper receivedAd = getReceivedAd();
        if (receivedAd != null) {
            try {
                StaticsManager.StaticsBean staticsBean = getStaticsBean(receivedAd);
                StaticsManager.getInstance(getContext()).countClick(staticsBean);
            } catch (Exception e) {
              Logger.e(TAG, "notifyViewClick error occur:  ",e);
            }
        }
    }

    /**
     * Single gate for rotation. It requires a valid controller, an active window and, for popups,
     * the application in the foreground. If all checks pass, the next switch is scheduled after
     * the rest of the shown ad's play time, or at once when no ad is shown.
     */
    private void scheduleRefreshTimerIfEnabled() {
        if (!isControllerValid()) {
            if (debug) {
                Logger.i(TAG, GlobalConfiguration.LogConfig.DEFAULT_PREFIX
                        + "AdController is not valid,do nothing.", null);
            }
            return;
        }

        if (!windowActive) {
            if (debug) {
                Logger.i(TAG, GlobalConfiguration.LogConfig.DEFAULT_PREFIX
                        + "Window is not active,do nothing.", null);
            }
            return;
        }

        if (getAdType() == AdType.POPUP) {
            // Popups are only rotated while the application is in front, so nothing is requested
            // for a popup that cannot appear.
            if (!MetaHelper.isApplicationFront(getContext())) {
                if (debug) {
                    Logger.i(
                            TAG,
                            GlobalConfiguration.LogConfig.DEFAULT_PREFIX
                                    + "Applicaion is nor running foreground,do nothing(popup).",
                            null);
                }
                return;
            }
        }

        AdWrapper receivedAd = getReceivedAd();
        long delayTime = 0;
        if (receivedAd == null) {
            if (debug) {
                Logger.i(
                        TAG,
                        GlobalConfiguration.LogConfig.DEFAULT_PREFIX
                                + "No ad received at the moment,so fetch ad right now.",
                        null);
            }
        } else {
            // time after inactive
            long timeShowedAfterInactive = System.currentTimeMillis()
                    - receivedAd.getShowTimeAt();

            // Held at zero, so the total below equals the time since showAd stamped the ad.
            long timeShowedBeforeInactive = 0;

            long currentAdShowedTime = timeShowedBeforeInactive
                    + timeShowedAfterInactive;
            // Play time is in seconds. For example, a 30 s play time gives 30000 ms. If the ad was
            // shown 12000 ms ago, the delay is 18000 ms. Once 30000 ms or more have passed, the
            // delay stays 0 and the switch is immediate.
            long playTimeMillis = receivedAd.getPlayTime() * 1000L;
            if (playTimeMillis > currentAdShowedTime) {
                delayTime = playTimeMillis - currentAdShowedTime;
            }
            if (debug) {
                Logger.i(
                        TAG,
                        String.format(
                                "[scheduleRefreshTimerIfEnabled]BeforeInactive:%d,AfterInactive:%d,total:%d,playTime:%d",
                                timeShowedBeforeInactive,
                                timeShowedAfterInactive, currentAdShowedTime,
                                playTimeMillis),
                        null);
            }
        }
        doScheduleRefreshTimerIfEnabled(delayTime);
    }

    /**
     * Cancels any pending rotation first, so at most one switch message is queued. A delay of 0
     * still goes through the queue rather than switching inline.
     */
    private void doScheduleRefreshTimerIfEnabled(long delayTime) {
        if (debug) {
            Logger.d(TAG, GlobalConfiguration.LogConfig.DEFAULT_PREFIX
                    + "Schedule next ad ,delay Time:" + delayTime, null);
        }
        cancelRefreshTimer();
        handler.sendEmptyMessageDelayed(MSG_SWITCH_NEXT_AD, delayTime);
    }

    /**
     * Read when the session configuration and the ViewAdapter are built, so it must be set before
     * start to affect them.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Copied into the session configuration, the ViewAdapter and each statistics record, so it
     * should be set before start.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Chosen by subclasses. It decides the session configuration, the ViewAdapter, the statistics
     * records and whether the popup foreground check applies.
     */
    protected abstract AdType getAdType();

    /** 需要获取到广告平台列表和创建完session以后才可以调用 */
    protected void preShowAd(View adView) {

    }

    private void recordTimeWindowActive() {
        timeWindowActive = System.currentTimeMillis();
    }

    private void recordAdShowedTimeBeforeInactive() {
    }

    private long getTimeWindowActive() {
        return timeWindowActive;
    }

    /**
     * Shows the received ad and stamps its show time, which scheduleRefreshTimerIfEnabled uses to
     * compute the remaining play time. It assumes receivedAd is set; switchNextAdIfNecessary sets
     * it just before calling.
     */
    protected void showAd() {
        if (isControllerValid) {
            AdWrapper adWrapper = getReceivedAd();
            adWrapper.showAd();
            adWrapper.setShowTimeAt(System.currentTimeMillis());
            Logger.d(
                    TAG,
                    GlobalConfiguration.LogConfig.DEFAULT_PREFIX + "展示广告:"
                            + SdkEnum.getSdkEnum(adWrapper.getAd().getSdkCode()),
                    null);
        }
    }

    /**
     * Runs when the rotation timer fires. If ViewAdapter reports that the next platform is the one
     * already shown, the ad is kept, a request is counted and rotation is rescheduled. Otherwise
     * the next ad is requested and stored as requestedAd, and its result arrives later through the
     * listener. A null next ad means the platform list is exhausted, so the list is fetched again.
     */
    protected void intentToSwitchNextAd() {
        if (isControllerValid) {
            try {
                AdWrapper oldAd = getReceivedAd();
                // pre check
                if (oldAd != null
                        && viewAdapter.checkNextSame(oldAd.getAd().getSdkCode())) {
                    // 下一个平台与现在展示的平台相同，不需要切换广告
                    Logger.i(TAG, GlobalConfiguration.LogConfig.DEFAULT_PREFIX
                            + "获取下一个平台的广告,平台列表不为为空，但是与现在展示的平台相同，不切换.",
                            null);
                    // Waits a full play time rather than a remainder because the shown ad is kept;
                    // for example, 20 s becomes 20000 ms.
                    doScheduleRefreshTimerIfEnabled(1000L * oldAd.getPlayTime());
                    StaticsManager.StaticsBean staticsBean = getStaticsBean(oldAd);
                    StaticsManager.getInstance(getContext()).countRequest(
                            staticsBean);

                } else {
                    AdWrapper requestedAd = viewAdapter.getNextAd();
                    Logger.d(
                            TAG,
                            GlobalConfiguration.LogConfig.DEFAULT_PREFIX
                                    + "获取下一个平台的广告."
                                    + (requestedAd == null ? null : SdkEnum
                                            .getSdkEnum(requestedAd.getAd()
                                                    .getSdkCode())), null);
                    if (requestedAd == null) {
                        // 平台列表为空
                        Logger.i(TAG, GlobalConfiguration.LogConfig.DEFAULT_PREFIX
                                + "获取下一个平台的广告,平台列表为空，获取平台列表.", null);
                        requestSharedSdks();

                    } else {
                        // Stored before any result arrives so the listener can match the callback
                        // against it.
                        this.requestedAd = requestedAd;
                        // For the IMOBILE platform, the view is passed to preShowAd right away,
                        // giving subclasses a chance to attach it before the ad is received.
                        if (requestedAd.getAd().getSdkCode() == SdkEnum.IMOBILE
                                .getSdkCode()) {
                            View view = (View) requestedAd
                                    .getAd().getView();
                            preShowAd(view);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.e(TAG, "intentToSwitchNextAd Error!", e);
            }
        }
    }

    /**
     * Runs on the handler when the requested ad has loaded. The new ad becomes receivedAd and is
     * shown, and only then is the previous ad destroyed. Rotation is then rescheduled from the new
     * ad's freshly stamped show time, which normally means a full play time.
     */
    private void switchNextAdIfNecessary(AdWrapper ad) {
        try {
            AdWrapper oldAd = getReceivedAd();
            if (oldAd == null) {
                setReceivedAd(ad);
                showAd();
                scheduleRefreshTimerIfEnabled();
            } else {// 不是第一次展示
                setReceivedAd(ad);
                showAd();
                oldAd.destroyAd();
                scheduleRefreshTimerIfEnabled();
            }
        } catch (Exception e) {
            Logger.e(TAG, "switchNextAdIfNecessary Error!", e);
        }
    }

    /**
     * Handles a failed request. The failed wrapper is destroyed first. If the platform after it
     * matches the one shown, rotation is rescheduled using the failed ad's play time. Otherwise
     * the next platform after the failed one is requested. When none is left, the failed
     * platform's failure count decides whether to stop or to fetch the list again after a
     * back-off.
     */
    protected void intentToSwitchNextAd(AdWrapper fromAd) {
        if (isControllerValid) {
            try {
                fromAd.destroyAd();
                AdWrapper oldAd = getReceivedAd();
                // pre check
                if (oldAd != null
                        && viewAdapter.checkNextSame(oldAd.getAd()
                                .getSdkCode(), fromAd)) {
                    // 跳转平台与现在展示的平台相同，不需要切换广告
                    Logger.d(TAG, GlobalConfiguration.LogConfig.DEFAULT_PREFIX
                            + "获取跳转平台的广告，但是与现在展示的平台相同，不跳转.", null);
                    doScheduleRefreshTimerIfEnabled(1000L * fromAd.getPlayTime());
                    StaticsManager.StaticsBean staticsBean = getStaticsBean(oldAd);
                    StaticsManager.getInstance(getContext()).countRequest(
                            staticsBean);
                } else {
                    AdWrapper requestedAd = viewAdapter.getNextAd(fromAd);
                    Logger.d(
                            TAG,
                            GlobalConfiguration.LogConfig.DEFAULT_PREFIX
                                    + "获取跳转平台的广告."
                                    + (requestedAd == null ? null : SdkEnum
                                            .getSdkEnum(requestedAd.getAd()
                                                    .getSdkCode())), null);
                    if (requestedAd == null) {
                        final SdkEnum sdk = SdkEnum.getSdkEnum(fromAd.getAd()
                                .getSdkCode());
                        // Consecutive failures recorded by SdkEnum for this platform and ad type.
                        final int n = sdk.getFailedTimes(getAdType());
                        System.out.println("连续失败次数-->" + n + "平台代码 "
                                + sdk.getSdkCode());
                        // The comparison is strictly greater. With a maximum of 3, the list is
                        // still fetched at 3 failures, and stopping begins at 4.
                        boolean isOver = n > sdk.getMaxFaildCount();
                        if (isOver) {// 当前平台广告连续失败的次数超过上限
                            Logger.d(
                                    TAG,
                                    GlobalConfiguration.LogConfig.DEFAULT_PREFIX
                                            + "获取跳转平台的广告,平台列表为空，失败广告为默认（超过次数）,终止.",
                                    null);
                            // The pending request is destroyed only when it is not the ad on
                            // screen, so the shown ad stays up.
                            if (this.requestedAd != null
                                    && (receivedAd == null || receivedAd != this.requestedAd)) {
                                this.requestedAd.destroyAd();
                            }
                        } else {
                            // 平台列表为空
                            Logger.d(TAG,
                                    GlobalConfiguration.LogConfig.DEFAULT_PREFIX
                                            + "获取跳转平台的广告,平台列表为空，获取平台列表.", null);
                            // The back-off grows with the failure count: n of 2 waits 1000 + 2000
                            // = 3000 ms before requesting the list again. The wait runs on a
                            // separate thread so the handler is not blocked.
                            new Thread() {

                                @Override
                                public void run() {
                                    super.run();
                                    try {
                                        sleep(1000 + n * 1000);
                                        requestSharedSdks();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                }

                            }.start();
                        }

                    } else {
                        // Becomes the request the listener will accept a result for.
                        this.requestedAd = requestedAd;
                    }
                }

            } catch (Exception e) {
                Logger.e(TAG, "intentToSwitchNextAd Error:  ", e);
            }
        }
    }

    private void setReceivedAd(AdWrapper adWrapper) {
        receivedAd = adWrapper;
    }

    protected AdWrapper getReceivedAd() {
        return receivedAd;
    }

    /**
     * Tears the controller down. It clears the valid flag so show and switch calls do nothing, and
     * sets the handler's exit flag so any message still delivered is ignored. The requested and
     * shown ads are destroyed in separate try blocks so one failure does not skip the other, and
     * finally the ViewAdapter is destroyed. SessionCallback.onStop also calls it.
     */
    public void destroyAd() {
        notifyControllerValid(false);
        if (handler != null) {
            handler.exit = true;
            // Removes codes 50 through 54. Any messages with higher codes stay queued but are
            // dropped by the exit check in handleMessage.
            for (int i = 0; i < 5; i++) {
                handler.removeMessages(MSG_CODE_BASE + i);
            }
        }
        try {
            if (requestedAd != null) {
                requestedAd.destroyAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (receivedAd != null) {
                receivedAd.destroyAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (viewAdapter != null) {
            viewAdapter.destroy();
        }
        if (debug) {
            Logger.d(TAG, GlobalConfiguration.LogConfig.DEFAULT_PREFIX
                    + "Destroy AdController ", null);
        }
    }

    protected Context getContext() {
        return rcAd.getContext();
    }

    /**
     * Forwards the back press to the shown ad only when its view is a Chartboost instance, and
     * returns that result. Otherwise it returns false so the caller handles back itself.
     */
    public boolean onBackClick() {
        if (debug) {
            Logger.d(TAG, GlobalConfiguration.LogConfig.DEFAULT_PREFIX
                    + "Back click.", null);
        }
        AdWrapper receivedAd = getReceivedAd();
        if (receivedAd != null) {
            Object view = receivedAd.getAd().getView();
            if (view != null && view instanceof Chartboost) {
                Chartboost cb = (Chartboost) view;
                return cb.onBackPressed();
            }
        }
        return false;
    }

    /**
     * Holds the controller weakly so a pending session does not keep it alive. Each callback posts
     * to the handler rather than acting directly, except onStop, which destroys the controller at
     * once.
     */
    static class SessionCallback implements
            RefreshedSessionManager.SessionListener {
        WeakReference<AdController> controllerRef;

        SessionCallback(AdController adController) {
            super();
            this.controllerRef = new WeakReference<AdController>(adController);
        }

        @Override
        public void onStop() {
            AdController ac = controllerRef.get();
            if (ac != null) {
                ac.destroyAd();
            }
        }

        @Override
        public void onFailToCreateSession(ErrorCode errorCode) {
            AdController ac = controllerRef.get();
            if (ac != null) {
                if (ac.debug) {
                    Logger.e(
                            TAG,
                            GlobalConfiguration.LogConfig.DEFAULT_PREFIX
                                    + "创建session失败(准备获取默认广告):" + errorCode, null);
                }
                // For NO_DEFAULT_ERROR and CONFIG_ERROR nothing is posted, so no ViewAdapter is
                // built on this path.
                if (errorCode != ErrorCode.NO_DEFAULT_ERROR
                        && errorCode != ErrorCode.CONFIG_ERROR) {
                    ac.handler.sendEmptyMessage(MSG_ON_GET_DEFAULT_AD1);
                }
            }
        }

        @Override
        public void onObtainSdklist() {
            AdController ac = controllerRef.get();
            if (ac != null) {
                ac.handler.sendEmptyMessage(MSG_ON_CREATE_SESSION_AND_SDKS);
            }
        }

        @Override
        public void onFailToObtainSdklist(ErrorCode errorCode) {
            AdController ac = controllerRef.get();
            if (ac != null) {
                Logger.i(TAG, GlobalConfiguration.LogConfig.DEFAULT_PREFIX
                        + "获取平台列表失败(准备获取默认广告):" + errorCode, null);
                // For NO_DEFAULT_ERROR nothing is posted, and the controller stays invalid.
                if (errorCode != ErrorCode.NO_DEFAULT_ERROR) {
                    ac.handler.sendEmptyMessage(MSG_ON_GET_DEFAULT_AD2);
                }
            }
        }

        @Override
        public void onSessionCreated() {
            AdController c = controllerRef.get();
            if (c != null && c.debug) {
                Logger.d(TAG, "onSessionCreated", null);
            }
        }
    }

    /**
     * Receives ad results from ViewAdapter, holding the controller weakly. Only results for the
     * current requestedAd are forwarded to the handler. A result for any other wrapper is logged
     * in debug mode and dropped.
     */
    static class NordetixListener implements ViewAdapter.AdWrapperCallback {
        WeakReference<AdController> controllerRef;

        NordetixListener(AdController adController) {
            super();
            this.controllerRef = new WeakReference<AdController>(adController);
        }

        @Override
        public void onReceiveAd(AdWrapper adWrapper) {
            AdController ac = controllerRef.get();
            if (ac != null) {
                AdWrapper reqAd = ac.requestedAd;
                if (ac.debug) {
                    Logger.i(TAG, "接受到广告，获取的广告:" + adWrapper);
                    Logger.i(TAG, "接受到广告,当前请求的广告:" + reqAd);
                    Logger.i(TAG, "接受到广告,请求广告是否相等:" + (reqAd == adWrapper));
                }
                if (reqAd != adWrapper) {
                    if(ac.debug)
                    Logger.e(TAG, "接受到广告,请求广告和接收的广告不想等", null);
                } else {
                    Message message = new Message();
                    message.what = MSG_ON_RECEIVE_AD;
                    message.obj = adWrapper;
                    ac.handler.sendMessage(message);
                }
            }
        }

        @Override
        public void onFailToReceiveAd(AdWrapper adWrapper,
                WrappedError errorCode) {
            AdController ac = controllerRef.get();
            if (ac != null) {
                AdWrapper reqAd = ac.requestedAd;
                if (ac.debug) {
                    Logger.i(TAG, "接受广告失败，获取的失败广告:" + adWrapper);
                    Logger.i(TAG, "接受广告失败,当前请求的广告:" + reqAd);
                    Logger.i(TAG, "接受广告失败,请求广告是否相等:" + (reqAd == adWrapper));
                }
                if (reqAd != adWrapper) {
                    if (ac.debug) {
                        Logger.e(TAG, "接受广告失败,请求广告和接收的广告不想等", null);
                    }
                } else {
                    ErrorCode error = errorCode.getErrorCode();
                    int sdkCode = adWrapper.getAd().getSdkCode();
                    int host = SdkEnum.getHostSdk().getSdkCode();
                    // A session-expiry error from the host platform triggers session renewal.
                    // Every other failure, including session expiry reported by other platforms,
                    // goes to the fallback path.
                    if (sdkCode == host
                            && error == ErrorCode.SERVER_SESSION_EXPIRES) {
                        Message message = new Message();
                        message.what = MSG_ON_SESSION_EXPIRES;
                        message.obj = adWrapper;
                        ac.handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = MSG_ON_RECEIVE_AD_FAILED;
                        message.obj = adWrapper;
                        ac.handler.sendMessage(message);
                    }
                }
            }
        }

        @Override
        public void onNoSdk() {
            AdController ac = controllerRef.get();
            if (ac != null) {
                // Carries no payload; the handler only stops rotation for it.
                Message message = new Message();
                message.what = MSG_ON_NO_ADS;
                ac.handler.sendMessage(message);
            }
        }
    }

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that called start,
     * and all message work runs there. Its weak reference and exit flag turn queued messages into
     * no-ops after the controller is collected or destroyed.
     */
    private static class ControllerHandler extends Handler {
        private final WeakReference<AdController> controllerRef;
        /**
         * Volatile so a value written on any thread is seen by handleMessage.
         */
        volatile boolean exit = false;

        public ControllerHandler(AdController controller) {
            super();
            this.controllerRef = new WeakReference<AdController>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            final AdController controller = controllerRef.get();
            if (controller == null) {
                Logger.i(TAG, "AdController reference is null,maybe AdController is destroy!", null);
                return;
            }
            if (exit) {
                Logger.i(TAG, "AdController destroy(app exit),so do nothing.", null);
                return;
            }
            switch (msg.what) {
            case MSG_ON_CREATE_SESSION_AND_SDKS:
                if (controller.debug) {
                    Logger.d(
                            TAG,
                            GlobalConfiguration.LogConfig.DEFAULT_PREFIX
                                    + "创建session和（或）获取广告平台成功，开始请求下一个广告.",
                            null);
                }
                controller.doAfterCreatingSession();
                break;
            case MSG_ON_RECEIVE_AD:
                AdWrapper ad = (AdWrapper) msg.obj;
                Logger.d(TAG, GlobalConfiguration.LogConfig.DEFAULT_PREFIX
                        + "接收到广告:"
                        + SdkEnum.getSdkEnum(ad.getAd().getSdkCode()), null);
                controller.switchNextAdIfNecessary(ad);
                break;
            case MSG_SWITCH_NEXT_AD:
                if (controller.debug) {
                    Logger.d(TAG, GlobalConfiguration.LogConfig.DEFAULT_PREFIX
                            + "获取下一个平台的广告.", null);
                }
                controller.intentToSwitchNextAd();
                break;
            case MSG_ON_RECEIVE_AD_FAILED:
                AdWrapper failedAdWrapper = (AdWrapper) msg.obj;
                Logger.d(TAG, GlobalConfiguration.LogConfig.DEFAULT_PREFIX
                        + "获取广告失败:"
                        + SdkEnum.getSdkEnum(failedAdWrapper.getAd()
                                .getSdkCode()), null);
                controller.intentToSwitchNextAd(failedAdWrapper);
                break;
            case MSG_ON_SESSION_EXPIRES:
                Logger.d(TAG, GlobalConfiguration.LogConfig.DEFAULT_PREFIX
                        + "session失效，重新获取session", null);
                // Rotation is stopped and the controller invalidated before the session is
                // recreated, so no switch or show runs until the controller is marked valid again.
                removeMessages(MSG_SWITCH_NEXT_AD);
                controller.notifyControllerValid(false);
                controller.recreateSession();// 适用于内置的平台,session超过使用期限
                break;
            case MSG_ON_GET_DEFAULT_AD1:
                if (controller.debug) {
                    Logger.d(TAG, GlobalConfiguration.LogConfig.DEFAULT_PREFIX
                            + "获取默认广告.", null);
                }
                controller.doOnFaillingSession();
                break;
            case MSG_ON_GET_DEFAULT_AD2:
                if (controller.debug) {
                    Logger.d(TAG, GlobalConfiguration.LogConfig.DEFAULT_PREFIX
                            + "获取默认广告.", null);
                }
                // Marked valid before the ViewAdapter is built, so later show and switch calls are
                // accepted even without a platform list.
                controller.notifyControllerValid(true);
                controller.doOnFaillingSession();
                break;
            case MSG_ON_NO_ADS:

                // Only stops rotation. Nothing is requested again until something calls the
                // scheduler, such as the window becoming active.
                removeMessages(MSG_SWITCH_NEXT_AD);
                break;
            }
        }
    }

}
