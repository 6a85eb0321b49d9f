package com.nordetix.apps.applist;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's child views so getView does not look them up again.
 */
final class ViewHolder {
	ImageView icon;
	ImageView rating;
	TextView name;
	TextView free;
	/**
	 * The adapter that made the row; fixed when the holder is created.
	 */
	final AppListAdapter adapter;

	ViewHolder(AppListAdapter adapter) {
		this.adapter = adapter;
	}
}
