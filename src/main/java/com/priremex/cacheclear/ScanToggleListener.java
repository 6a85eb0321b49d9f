/*
 * Settings switch handler that saves the new on or off value as show_notification in the app's
 * private preferences, then starts or stops RamScanService to match.
 */
package com.priremex.cacheclear;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

final class ScanToggleListener
    implements android.preference.Preference.OnPreferenceChangeListener
{
    final SettingActivity activity;

    ScanToggleListener(SettingActivity activity)
    {
        this.activity = activity;
    }

    public final boolean onPreferenceChange(Preference preference, Object newValue)
    {
        boolean enabled = (Boolean)newValue;
        // Saved before the service call, so the preference holds the new value even if starting or
        // stopping the service throws.
        activity.getApplicationContext().getSharedPreferences("nordetix_clear_master", Context.MODE_PRIVATE).edit().putBoolean("show_notification", enabled).commit();
        try
        {
            if(enabled)
                activity.startService(new Intent(activity, RamScanService.class));
            else
                activity.stopService(new Intent(activity, RamScanService.class));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Always returns true, so the switch keeps its new value whatever happened to the service.
        return true;
    }
}
