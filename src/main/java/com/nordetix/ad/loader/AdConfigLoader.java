/*
 * Runs on a background thread to settle one ad type's display settings and hand them to a Handler
 * as message 1000. It reuses the config saved by that type's storage when a load in this process
 * succeeded within the last day. Otherwise it posts the app's ad id to the control server, parses
 * four comma-separated counts, saves one config for each ad type, and picks the one it was asked
 * for. The static lastLoadTime is shared by every loader in the process. Calling cancel before the
 * handler's owner goes away stops the message from being sent.
 */
package com.nordetix.ad.loader;

import android.app.AlarmManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nordetix.ad.error.AdIdNotFoundException;
import com.nordetix.moreapp.util.DoPost;
import com.nordetix.moreapp.util.RCAppUtils;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONObject;

public final class AdConfigLoader extends Thread {
    /**
     * Starts at zero, so the first run in a process always contacts the server; it is set whenever
     * a run ends with a fetched or cached config.
     */
    private static long lastLoadTime = 0L;
    
    private Context context;
    private int adId;
    private Handler handler;
    private boolean cancelled = false;
    private AdType adType;
    private AdConfig cachedConfig;
    
    /**
     * Reads the saved config eagerly with the caller's context and keeps the application context
     * for saving later. An ad id of zero stops construction with AdIdNotFoundException.
     */
    public AdConfigLoader(final Context context, final Handler handler, AdType type) throws PackageManager.NameNotFoundException {
        this.adType = type;
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.cachedConfig = readCachedConfig(context, type);
        this.adId = RCAppUtils.getRCAdId(context);
        if (0 == adId) {
            throw new AdIdNotFoundException();
        }
    }
    
    /**
     * Any of these reflection failures is logged and treated like having no saved config, which
     * makes run go to the server.
     */
    private static AdConfig readCachedConfig(final Context context, AdType adType) {
        try {
            return adType.getStorage().loadConfig(context);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Posts {"app_id": id} as JSON and returns the raw reply body. Any failure is logged and
     * yields null, which run handles like an empty reply.
     */
    private String fetchConfigFromServer() {
        String url = "http://adcontrol.example/AdlayoutBossWeb/platform/getRcAdvConrolNew.do";
        JSONObject postJson = new JSONObject();
        try {
            postJson.put("app_id", adId);
            return DoPost.doPost(url, postJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    private synchronized boolean isCancelled() {
        return cancelled;
    }

    /**
     * Once set, the flag is never cleared, so a cancelled loader never posts; dropping the handler
     * also releases the loader's reference to it.
     */
    public synchronized void cancel() {
        cancelled = true;
        handler = null;
    }

    @Override
    public final void run() {
        // No Runnable was given to Thread, so this call does nothing.
        super.run();
        AdConfig config = null;
        // The cache is used only when it is both present and fresh. For example, with the last
        // load 10 hours ago it is reused; at 25 hours it is fetched again.
        if (cachedConfig != null && System.currentTimeMillis() - lastLoadTime <= AlarmManager.INTERVAL_DAY) {
            config = cachedConfig;
        } else {
            try {
                String reply = fetchConfigFromServer();
                if (!TextUtils.isEmpty(reply)) {
                    JSONObject object = new JSONObject(reply);
                    // A missing status reads as -1. Any nonzero status leaves config null, so the
                    // default is used and lastLoadTime is not updated.
                    int status = object.optInt("status", -1);
                    if (status == 0) {
                        String data = object.getString("advertising");
                        // comma separated counts: popup, interstitial, facebook home, facebook share
                        String[] counts = data.split(",");
                        // Fewer than four fields, or a field that is not a number, throws here and
                        // falls to the catch, which uses the cached config. For "5,2,0,1" this
                        // gives popup 5, interstitial 2, home 0 (disabled) and share 1.
                        int interstitialCount = Integer.parseInt(counts[1]);
                        int popupCount = Integer.parseInt(counts[0]);
                        int facebookHomeCount = Integer.parseInt(counts[2]);
                        int facebookShareCount = Integer.parseInt(counts[3]);
                        AdConfig interstitial = new AdConfig();
                        // A count of zero or below disables the type, but the count itself is
                        // still stored.
                        interstitial.setEnabled(interstitialCount > 0);
                        interstitial.setCount(interstitialCount);
                        AdConfig popup = new AdConfig();
                        popup.setEnabled(popupCount > 0);
                        popup.setCount(popupCount);
                        AdConfig fbHome = new AdConfig();
                        fbHome.setEnabled(facebookHomeCount > 0);
                        fbHome.setCount(facebookHomeCount);
                        AdConfig fbShare = new AdConfig();
                        fbShare.setEnabled(facebookShareCount > 0);
                        fbShare.setCount(facebookShareCount);

                        // One reply refreshes every type's storage; the banner storage receives
                        // the interstitial config.
                        if (context != null) {
                            AdType.CUSTOM_POPUP.getStorage().saveConfig(context, popup);
                            AdType.INTERSTITIAL.getStorage().saveConfig(context, interstitial);
                            AdType.ADMOB_BANNER.getStorage().saveConfig(context, interstitial);
                            AdType.FACEBOOK_NATIVE_HOME.getStorage().saveConfig(context, fbHome);
                            AdType.FACEBOOK_NATIVE_SHARE.getStorage().saveConfig(context, fbShare);
                        }
                        
                        // Any type other than these five leaves config null and gets the default
                        // below.
                        if (adType == AdType.INTERSTITIAL) {
                            config = interstitial;
                        } else if (adType == AdType.CUSTOM_POPUP) {
                            config = popup;
                        } else if (adType == AdType.FACEBOOK_NATIVE_HOME) {
                            config = fbHome;
                        } else if (adType == AdType.FACEBOOK_NATIVE_SHARE) {
                            config = fbShare;
                        } else if (adType == AdType.ADMOB_BANNER) {
                            config = interstitial;
                        }
                    }
                } else {
                    // An empty or null reply falls back to the saved config, which may itself be
                    // null.
                    config = cachedConfig;
                }
            } catch (Exception e) {
                e.printStackTrace();
                config = cachedConfig;
            }
            // Only a real config, fetched or cached, stamps lastLoadTime. For example, an empty
            // reply with a cached config stamps it, so the cache is reused for a day; the default
            // does not stamp it, so the next run tries the server again.
            if (null == config) {
                config = AdConfig.createDefault();
            } else {
                lastLoadTime = System.currentTimeMillis();
            }
        }
        // Checked and sent under the lock cancel takes, so cancel cannot land between them.
        synchronized (this) {
            if (!isCancelled()) {
                // The message comes from this handler, and the receiver finds the AdConfig in obj.
                Message msg = handler.obtainMessage();
                msg.what = 1000;
                msg.obj = config;
                handler.sendMessage(msg);
            } 
        }
    }
    
}
