package com.priremex.cacheclear;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

final class CleanTimeDialog extends TimePickerDialog
{
    final CleanTimePreference preference;

    public CleanTimeDialog(CleanTimePreference cleantimepreference, Context context,
			android.app.TimePickerDialog.OnTimeSetListener ontimesetlistener,
			int i, int j) {
		// The trailing true selects 24-hour display.
		super(context, ontimesetlistener, i, j, true);
        preference = cleantimepreference;
	}

	@Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Records which button closed the dialog before the base class passes it on to the
        // listener.
        preference.dialogResult = i;
        super.onClick(dialoginterface, i);
    }
}
