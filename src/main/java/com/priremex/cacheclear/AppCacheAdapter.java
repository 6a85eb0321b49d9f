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
    private List items;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private Context context;

    /**
     * Creates its own ImageLoader, so icons are cached per adapter.
     */
    public AppCacheAdapter(CacheListActivity cachelistactivity, Context context_)
    {
        items = new ArrayList();
        activity = cachelistactivity;
        context = context_;
        inflater = LayoutInflater.from(context_);
        imageLoader = new ImageLoader(context_);
    }

    public final AppCacheInfo getAppInfo(int i)
    {
        return (AppCacheInfo)items.get(i);
    }

    public final void clearItems()
    {
        items.clear();
        notifyDataSetChanged();
    }

    public final void addItems(List list)
    {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public final int getCount()
    {
        return items.size();
    }

    public final Object getItem(int i)
    {
        return getAppInfo(i);
    }

    public final long getItemId(int i)
    {
        return i;
    }

    @SuppressWarnings("deprecation")
	public final View getView(int i, View view, ViewGroup viewgroup)
    {
        ViewHolder viewholder;
        if(view == null)
        {
            view = inflater.inflate(R.layout.cache_app_item, null);
            viewholder = new ViewHolder(this);
            viewholder.icon = (ImageView)view.findViewById(R.id.app_icon);
            viewholder.name = (TextView)view.findViewById(R.id.app_name);
            viewholder.size = (TextView)view.findViewById(R.id.app_cache_size);
            view.setTag(viewholder);
        } else
        {
            viewholder = (ViewHolder)view.getTag();
        }
        // Guards against binding a row after the items were cleared.
        if(items.size() > 0)
        {
            AppCacheInfo appcacheinfo = getAppInfo(i);
            // Tags the icon with the package name so an async callback can find the view if it is
            // still showing that package.
            viewholder.icon.setTag(appcacheinfo.packageName);
            Drawable drawable = imageLoader.loadDrawable(appcacheinfo.packageName, new AppIconCallback(this, viewgroup));
            // A null drawable means the icon is still loading; the default icon shows until the
            // callback replaces it.
            if(drawable == null)
                viewholder.icon.setImageDrawable(activity.getPackageManager().getDefaultActivityIcon());
            else
                viewholder.icon.setImageDrawable(drawable);
            viewholder.name.setText(appcacheinfo.label);
            String s = context.getString(R.string.app_cache_size);
            viewholder.size.setText((new StringBuilder(String.valueOf(s))).append(Formatter.formatFileSize(context, appcacheinfo.size)).toString());
        }
        return view;
    }
}
