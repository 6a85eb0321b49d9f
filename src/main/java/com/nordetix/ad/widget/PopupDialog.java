/*
 * Shows one AppItem as a promo dialog: a detail picture and an icon loaded through Universal Image
 * Loader, plus the app's name and description. onCreate stretches the window to full width. It
 * binds both clickable views to a PopupClickListener, which reads the app field at click time and
 * handles the download and closing.
 */
package com.nordetix.ad.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordetix.ad.R;
import com.nordetix.apps.model.AppItem;
import com.nordetix.moreapp.util.BoundDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * <pre>
 *         PopupDialog dialog = new PopupDialog(this,app);
 *         dialog.show();</pre>
 */
public final class PopupDialog extends Dialog{
	AppItem app;
	private DisplayImageOptions iconOptions = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.resetViewBeforeLoading(true)
			.showImageOnFail(android.R.color.transparent)
			.showImageOnLoading(android.R.color.transparent)
			.cacheOnDisk(true).build();
	private DisplayImageOptions detailOptions = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.resetViewBeforeLoading(true)
			.showImageOnFail(android.R.color.transparent)
			.showImageOnLoading(android.R.color.transparent)
			.displayer(new BoundDisplayer())
			.cacheOnDisk(true).build();
	/**
	 * Created in a field initializer, before the constructor sets app. This works because the
	 * listener reads popup.app only when a click happens.
	 */
	private View.OnClickListener clickListener = new PopupClickListener(this);
	public PopupDialog(Context context, AppItem app) {
		super(context, R.style.Theme_Dialog_Custom);
		this.app = app;
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_nordetix_ad_sdk_dialog_popup);
		// Copying the current attributes first keeps everything else the window already has and
		// changes only its width and height.
		WindowManager.LayoutParams lp  =  new WindowManager.LayoutParams();
		lp.copyFrom(getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);
		ImageView detailView = (ImageView) findViewById(R.id.iv_detail);
		ImageView iconView = (ImageView) findViewById(R.id.iv_icon);
		TextView nameView = (TextView) findViewById(R.id.tv_app_name);
		TextView descView = (TextView) findViewById(R.id.tv_app_desc);
		// app must be non-null here. The loader must also already be initialized, as Universal
		// Image Loader requires before displayImage.
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(app.getPicUrl(), detailView, detailOptions);
		imageLoader.displayImage(app.getIconUrl(), iconView, iconOptions);
		nameView.setText(app.getAppName());
		descView.setText(app.getAppDesc());
		findViewById(R.id.view_click).setOnClickListener(clickListener);
		findViewById(R.id.ib_close).setOnClickListener(clickListener);
		// Outside touches do not close the dialog; the close button does.
		setCanceledOnTouchOutside(false);
		
	}
	
}
