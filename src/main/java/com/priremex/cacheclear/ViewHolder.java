/*
 * Holds a cache-list row's icon, name and size views so AppCacheAdapter can rebind recycled rows
 * without looking the views up again.
 */
package com.priremex.cacheclear;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder
{
    public ImageView icon;
    public TextView name;
    public TextView size;
    final AppCacheAdapter adapter;

    public ViewHolder(AppCacheAdapter adapter)
    {
        this.adapter = adapter;
    }
}
