/*
 * Receives icons loaded in the background and puts each one on the list row whose ImageView is
 * tagged with the same package name.
 */
package com.priremex.cacheclear;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

final class AppIconCallback
    implements ImageLoadCallback
{
    final AppCacheAdapter adapter;
    private final ViewGroup group;

    AppIconCallback(AppCacheAdapter adapter, ViewGroup group)
    {
        this.adapter = adapter;
        this.group = group;
    }

    public final void onDrawableLoaded(Drawable drawable, String tag)
    {
        ImageView icon = (ImageView)group.findViewWithTag(tag);
        // Null when the row has scrolled away or was recycled to another package; the icon is then
        // dropped.
        if(icon != null)
            icon.setImageDrawable(drawable);
    }
}
