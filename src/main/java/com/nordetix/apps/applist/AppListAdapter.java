/*
 * Binds app entries to rows showing an icon, a name and a label, caching each row's views in a
 * ViewHolder set as the row's tag. For each row the label is chosen by whether the entry's package
 * is installed on the device, and the icon is loaded asynchronously with the loader and options
 * passed in by the caller.
 */
package com.nordetix.apps.applist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordetix.apps.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordetix.apps.model.AppItem;
import com.nordetix.moreapp.util.RCAppUtils;

import java.util.List;

public final class AppListAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, so changes to the caller's list appear on the next redraw.
	 */
	private List items;
	private Context context;
	private DisplayImageOptions iconOptions;
	private ImageLoader imageLoader;

	public AppListAdapter(ImageLoader imageLoader, List items, Context context,
			DisplayImageOptions iconOptions) {
		this.imageLoader = imageLoader;
		this.items = items;
		this.context = context;
		this.iconOptions = iconOptions;
	}

	public AppItem getAppAt(int position) {
		return (AppItem) items.get(position);
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the list shows no rows.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getAppAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, not app ids.
		return position;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// New rows are inflated and their views looked up once; recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.com_nordetix_sdk_adapter_applist, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.adapter_iv_icon);
			holder.rating = (ImageView) convertView.findViewById(R.id.adapter_rt);
			holder.name = (TextView) convertView
					.findViewById(R.id.adapter_tv_name);
			holder.free = (TextView) convertView
					.findViewById(R.id.adapter_tv_free);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AppItem app = getAppAt(position);
		// The install check runs on every bind, so the label changes after an app is installed or
		// removed once the row is redrawn.
		if (RCAppUtils.isApplicationInstalled(context, app.getPackageName())) {
			holder.free.setTextColor(context.getResources().getColor(
					R.color.text_color));
			holder.free
					.setText(R.string.com_nordetix_moreapp_app_item_open);
		} else {
			holder.free.setTextColor(context.getResources().getColor(
					R.color.textopen_color));
			// Both price cases show the same label
			if ("0".equals(app.getPrice())) {
				holder.free
						.setText(R.string.com_nordetix_moreapp_app_item_free);
			} else {
				holder.free
						.setText(R.string.com_nordetix_moreapp_app_item_free);
			}
		}
		imageLoader.displayImage(app.getIconUrl(), holder.icon,
				iconOptions);
		holder.name.setText(app.getName());
		return convertView;
	}

}
