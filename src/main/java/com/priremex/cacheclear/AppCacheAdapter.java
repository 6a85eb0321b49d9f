/*
 * Backs the cache list with AppCacheInfo rows: the owner fills it through addItems or empties it
 * with clearItems, and each of these redraws the list. getView binds each row's name, cache size
 * and icon. When ImageLoader.loadDrawable returns null, the row shows the default activity icon,
 * and the AppIconCallback passed along can later set the icon on the view tagged with that package
 * name.
 */
package com.priremex.cacheclear;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

final class AppCacheAdapter extends BaseAdapter
{
    final CacheListActivity activity;
    /**
     * Raw list of AppCacheInfo; getAppInfo casts every element, so anything else added through
     * addItems fails when its row is read.
     */
    private List items;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private Context context;

    public AppCacheAdapter(CacheListActivity activity, Context context)
    {
        items = new ArrayList();
        this.activity = activity;
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader(context);
    }

    public final AppCacheInfo getAppInfo(int position)
    {
        return (AppCacheInfo)items.get(position);
    }

    public final void clearItems()
    {
        items.clear();
        notifyDataSetChanged();
    }

    public final void addItems(List list)
    {
        // Appends without removing duplicates, so adding the same list twice shows each app twice.
        items.addAll(list);
        notifyDataSetChanged();
    }

    public final int getCount()
    {
        return items.size();
    }

    public final Object getItem(int position)
    {
        return getAppInfo(position);
    }

    public final long getItemId(int position)
    {
        // The id is the row position, so ids shift whenever items are cleared or added.
        return position;
    }

    @SuppressWarnings("deprecation")
	public final View getView(int position, View view, ViewGroup parent)
    {
        ViewHolder holder;
        // Rows are inflated once and then recycled; the holder kept in the view's tag saves the
        // findViewById lookups on reuse.
        if(view == null)
        {
            view = inflater.inflate(R.layout.cache_app_item, null);
            holder = new ViewHolder(this);
            holder.icon = (ImageView)view.findViewById(R.id.app_icon);
            holder.name = (TextView)view.findViewById(R.id.app_name);
            holder.size = (TextView)view.findViewById(R.id.app_cache_size);
            view.setTag(holder);
        } else
        {
            holder = (ViewHolder)view.getTag();
        }
        if(items.size() > 0)
        {
            AppCacheInfo cacheInfo = getAppInfo(position);
            // The tag is set before loading so the callback can find this exact ImageView. A
            // recycled view gets the new package name, so a late icon for its old package no
            // longer matches it.
            holder.icon.setTag(cacheInfo.packageName);
            Drawable drawable = imageLoader.loadDrawable(cacheInfo.packageName, new AppIconCallback(this, parent));
            if(drawable == null)
                holder.icon.setImageDrawable(activity.getPackageManager().getDefaultActivityIcon());
            else
                holder.icon.setImageDrawable(drawable);
            holder.name.setText(cacheInfo.label);
            // Formatter turns the byte count into a short readable size, for example 1572864 bytes
            // into a megabyte figure, appended after the label string.
            holder.size.setText(context.getString(R.string.app_cache_size) + Formatter.formatFileSize(context, cacheInfo.size));
        }
        return view;
    }
}
