package com.nordetix.ad.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.a.a.b.f_2;
import com.nordetix.ad.R;
import com.nordetix.apps.model.AppItem;
import com.nordetix.moreapp.util.BoundDisplayer;

/**
 * <pre>
 *         PopupDialog dialog = new PopupDialog(this,app);
 *         dialog.show();</pre>
 */
public final class PopupDialog extends Dialog{
	AppItem app;
	/**
	 * Icon and detail images decode as RGB_565 and show transparent while loading or on failure.
	 */
	private d_2 iconOptions = new e_2()
			.a(Bitmap.Config.RGB_565)
			.a()
			.b(android.R.color.transparent)
			.a(android.R.color.transparent)
			.c().e();
	private d_2 detailOptions = new e_2()
			.a(Bitmap.Config.RGB_565)
			.a()
			.b(android.R.color.transparent)
			.a(android.R.color.transparent)
			.a(new BoundDisplayer())
			.c().e();
	private View.OnClickListener clickListener = new PopupClickListener(this);
	public PopupDialog(Context context, AppItem app) {
		super(context, R.style.Theme_Dialog_Custom);
		this.app = app;
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_nordetix_ad_sdk_dialog_popup);
		// Copying the current attributes first keeps the theme's other window settings while
		// widening the dialog to full width.
		WindowManager.LayoutParams lp  =  new WindowManager.LayoutParams();
		lp.copyFrom(getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);
		ImageView detailView = (ImageView) findViewById(R.id.iv_detail);
		ImageView iconView = (ImageView) findViewById(R.id.iv_icon);
		TextView nameView = (TextView) findViewById(R.id.tv_app_name);
		TextView descView = (TextView) findViewById(R.id.tv_app_desc);
		f_2 imageLoader = f_2.a();
		imageLoader.a(app.getPicUrl(), detailView, detailOptions);
		imageLoader.a(app.getIconUrl(), iconView, iconOptions);
		nameView.setText(app.getAppName());
		descView.setText(app.getAppDesc());
		findViewById(R.id.view_click).setOnClickListener(clickListener);
		findViewById(R.id.ib_close).setOnClickListener(clickListener);
		// Outside taps are ignored; the close button or the click area are the ways out.
		setCanceledOnTouchOutside(false);
		
	}
	
}
