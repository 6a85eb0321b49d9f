package com.priremex.cacheclear;

import android.content.Intent;
import android.preference.Preference;

final class CleanLogOpenListener
    implements android.preference.Preference.OnPreferenceClickListener
{
    final SettingActivity activity;

    CleanLogOpenListener(SettingActivity activity1)
    {
        activity = activity1;
    }

    public final boolean onPreferenceClick(Preference preference)
    {
        Intent intent = new Intent(activity, com.priremex.cacheclear.CleanLogActivity.class);
        // NEW_TASK | CLEAR_TOP: any existing CleanLogActivity above the target is reused instead
        // of stacked.
        intent.setFlags(0x14000000);
        activity.startActivity(intent);
        return true;
    }
}
