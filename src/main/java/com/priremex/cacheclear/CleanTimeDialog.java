/*
 * 24-hour time picker for the clean-time preference that records which button closed it before the
 * normal handling runs.
 */
package com.priremex.cacheclear;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

final class CleanTimeDialog extends TimePickerDialog
{
    final CleanTimePreference preference;

    public CleanTimeDialog(CleanTimePreference preference, Context context,
			android.app.TimePickerDialog.OnTimeSetListener listener,
			int hour, int minute) {
		super(context, listener, hour, minute, true);
        this.preference = preference;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Stored before super.onClick, so the button constant is in place on the preference by the
        // time the time-set listener runs.
        preference.dialogResult = which;
        super.onClick(dialog, which);
    }
}
