/*
 * Click handler that only closes the clean-log screen and leaves the stored log unchanged.
 */
package com.priremex.cacheclear;

import android.view.View;

final class CleanLogCloseListener
    implements android.view.View.OnClickListener
{
    final CleanLogActivity activity;

    CleanLogCloseListener(CleanLogActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
