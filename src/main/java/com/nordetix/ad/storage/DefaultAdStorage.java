/*
 * Keeps a display config and a rolling show count in the ad_preference file. The count is tied to
 * a 24-hour window that begins at the first show recorded after the last window expired. The
 * window's start time is written only when the count is zero, and the count reads as zero once
 * that start is more than a day old.
 */
package com.nordetix.ad.storage;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.nordetix.ad.loader.AdConfig;

public class DefaultAdStorage extends AdStorage {
    private final String preferenceName = "ad_preference";
    private final String keyShownTimesToday = "shown_times_today";
    private final String keyShownTimesTotal = "shown_times_total";
    private final String keyLastShownTime = "last_shown_time";
    private final String keyIsWillShow = "is_will_show";
    private final boolean defaultIsWillShow = true;
    private final String keyMaxShowTimesOneDay = "max_show_times_one_day";
    private final int defaultMaxShowTimes = 3;
    
    @Override
    public final AdConfig loadConfig(final Context context) {
        SharedPreferences sp = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        if (sp.contains(keyIsWillShow) && 
                sp.contains(keyMaxShowTimesOneDay)) {
            AdConfig config = new AdConfig();
            config.setEnabled(sp.getBoolean(keyIsWillShow, defaultIsWillShow));
            config.setCount(sp.getInt(keyMaxShowTimesOneDay, defaultMaxShowTimes));
            return config;
        }
        return null;
    }

    @Override
    public final void saveConfig(final Context context, final AdConfig config) {
        SharedPreferences sp = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        sp.edit()
                .putBoolean(keyIsWillShow, config.isEnabled())
                .putInt(keyMaxShowTimesOneDay, config.getCount())
                .commit();
    }
    
    /**
     * Key strings are written out here because a static method cannot read the instance fields;
     * keep them equal to those fields. With no stored time the default 0 is over a day old, so the
     * result is 0.
     */
    private static int getShownTimesToday(SharedPreferences sp) {
        long lastShowTime = sp.getLong("last_shown_time", 0);
        if (System.currentTimeMillis() - lastShowTime > AlarmManager.INTERVAL_DAY) {
            return 0;
        }
        return sp.getInt("shown_times_today", 0);
    }

    @Override
    public final void recordShown(final Context context) {
        SharedPreferences sp = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        int shownTimes = getShownTimesToday(sp);
        if (shownTimes == 0) {
            sp.edit()
                    .putLong(keyLastShownTime, System.currentTimeMillis())
                    .commit();
        }
        sp.edit()
                .putInt(keyShownTimesToday, shownTimes + 1)
                .putInt(keyShownTimesTotal, shownTimes + 1)
                .commit();
    }

    @Override
    public final int getShownTimesToday(final Context context) {
        SharedPreferences sp = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        return getShownTimesToday(sp);
    }

}
