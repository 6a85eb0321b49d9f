/*
 * Base contract for per-ad-type persistence: a saved display config plus a count of today's shows,
 * with a factory that builds subclasses by reflection.
 */
package com.nordetix.ad.storage;

import android.content.Context;

import com.nordetix.ad.loader.AdConfig;

import java.lang.reflect.InvocationTargetException;

abstract public class AdStorage {
    abstract public AdConfig loadConfig(Context context);
    abstract public void saveConfig(Context context, AdConfig config);
    
    abstract public void recordShown(Context context);
    abstract public int getShownTimesToday(Context context);
    
    /**
     * The class needs a public no-argument constructor; a class that is not an AdStorage fails at
     * the cast with ClassCastException.
     */
    final public static AdStorage create(Class storageClass) 
            throws IllegalAccessException, InstantiationException, 
                   NoSuchMethodException, InvocationTargetException {
        return (AdStorage) storageClass.getConstructor().newInstance();
    }
}
