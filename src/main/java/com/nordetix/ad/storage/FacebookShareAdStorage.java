/*
 * Saves and restores a display config in fbna_share_preference, with a default daily limit of 1
 * that only loadConfig's fallback path would use. Shows are not tracked: recordShown writes
 * nothing and the daily count is always zero.
 */
package com.nordetix.ad.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordetix.ad.loader.AdConfig;

public class FacebookShareAdStorage extends AdStorage {
    private final String preferenceName = "fbna_share_preference";
    private final String keyShownTimesToday = "shown_times_today";
    private final String keyShownTimesTotal = "shown_times_total";
    private final String keyLastShownTime = "last_shown_time";
    private final String keyIsWillShow = "is_will_show";
    private final boolean defaultIsWillShow = true;
    private final String keyMaxShowTimesOneDay = "max_show_times_one_day";
    private final int defaultMaxShowTimes = 1;

    /**
     * Returns null unless both the flag and the limit keys are present; otherwise the values come
     * back as stored.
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
     * Both fields go out in one commit, so a later load sees them together.
     */
    public final void saveConfig(final Context context, final AdConfig config) {
        SharedPreferences sp = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        sp.edit()
                .putBoolean(keyIsWillShow, config.isEnabled())
                .putInt(keyMaxShowTimesOneDay, config.getCount())
                .commit();
    }

    /**
     * Records nothing.
     */
    public final void recordShown(final Context context) {
    }

    /**
     * Always reports zero shows.
     */
    public final int getShownTimesToday(final Context context) {
        return 0;
    }

}
