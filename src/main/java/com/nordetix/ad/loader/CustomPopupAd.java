/*
 * Shows a recommended app in a PopupDialog as a popup ad. loadAd starts a PopupLoaderThread that
 * picks an AppItem off the main thread and posts it to PopupHandler, which stores it in appItem
 * and tells the listener. show then builds the dialog once and logs the impression to Umeng and
 * AppTracker. The package-visible fields are shared with that thread and handler, and the
 * destroyed flag makes both of them drop late results.
 */
package com.nordetix.ad.loader;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.nordetix.ad.listener.AdEventListener;
import com.nordetix.ad.widget.PopupDialog;
import com.nordetix.apps.AppTracker;
import com.nordetix.apps.model.AppItem;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;

/**
 * 自定义弹窗广告，展示推荐应用
 */
public final class CustomPopupAd extends BaseAdController implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    /**
     * 事件监听器
     *
     * @see AdEventListener
     */
    AdEventListener listener;
    /**
     * 上下文
     */
    Context context;
    /**
     * 广告Item
     */
    AppItem appItem;
    /**
     * 加载器线程
     */
    private PopupLoaderThread loaderThread;
    /**
     * 消息处理器
     */
    Handler handler = new PopupHandler(this);
    /**
     * 是否已经销毁
     */
    boolean destroyed;
    /**
     * 弹出对话框本身
     */
    private Dialog dialog;

    /**
     * PopupHandler is created during construction, so it delivers on the Looper of the
     * constructing thread, and that thread must have a Looper.
     */
    public CustomPopupAd(Context context) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        super(AdType.CUSTOM_POPUP);
        this.context = context;
    }

    /**
     * 通知监听器消息为关闭消息
     */
    private void notifyClosed() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    @Override
    public final void loadAd() {
        loaderThread = new PopupLoaderThread(this);
        loaderThread.startLoading();
    }

    @Override
    public final void setListener(AdEventListener listener) {
        this.listener = listener;
        // A listener set after the item has already arrived is told at once, so it does not miss
        // onAdLoaded.
        if (appItem != null) {
            this.listener.onAdLoaded();
        }
    }

    @Override
    public final void show() {
        try {
            if (destroyed || this.appItem == null) {
                return;
            }
            // The dialog is created once and reused, so its cancel and dismiss callbacks are
            // registered a single time.
            if (dialog == null) {
                this.dialog = new PopupDialog(context, this.appItem);
                dialog.setOnDismissListener(this);
                dialog.setOnCancelListener(this);
            }
            // The impression events fire only when the dialog actually becomes visible, not on
            // repeated show calls while it is already open.
            if (!dialog.isShowing()) {
                dialog.show();
                MobclickAgent.onEvent(this.context, "C_POPUP", "imp_popup_" + this.appItem.getEventLabel());
                AppTracker.trackShown(context, this.appItem.getTrackingKey());
                if (this.listener != null) {
                    this.listener.onAdClicked();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void destroy() {
        // Setting the flag first makes PopupLoaderThread and PopupHandler ignore a load that
        // finishes after this point.
        destroyed = true;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // dismiss delivers its callback later, after listener is cleared, so it is told here.
            notifyClosed();
        }
        appItem = null;
        context = null;
        listener = null;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // notifyClosed drops the event when no listener is set, for example after destroy has
        // cleared it.
        notifyClosed();
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        notifyClosed();
    }
}
