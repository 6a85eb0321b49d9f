/*
 * Lists the ad kinds and gives each one its storage object on demand. getStorage matches the
 * constant to a storage class, builds it with AdStorage.create on the first call and caches it in
 * the constant. Because enum constants are singletons, every controller of the same type shares
 * one storage and its shown counts.
 */
package com.nordetix.ad.loader;

import com.nordetix.ad.storage.AdStorage;
import com.nordetix.ad.storage.BannerAdStorage;
import com.nordetix.ad.storage.CustomAdStorage;
import com.nordetix.ad.storage.DefaultAdStorage;
import com.nordetix.ad.storage.FacebookHomeAdStorage;
import com.nordetix.ad.storage.FacebookShareAdStorage;

import java.lang.reflect.InvocationTargetException;

public enum AdType {
    INTERSTITIAL, CUSTOM_POPUP, FACEBOOK_NATIVE_HOME, FACEBOOK_NATIVE_SHARE, ADMOB_BANNER;
    private AdStorage storage;

    public final AdStorage getStorage() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // Creation runs only while the cache is empty. If AdStorage.create throws, nothing is
        // cached and the next call tries again.
        if (storage == null) {
            if (this == INTERSTITIAL) {
                storage = AdStorage.create(DefaultAdStorage.class);
            } else if (this == CUSTOM_POPUP) {
                storage = AdStorage.create(CustomAdStorage.class);
            } else if (this == FACEBOOK_NATIVE_HOME) {
                storage = AdStorage.create(FacebookHomeAdStorage.class);
            } else if (this == FACEBOOK_NATIVE_SHARE) {
                storage = AdStorage.create(FacebookShareAdStorage.class);
            } else if (this == ADMOB_BANNER) {
                storage = AdStorage.create(BannerAdStorage.class);
            }
        }
        return storage;
    }
}
