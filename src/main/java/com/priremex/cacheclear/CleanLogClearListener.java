/*
 * Click handler for the clean-log screen's clear button. When the log text passed in is non-empty,
 * it blanks the stored clear_log preference, empties the shown list and shows a success toast. The
 * screen closes on every click.
 */
package com.priremex.cacheclear;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

final class CleanLogClearListener
    implements android.view.View.OnClickListener
{
    final CleanLogActivity activity;
    private final SharedPreferences preferences;
    private final String text;
    private final ArrayAdapter adapter;

    CleanLogClearListener(CleanLogActivity activity, String text, SharedPreferences preferences, ArrayAdapter adapter)
    {
        this.activity = activity;
        this.text = text;
        this.preferences = preferences;
        this.adapter = adapter;
    }

    public final void onClick(View view)
    {
        // The text is captured at construction, so the check uses the log as it was when the
        // listener was made.
        if(!text.equals(""))
        {
            android.content.SharedPreferences.Editor editor = preferences.edit();
            editor.putString("clear_log", "");
            // commit writes synchronously, so the stored log is empty before the screen closes.
            editor.commit();
            if(activity.logItems.size() > 0)
                activity.logItems.clear();
            adapter.notifyDataSetChanged();
            Toast.makeText(activity, R.string.clear_success, Toast.LENGTH_SHORT).show();
            activity.finish();
        }
        activity.finish();
    }
}
