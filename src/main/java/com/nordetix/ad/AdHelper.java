/*
 * Public entry point for one ad placement. The constructor builds an AdController for the type and
 * a matching BaseAdController, and registers an AdLoadCallback so that load results move a shared
 * queue of pending helpers in PendingAdStack. requestAd hands an ad to the controller and starts
 * it. showNextPending takes the oldest queued helper and requests its ad, and clearPending empties
 * the queue. createExitDialog builds the exit dialog and wires its buttons to listeners, and
 * destroy tears down the controller, any parent helper and the shared queue.
 */
package com.nordetix.ad;

import android.content.Context;
import android.content.pm.PackageManager;

import com.nordetix.ad.loader.AdType;
import com.nordetix.ad.loader.AdmobInterstitialAd;
import com.nordetix.ad.loader.BaseAdController;
import com.nordetix.ad.loader.CustomPopupAd;
import com.nordetix.ad.loader.FacebookNativeAd;
import com.nordetix.ad.widget.Callback;
import com.nordetix.ad.widget.ExitDialog;
import com.nordetix.apps.model.AppItem;

import java.lang.reflect.InvocationTargetException;

public final class AdHelper {
    private AdController controller;
    private AdHelper parentHelper;
    private boolean destroyed = false;
    private boolean showing = false;
    private BaseAdController ad = null;

    Context context;
    public AdHelper(Context context, AdType type) throws PackageManager.NameNotFoundException,
            IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        this(context, type, (byte) 0);
    }

    private AdHelper(Context context,  AdType type, byte marker) throws
            PackageManager.NameNotFoundException, IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException {
        this.context = context;
        controller = new AdController(context, type);
        // ADMOB_BANNER and any unlisted type fall back to CustomPopupAd, and both native types
        // share FacebookNativeAd with the type passed through.
        switch (type) {
            case INTERSTITIAL:
                ad = new AdmobInterstitialAd(context);
                break;
            case CUSTOM_POPUP:
                ad = new CustomPopupAd(context);
                break;
            case FACEBOOK_NATIVE_HOME:
                ad = new FacebookNativeAd(context, type);
                break;
            case FACEBOOK_NATIVE_SHARE:
                ad = new FacebookNativeAd(context, type);
                break;
            case ADMOB_BANNER:
                ad = new CustomPopupAd(context);
                break;
            default:
                ad = new CustomPopupAd(context);
        }
        if (ad != null) {
            // The callback links controller events back to this helper's pending-queue handling.
            AdLoadCallback callback = new AdLoadCallback(this);
            if (controller != null) controller.addListener(callback);
        }
    }

    private synchronized boolean isDestroyed() {
        return destroyed;
    }

    public final BaseAdController getAd() {
        return ad;
    }

    public final ExitDialog createExitDialog(AppItem appItem, Callback action) {
        // A null appItem is replaced by a placeholder carrying the localized exit title and a
        // fixed package name, so the install and picture listeners still have a package to look
        // up.
        if (appItem == null) {
            appItem = new AppItem(
                    0,
                    context.getString(R.string.com_nordetix_ad_sdk_exit_title),
                    "com.nordetix.selfiecamera",
                    "",
                    "",
                    "",
                    0,
                    "",
                    0,
                    "",
                    0,
                    ""
            );
        }
        final int theme = R.style.com_nordetix_ad_sdk_exit_dialog;
        ExitDialog dialog = new ExitDialog(context, theme);
        dialog.setExitText(context
                .getString(R.string.com_nordetix_ad_sdk_exit_exit))
                .setInstallText(
                        context.getString(R.string.com_nordetix_ad_sdk_exit_install));
        dialog.setCancelText(context
                .getString(R.string.com_nordetix_ad_sdk_exit_cancel)).setTitleText(
                appItem.getTitle());
       dialog.setIconUrl(appItem.getIconUrl());
       dialog.setPicUrl(appItem.getPicUrl());
        dialog.setExitListener(new ExitConfirmListener(this, action));
        dialog.setInstallListener(new InstallClickListener(this, appItem));
        dialog.setPicListener(new PictureClickListener(this, appItem));
        dialog.setCancelListener(new CancelClickListener(this));
        return dialog;
    }


    public final void requestAd(BaseAdController adController) {
        if (controller != null) {
            // setLoader must come first, because it attaches the event listener and counts toward
            // notifyReady before start makes its own tryLoadAd call. After destroy, controller is
            // null and this does nothing.
            controller.setLoader(adController);
            controller.start();
        }
    }

    public final synchronized void destroy() {
        if (!destroyed) {
            destroyed = true;
            if (null != controller) {
                controller.destroy();
                controller = null;
            }
        }
        if (null != this.parentHelper) {
            if (!this.parentHelper.isDestroyed()) {
                this.parentHelper.destroy();
            }
            this.parentHelper = null;
        }
        // The pending queue is static, so destroying any helper empties it for every helper.
        if (PendingAdStack.stack != null) {
            PendingAdStack.stack.removeAllElements();
            PendingAdStack.stack.clear();
        }
    }

    public final void showNextPending() {
        if (showing) {
            // firstElement is the bottom of the Stack, so helpers leave in the order they were
            // pushed. An empty queue ends the showing state instead.
            if (PendingAdStack.stack != null && PendingAdStack.stack.size() > 0) {
                AdHelper nextHelper = (AdHelper) PendingAdStack.stack
                        .firstElement();
                PendingAdStack.stack.removeElement(nextHelper);
                nextHelper.showing = true;
                nextHelper.requestAd(nextHelper.ad);
            } else {
                showing = false;
            }
        }
    }


    public final void clearPending() {
        if (PendingAdStack.stack != null) {
            PendingAdStack.stack.removeAllElements();
            PendingAdStack.stack.clear();
            showing = false;
        }
    }
}
