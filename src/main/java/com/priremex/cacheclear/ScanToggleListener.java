package com.priremex.cacheclear;

import android.content.Intent;
import android.preference.Preference;

final class ScanToggleListener
    implements android.preference.Preference.OnPreferenceChangeListener
{
    final SettingActivity activity;

    ScanToggleListener(SettingActivity activity1)
    {
        activity = activity1;
    }

    /**
     * Stores the new value under "show_notification", then starts or stops RamScanService to match
     * it.
     */
    public final boolean onPreferenceChange(Preference preference, Object obj)
    {
        boolean flag = ((Boolean)obj).booleanValue();
        activity.getApplicationContext().getSharedPreferences("nordetix_clear_master", 0).edit().putBoolean("show_notification", flag).commit();
        try
        {
            if(flag)
                activity.startService(new Intent(activity, RamScanService.class));
            else
                activity.stopService(new Intent(activity, RamScanService.class));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Returns true so the preference UI keeps the new value even if starting or stopping the
        // service threw.
        return true;
    }
}
