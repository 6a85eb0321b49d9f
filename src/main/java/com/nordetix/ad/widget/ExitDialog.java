/*
 * Shows a non-cancelable exit dialog with a round icon, a picture area, a title and three text
 * buttons. Fluent setters store each text, image URL and listener, and push the value into its
 * view when that view already exists. onCreate looks the views up and replays every stored value,
 * so the setters work before or after show. Clicks are routed by view id to the matching listener,
 * or dismiss the dialog when no listener is set.
 */
package com.nordetix.ad.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.a.a.b.f_2;
import com.nordetix.ad.R;

/**
 * 退出对话框
 *
 */
public final class ExitDialog extends Dialog implements View.OnClickListener{
	private RoundImageView iconView;
	private ImageView picView;
	private LinearLayout picContainer;
	private TextView exitView;
	private TextView cancelView;
	private TextView installView;
	private TextView titleView;
	
	private f_2 imageLoader;
	private d_2 iconOptions;
	private d_2 picOptions;
	
	/**
	 * Stored so that values set before onCreate can be replayed into the views created there.
	 */
	private String iconUrl;
	private String picUrl;
	
	private String titleText;
	private String exitText;
	private String cancelText;
	private String installText;
	
	private ExitDialogListener exitListener;
	private ExitDialogListener picListener;
	private ExitDialogListener cancelListener;
	private ExitDialogListener installListener;
	
	/**
	 * Back press and outside touches are both disabled, so the dialog closes only through a click
	 * or a listener calling dismiss. The two option chains are identical apart from their default
	 * drawable, icon or picture.
	 */
	public ExitDialog(Context context, int theme) {
		super(context, theme);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		imageLoader = f_2.a();
		iconOptions = new e_2().a(R.drawable.com_nordetix_ad_sdk_exit_default_icon)
				.b(R.drawable.com_nordetix_ad_sdk_exit_default_icon)
				.b().d().e();
		picOptions = new e_2().a(R.drawable.com_nordetix_ad_sdk_exit_default_pic)
				.b(R.drawable.com_nordetix_ad_sdk_exit_default_pic)
				.b().d().e();
	}
	
	public final ExitDialog setCancelListener(ExitDialogListener cancelListener) {
		this.cancelListener = cancelListener;
		return this;
	}

	/**
	 * A null text is stored but never clears the view. Before onCreate the view is null, so only
	 * the field changes. The other text setters follow the same rule.
	 */
	public final ExitDialog setCancelText(String cancelText) {
		this.cancelText = cancelText;
		if(cancelView != null && this.cancelText != null){
			cancelView.setText(this.cancelText);
		}
		return this;
	}

	public final ExitDialog setExitListener(ExitDialogListener exitListener) {
		this.exitListener = exitListener;
		return this;
	}

	public final ExitDialog setInstallText(String installText) {
		this.installText = installText;
		if(installView != null && this.installText != null){
			installView.setText(this.installText);
		}
		return this;
	}

	public final ExitDialog setPicListener(ExitDialogListener picListener) {
		this.picListener = picListener;
		return this;
	}

	public final ExitDialog setExitText(String exitText) {
		this.exitText = exitText;
		if(exitView != null && this.exitText != null){
			exitView.setText(this.exitText);
		}
		return this;
	}

	public final ExitDialog setInstallListener(ExitDialogListener installListener) {
		this.installListener = installListener;
		return this;
	}

	public final ExitDialog setTitleText(String titleText) {
		this.titleText = titleText;
		if(titleView != null && this.titleText != null){
			titleView.setText(this.titleText);
		}
		return this;
	}

	public final ExitDialog setPicUrl(String url){
		// The log tag and text are fixed.
		Log.i("aaaaaaaaa", "\ufffd\ufffd");
		// Unlike the text setters, a null URL still reaches the loader once the view exists.
		this.picUrl = url;
		if(picView != null){
			imageLoader.a(this.picUrl, picView, picOptions);
		}
		return this;
	}
	
	public final ExitDialog setIconUrl(String url){
		Log.i("aaaaaaaaa", "\ufffd\ufffd");
		this.iconUrl = url;
		if(iconView != null){
			imageLoader.a(this.iconUrl, iconView, iconOptions);
		}
		return this;
	}
	
	@Override
	public final void onClick(View v) {
		if(v.getId() == R.id.tv_cancel){
			if(cancelListener != null){
				cancelListener.onAction(this);
			}else {
				dismiss();
			}
		}else if(v.getId() == R.id.tv_exit){
			if(exitListener != null){
				exitListener.onAction(this);
			}else {
				dismiss();
			}
		}else if(v.getId() == R.id.tv_install){
			if(installListener != null){
				installListener.onAction(this);
			}else {
				dismiss();
			}
		}else if(v.getId() == R.id.ll_pic){
			// The picture click is registered on the ll_pic container, not on the iv_pic image
			// inside it.
			if(picListener != null){
				picListener.onAction(this);
			}else {
				dismiss();
			}
		}
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_nordetix_ad_sdk_exit_dialog);
		iconView = (RoundImageView) findViewById(R.id.ri_icon);
		picView = (ImageView) findViewById(R.id.iv_pic);
		picContainer = (LinearLayout) findViewById(R.id.ll_pic);
		exitView = (TextView) findViewById(R.id.tv_exit);
		cancelView = (TextView) findViewById(R.id.tv_cancel);
		installView = (TextView) findViewById(R.id.tv_install);
		titleView = (TextView) findViewById(R.id.tv_title);
		
		picContainer.setOnClickListener(this);
		exitView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		installView.setOnClickListener(this);
		
		// The lookups above must come first, because these setters skip null views. For example,
		// setTitleText("Quit?") called before show only stores the text, and the call here writes
		// it into tv_title.
		setCancelText(cancelText);
		setInstallText(installText);
		setExitText(exitText);
		setTitleText(titleText);
		setIconUrl(iconUrl);
		setPicUrl(picUrl);
		
	}
	
	
	
}
