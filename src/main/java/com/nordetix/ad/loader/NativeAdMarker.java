package com.nordetix.ad.loader;

/**
 * 原生广告标识
 */
public interface NativeAdMarker {
}
