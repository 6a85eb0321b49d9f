/*
 * Preference click handler that opens the clean-log screen from settings and reports the click as
 * handled.
 */
package com.priremex.cacheclear;

import android.content.Intent;
import android.preference.Preference;

final class CleanLogOpenListener
    implements android.preference.Preference.OnPreferenceClickListener
{
    final SettingActivity activity;

    CleanLogOpenListener(SettingActivity activity)
    {
        this.activity = activity;
    }

    public final boolean onPreferenceClick(Preference preference)
    {
        Intent intent = new Intent(activity, CleanLogActivity.class);
        // Any existing CleanLogActivity above the target is reused instead of stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        // Returning true marks the click as consumed, so the preference takes no default action of
        // its own.
        return true;
    }
}
