/*
 * Drives one ad slot. The constructor starts an AdConfigLoader that posts the AdConfig back
 * through AdHandler, and AdHelper.requestAd supplies the BaseAdController via setLoader and then
 * calls start. Loading proceeds only after both the config arrival and setLoader have called
 * notifyReady, in either order. Loader events reach the registered AdLifecycleListener objects
 * through DefaultAdListener or NativeAdListener. destroy nulls the listener list, which is why
 * those classes check it for null.
 */
package com.nordetix.ad;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.nordetix.ad.listener.AdLifecycleListener;
import com.nordetix.ad.loader.AdConfig;
import com.nordetix.ad.loader.AdConfigLoader;
import com.nordetix.ad.loader.AdType;
import com.nordetix.ad.loader.BaseAdController;

import java.util.ArrayList;
import java.util.List;

public final class AdController {
    private Context context;
    AdConfig config;
    private boolean started = false;
    private int loadAttempts = 0;
    private int refreshCount = 0;
    boolean destroyed = false;
    private BaseAdController loader;
    List listeners = new ArrayList();
    private boolean facebookNative = false;
    /**
     * AdHandler uses the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs this controller, and config messages are handled there.
     */
    private Handler handler = new AdHandler(this);
    private AdConfigLoader loaderTask;

    public AdController(Context context, AdType type) throws PackageManager.NameNotFoundException {
        this.context = context.getApplicationContext();
        loaderTask = new AdConfigLoader(this.context, handler, type);
        loaderTask.start();
        if (type == AdType.FACEBOOK_NATIVE_HOME || type == AdType.FACEBOOK_NATIVE_SHARE) {
            facebookNative = true;
        }
    }

    final synchronized void tryLoadAd() {
        loadAttempts++;
        // For example, config arrival and setLoader make attempts 1 and 2, and start makes 3. The
        // first onAdLoaded makes 4, the earliest point where loader.start can run.
        if ((loadAttempts >= 4) && shouldLoadMore()) {
            loader.start(context);
        }
    }

    private boolean shouldLoadMore() {
        if (config == null) return false;
        int priority;
        if (loader == null) {
            // With no loader the priority is MAX_VALUE, which no count exceeds, so tryLoadAd
            // cannot reach loader.start while loader is null.
            priority = Integer.MAX_VALUE;
        } else {
            priority = loader.getPriority(context);
        }

        return priority < config.getCount();
    }

    final synchronized void notifyReady() {
        tryLoadAd();
        refreshCount++;
        // The counter reaches 2 only once both the config message and setLoader have arrived. From
        // then on each call either loads or tells every listener to stop.
        if (refreshCount >= 2) {
            if (shouldLoadMore()) {
                if (loader != null) loader.loadAd();
            } else {
                for (Object listener : listeners) {
                    ((AdLifecycleListener) listener).onAdStop();
                }
            }
        }
    }

    public final void start() {
        if (!destroyed && !started) {
            tryLoadAd();
            started = true;
        }
    }

    public final void setLoader(BaseAdController loader) {
        this.loader = loader;
          this.loader.setListener(facebookNative ? new NativeAdListener(this)
                        : new DefaultAdListener(this));
        notifyReady();
    }

    public final void addListener(AdLifecycleListener listener) {
        listeners.add(listener);
    }

    public final void destroy() {
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
        destroyed = true;
        context = null;
        loaderTask.cancel();
        loaderTask = null;
        if (loader != null) loader.destroy();
    }
}
