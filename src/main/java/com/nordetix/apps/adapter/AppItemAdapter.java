/*
 * Adapts a list of app entries to list rows showing an icon, a detail image, a name and a
 * description, with the images loaded asynchronously by Universal Image Loader. The constructor
 * copies the given entries into its own list and prepares the two image option sets. Callers may
 * set text appearances, a row background and per-position name colours; the styles take effect
 * only on rows inflated after they are set.
 */
package com.nordetix.apps.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordetix.apps.R;
import com.nordetix.apps.model.AppItem;
import com.nordetix.moreapp.util.BoundDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class AppItemAdapter extends BaseAdapter {

	/**
	 * Own list filled by addAll in the constructor, so later changes to the caller's list object
	 * do not alter the rows shown here.
	 */
	private List<AppItem> items = new ArrayList<AppItem>();
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Style resource ids; 0 means the layout's own style is kept.
	 */
	private int descAppearance;
	private int titleAppearance;
	private int itemBackground;
	private DisplayImageOptions iconOptions,detailOptions;
	private ImageLoader imageLoader;
	/**
	 * Name colours indexed by row position; when null or too short, defaultNameColor is used
	 * instead.
	 */
	private int[] nameColors;
	private int defaultNameColor;

	public AppItemAdapter(Context context, List<AppItem> items) {
		this.imageLoader = ImageLoader.getInstance();
		this.inflater = LayoutInflater.from(context);
		this.iconOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.showImageOnFail(android.R.color.transparent).showImageOnLoading(android.R.color.transparent)
				.cacheOnDisk(true).build();
		// Same settings as iconOptions except for the BoundDisplayer used to show the detail
		// image.
		this.detailOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.showImageOnFail(android.R.color.transparent).showImageOnLoading(android.R.color.transparent)
				.displayer(new BoundDisplayer()).cacheOnDisk(true)
				.build();
		this.items.addAll(items);
		this.context = context;
		defaultNameColor=context.getResources().getColor(R.color.com_nordetix_sdk_app_name_default);
	}

	public AppItem getAppAt(int position) {
		return items.get(position);
	}

	public void setStyles(int titleAppearance, int descAppearance,
			int itemBackground) {
		this.descAppearance = descAppearance;
		this.titleAppearance = titleAppearance;
		this.itemBackground = itemBackground;
	}

	/**
	 * The array is kept as given, so later edits to it show on the next getView call for each row.
	 */
	public void setNameColors(int[] colors) {
		this.nameColors = colors;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return getAppAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the app's id rather than the position, so ids stay tied to entries.
		return getAppAt(position).getAppId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		boolean first = false;
		// A recycled row already carries the styles applied when it was first inflated, which is
		// why they are only set here.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.com_nordetix_sdk_listitem_android_app, parent,
					false);
			first = true;
		}
		final AppItem item = getAppAt(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.iv_icon);
		ImageView details=(ImageView) convertView.findViewById(R.id.iv_detail);
		TextView title = (TextView) convertView.findViewById(R.id.tv_app_name);
		TextView desc = (TextView) convertView.findViewById(R.id.tv_app_desc);
		// Styles are applied only to freshly inflated rows
		if (first) {
			if (titleAppearance != 0) {
				title.setTextAppearance(context, titleAppearance);
			}
			if (descAppearance != 0) {
				desc.setTextAppearance(context, descAppearance);
			}
			if (itemBackground != 0) {
				convertView.setBackgroundResource(itemBackground);
			}
		}
		imageLoader.displayImage(item.getIconUrl(), icon, iconOptions);
		imageLoader.displayImage(item.getDetailUrl(), details, detailOptions);
		title.setText(item.getName());
		// Example: with three colours, positions 0 to 2 get their own colour and position 4 falls
		// back to the default.
		if(nameColors!=null&&nameColors.length>position)
			title.setTextColor(nameColors[position]);
		else
			title.setTextColor(defaultNameColor);
		desc.setText(item.getDescription());
		return convertView;
	}

}
