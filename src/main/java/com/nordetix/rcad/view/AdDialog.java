/*
 * Shows an ad bitmap in a borderless dialog with a close button in the top-right corner. The type
 * passed to the constructor picks the layout. Type 1 sizes the window to the bitmap scaled to
 * screen width. Type 2 uses a fixed box whose size depends on orientation. onCreate computes the
 * screen and box sizes before building the view, because both builders read them. A tap on the
 * image posts message 6 with the link URL to the handler and opens the page; a tap on the close
 * button dismisses the dialog.
 */
package com.nordetix.rcad.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nordetix.rcad.view.util.Utils;

import java.io.InputStream;

public class AdDialog extends Dialog implements View.OnClickListener {

    private ImageView closeBtn;
    private int closeSide = 1;

	private int screenWidth = 0;
	private int screenHeight = 0;

	private int popWidth = 0;
	private int popHeight = 0;

	private int popImageWidth = 0;
	private int popImageHeigth = 0;

	private Context context = null;
	private DisplayMetrics dm = null;
	private Bitmap bitmap = null;
	private Window window = null;
	private String lint_url = null;

	private ImageView image = null;
	private float mScale = 1;
	private int type = 0;

	private final Handler handler;

	/* 初始化Dialog */
	public AdDialog(Context context, Bitmap bitmap, String lint_url, int type, Handler handler) {
		super(context);
		this.context = context;
		this.bitmap = bitmap;
		this.type = type;
		this.lint_url = lint_url;
		this.handler = handler;
	}

	/* 设置Dialog的尺寸 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* 获取Dialog的窗口信息 */
		window = getWindow();
		// requestFeature must come before setContentView, which runs further down; Android throws
		// if a feature is requested after content is set.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		// ColorDrawable(0) is fully transparent, so only the built layout is visible.
		window.setBackgroundDrawable(new ColorDrawable(0));

		/* 获取屏幕尺寸 */
		dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// 设置Dialog宽度
		mScale = getContext().getResources().getDisplayMetrics().density;
		// Converts 40dp to pixels with rounding: at density 2.0, 80.5 becomes 80.
		closeSide = (int) (mScale * 40 + 0.5f);
		// Portrait gets a 260x400dp box and landscape a 400x240dp box. The image insets are raw
		// pixels, not dp: at density 2.0 portrait gives 520x800 and an image of 480x770.
		if (isVertical_Horizontal()) {
			popWidth = (int) (mScale * 260 + 0.5f);
			popHeight = (int) (mScale * 400 + 0.5f);
			popImageWidth = popWidth - 40;
			popImageHeigth = popHeight - 30;
		} else {
			popWidth = (int) (mScale * 400 + 0.5f);
			popHeight = (int) (mScale * 240 + 0.5f);
			popImageWidth = popWidth - 30;
			popImageHeigth = popHeight - 20;
		}
		// A type other than 1 or 2 sets no content and leaves the window attributes unchanged.
		if (type == 1) {
			// 图片强适应宽度
			setContentView(getIconPopContentView());
			initIconPopView();
		} else if (type == 2) {
			setContentView(getPopupView());
			initPopView();
		}
	}

	/* 初始化Dialog的位置、宽度、高度 */
	private void initIconPopView() {
		// The window takes the size of the bitmap scaled to screen width: a 1080px screen and a
		// 540x300 bitmap give scale 2 and a 1080x600 window.
		int width = getMatrixBitmap(bitmap).getWidth();
		int height = getMatrixBitmap(bitmap).getHeight();

		WindowManager.LayoutParams layout = getWindow().getAttributes();
		layout.width = width;
		layout.height = height;
		layout.gravity = Gravity.CENTER;
		window.setAttributes(layout);
	}

	private void initPopView() {
		WindowManager.LayoutParams layout = getWindow().getAttributes();
		layout.width = popWidth;
		layout.height = popHeight;
		layout.gravity = Gravity.CENTER;
		window.setAttributes(layout);
	}

	public View getPopupView() {

		RelativeLayout layout = new RelativeLayout(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(popWidth, popHeight);
		layout.setLayoutParams(layoutParams);

		/* 设置弹出图片 */
		image = new ImageView(context);
		RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(popImageWidth, popImageHeigth);
		imageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		imageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		image.setLayoutParams(imageLayoutParams);
		image.setImageBitmap(bitmap);
		image.setOnClickListener(this);
		layout.addView(image);

		/* 添加右上角关闭按钮 */
		closeBtn = new ImageView(context);
		RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(closeSide, closeSide);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeBtn.setLayoutParams(closeLayoutParams);
		closeBtn.setImageBitmap(getImageFromAssetFile("popup_close_btn.png"));
		closeBtn.setOnClickListener(this);
		layout.addView(closeBtn);
		return layout;
	}

	public View getIconPopContentView() {

		RelativeLayout layout = new RelativeLayout(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(layoutParams);
		BitmapDrawable dr = new BitmapDrawable(getImageFromAssetFile("dialog_v_bg.png"));
		layout.setBackgroundDrawable(dr);

		/* 设置弹出图片 */
		image = new ImageView(context);
		image.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		image.setImageBitmap(bitmap);
		image.setOnClickListener(this);
		layout.addView(image);

		/* 添加右上角关闭按钮 */
		closeBtn = new ImageView(context);
		RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(closeSide, closeSide);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeBtn.setLayoutParams(closeLayoutParams);
		closeBtn.setImageBitmap(getImageFromAssetFile("popup_close_btn.png"));
		closeBtn.setOnClickListener(this);
		layout.addView(closeBtn);

		return layout;
	}

	/**
	 * 按屏幕宽度等比缩放图片
	 * 
	 * @param imageBitMap
	 */
	public Bitmap getMatrixBitmap(Bitmap imageBitMap) {

		// The same factor is used on both axes, so the aspect ratio is kept while the width
		// matches the screen.
		float scaleWidth = ((float) screenWidth / (float) (imageBitMap.getWidth()));
		Matrix m = new Matrix();
		m.postScale(scaleWidth, scaleWidth);
		Bitmap resizedBitmap = Bitmap.createBitmap(imageBitMap, 0, 0, imageBitMap.getWidth(),
				imageBitMap.getHeight(), m, true);
		return resizedBitmap;
	}

	/**
	 * 判断当前屏幕状态
	 */
	protected boolean isVertical_Horizontal() {
		// Equal width and height count as landscape.
		if (screenHeight > screenWidth) {
			// 竖屏
			return true;
		}
		// 横屏
		return false;
	}

	/**
	 * 从类路径资源中读取图片
	 */
	private Bitmap getImageFromAssetFile(String fileName) {
		Bitmap image = null;
		try {
			// With a relative name, Class.getResourceAsStream looks in this class's package. Any
			// exception is printed and null is returned, so the close button or background then
			// has no image.
			InputStream is = getClass().getResourceAsStream(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return image;
	}

	@Override
	public void onClick(View v) {
		// Compares by identity with the views stored by whichever builder ran, since both builders
		// reassign image and closeBtn.
		if (v == closeBtn) {
			AdDialog.this.dismiss();
		} else if (v == image) {
			// The message is sent before the page opens, and the dialog stays open after an image
			// tap.
			handler.obtainMessage(6, lint_url).sendToTarget();
			Utils.enterPage(lint_url, context);
		}
	}

}
