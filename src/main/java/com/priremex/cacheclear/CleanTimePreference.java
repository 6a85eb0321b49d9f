/*
 * A preference for choosing a clean time in a CleanTimeDialog that opens at the current hour and
 * minute. onTimeSet stores the picked time as text. When the dialog closes, the time is saved and
 * shown as the summary only if dialogResult equals the positive button.
 */
package com.priremex.cacheclear;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.widget.TimePicker;

import java.util.Calendar;

public class CleanTimePreference extends DialogPreference implements TimePickerDialog.OnTimeSetListener {

	private String time;
	private Dialog timeDialog;
	private Calendar calendar;
	int dialogResult;
	
	/**
	 * On a negative result, the previously saved value and summary stay as they were.
	 */
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			setSummary(time);
			persistString(time);
		}
	}
	
	public void onDismiss(DialogInterface dialog) {
		// Only the positive button saves the chosen time.
		boolean positiveResult = dialogResult == DialogInterface.BUTTON_POSITIVE;
		onDialogClosed(positiveResult);
	}

	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		// The summary shows the saved string. time, which is null until a time is picked, is the
		// fallback.
		setSummary(getPersistedString(time));
		super.onSetInitialValue(restore, defaultValue);
	}
	
	public void onTimeSet(TimePicker view, int hour, int min) {
		// Minutes are padded with a zero but hours are not: 7 and 5 give "7:05", and 14 and 30
		// give "14:30".
		time = hour + ":" + (min < 10 ? ("0" + min) : min);
	}
	
	protected void showDialog(Bundle paramBundle) {
		// The dialog always opens at the current time, not at the saved one.
		calendar = Calendar.getInstance();
		timeDialog = new CleanTimeDialog(this, getContext(),
				this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
		timeDialog.setOnDismissListener(this);
		timeDialog.show();
	}

	public CleanTimePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
