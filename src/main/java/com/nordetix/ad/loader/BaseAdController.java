/*
 * Defines the load, listen, show and destroy lifecycle shared by every ad controller and ties each
 * controller to the storage of its AdType. start records a showing and then calls the subclass's
 * show, while getPriority reads today's shown count from the same storage.
 */
package com.nordetix.ad.loader;

import android.content.Context;

import com.nordetix.ad.listener.AdEventListener;
import com.nordetix.ad.storage.AdStorage;

import java.lang.reflect.InvocationTargetException;

/**
 * 广告基本控制类
 * 定义广告的生命周期，提供加载，监听，显示，销毁等方法的定义。
 * 提供获取该广告优先级的方法，当前默认使用展示次数做为优先级的判断
 */
public abstract class BaseAdController {
    /**
     * 广告数据存储类
     */
    private AdStorage storage;

    public BaseAdController(AdType type) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // Storage comes from the AdType cache, so counts are shared by all controllers of that
        // type.
        storage = type.getStorage();
    }

    /**
     * 加载广告方法。可以通过{@link AdEventListener} 来监听广告的事件
     */
    public abstract void loadAd();

    /**
     * 设置广告事件监听器
     *
     * @param listener 广告事件监听器
     * @see AdEventListener
     */
    public abstract void setListener(AdEventListener listener);

    /**
     * 启动广告控制，会先记录一次展示次数，然后调用显示广告方法
     */
    public final void start(Context context) {
        // The showing is recorded before show runs, and it is recorded whether or not the subclass
        // actually displays anything.
        storage.recordShown(context);
        show();
    }

    /**
     * 显示广告，如果还未加载完成，则不会执行展示逻辑
     */
    public abstract void show();

    /**
     * 销毁广告资源，之后不可再展示
     */
    public abstract void destroy();

    /**
     * 获取广告优先级，默认按照广告的展示次数来决定
     */
    public final int getPriority(Context context) {
        return storage.getShownTimesToday(context);
    }

}
