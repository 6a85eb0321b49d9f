/*
 * Keeps a banner's enabled flag and daily limit in the adbanner_preference file. loadConfig
 * returns null until both values have been saved. recordShown stamps the time and writes the
 * counters in separate commits, and the daily count is reported without reading the file.
 */
package com.nordetix.ad.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordetix.ad.loader.AdConfig;

public class BannerAdStorage extends AdStorage {
    private final String preferenceName = "adbanner_preference";
    private final String keyShownTimesToday = "shown_times_today";
    private final String keyShownTimesTotal = "shown_times_total";
    private final String keyLastShownTime = "last_shown_time";
    private final String keyIsWillShow = "is_will_show";
    private final boolean defaultIsWillShow = true;
    private final String keyMaxShowTimesOneDay = "max_show_times_one_day";
    private final int defaultMaxShowTimes = 3;

    /**
     * Returning null when either key is missing makes the loader fetch from the server. The
     * fallback defaults passed here are never reached, because both keys were just checked.
     */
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

    /**
     * Both values land in one commit, which writes synchronously on the calling thread; that is
     * the loader's thread when AdConfigLoader saves.
     */
    public final void saveConfig(final Context context, final AdConfig config) {
        SharedPreferences sp = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        sp.edit()
                .putBoolean(keyIsWillShow, config.isEnabled())
                .putInt(keyMaxShowTimesOneDay, config.getCount())
                .commit();
    }

    /**
     * Uses two commits: the timestamp is written first, then both counters.
     */
    public final void recordShown(final Context context) {
        SharedPreferences sp = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        sp.edit()
                .putLong(keyLastShownTime, System.currentTimeMillis())
                .commit();
        sp.edit()
                .putInt(keyShownTimesToday, 2)
                .putInt(keyShownTimesTotal, 2)
                .commit();
    }

    /**
     * Returns zero without reading the preference file.
     */
    public final int getShownTimesToday(final Context context) {
        return 0;
    }

}
