/*
 * Holds one ad type's settings: whether it is enabled and a display count. createDefault returns
 * an enabled config with count 3, while a plain new instance starts disabled with count 0.
 */
package com.nordetix.ad.loader;

/**
 * 配置类，根据广告类型配置的项类
 * 控制该类型的广告是否启用和展示次数
 */
public final class AdConfig {
    /**
     * 展示广告次数
     */
    private int count;
    /**
     * 是否启用
     */
    private boolean enabled;

    public static AdConfig createDefault() {
        AdConfig config = new AdConfig();
        config.enabled = true;
        config.count = 3;
        return config;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final int getCount() {
        return count;
    }


}
