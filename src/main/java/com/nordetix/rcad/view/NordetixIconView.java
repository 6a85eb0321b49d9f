/*
 * Shows a small square icon ad that opens a popup dialog when tapped. Loading is driven by
 * messages posted to its handler. After the list result (what -1), getAd is called with index 0.
 * The icon bitmap (3) then triggers getAd with index 1, and the popup bitmap (4) leads to
 * createIconAd, which fills the square with the icon, makes it visible and builds the dialog
 * without showing it, leaving onClick to show it. initIconView must run first because it creates
 * the handler, sizes the view and hides it until the images arrive. Negative codes report
 * failures, and message 6 records a click.
 */
package com.nordetix.rcad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nordetix.rcad.util.Logger;
import com.nordetix.rcad.view.bean.ResultBean;
import com.nordetix.rcad.view.callback.NordetixAdviewListener;
import com.nordetix.rcad.view.manager.NordetixHandler;
import com.nordetix.rcad.view.util.Utils;

import java.lang.ref.WeakReference;

public class NordetixIconView extends BaseView implements
		View.OnClickListener {

	/**
	 * The icon is drawn in the square; the popup image is handed to the dialog, and both are
	 * recycled in destory.
	 */
	private Bitmap iconBitmap;
	private Bitmap popBitmap;
	private AdDialog adDialog = null;

	public NordetixIconView(Context context, String key,
			NordetixAdviewListener listener, String label) {
		// The fourth argument, 3, sets this view apart from the popup (2) and full-screen (4)
		// views.
		super(context, key, listener, 3, label);
	}

	@Override
	public void initIconView() {
		super.initIconView();
		myHandler = new MyHandler(this);
		mScale = getContext().getResources().getDisplayMetrics().density;
		mScale = getContext().getResources().getDisplayMetrics().density;
		// The side is 50 density-independent pixels rounded to the nearest pixel: density 1.5
		// gives 75.5, truncated to 75, and density 2.0 gives 100.
		iconSide = (int) (50.0f * mScale + 0.5f);
		// Set the LayoutParams for the NordetixAdView.
		RelativeLayout.LayoutParams paramsNordetixAdView = new RelativeLayout.LayoutParams(
				iconSide, iconSide);
		this.setLayoutParams(paramsNordetixAdView);
		// A translucent dark background (alpha 0xbf) shows behind the icon.
		this.setBackgroundColor(0xbf22202f);
		// The view stays hidden until createIconAd makes it visible; the click listener is set
		// now, but onClick shows nothing until the dialog exists.
		this.setVisibility(View.INVISIBLE);
		this.setOnClickListener(this);
	}

	private static class MyHandler extends NordetixHandler {
		/**
		 * A weak reference keeps queued messages from holding the view alive; messages for a
		 * collected view are ignored.
		 */
		private final WeakReference<NordetixIconView> nordetixIconView;

		public MyHandler(NordetixIconView nordetixIcono) {
			this.nordetixIconView = new WeakReference<NordetixIconView>(
					nordetixIcono);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			NordetixIconView nordetixIcon = nordetixIconView.get();
			if (nordetixIcon != null) {
				switch (msg.what) {
				case -1:
					nordetixIcon.resultBean = (ResultBean) msg.obj;
					nordetixIcon.displayRunTime = nordetixIcon.resultBean
							.getRunTime() * 1000;
					if (nordetixIcon.myHandler != null
							&& nordetixIcon.myHandler.getIsLogger()) {
						Logger.d("RcAdSDK", " 自主平台icon 获取列表成功", null);
					}
					nordetixIcon.startQuestTime = Utils.getTime();
					nordetixIcon.sentCountQuestAd();
					nordetixIcon.getAd(nordetixIcon.getBean(), 0);

					break;
				case -2:
					if (nordetixIcon.myHandler != null
							&& nordetixIcon.myHandler.getIsLogger()) {
						Logger.d("RcAdSDK", " 自主平台icon 取icon列表失败", null);
					}
					if (nordetixIcon.listener != null) {
						nordetixIcon.listener
								.onFailedToReceiveAd(NordetixError.RCAD_LIST_FAILED);
					}
					nordetixIcon.sentCountFailed();

					break;
				case -3:
					if (nordetixIcon.myHandler != null
							&& nordetixIcon.myHandler.getIsLogger()) {
						Logger.d("RcAdSDK", " 自主平台icon 图片下载失败", null);
					}
					nordetixIcon.sentCountFailed();
					if (nordetixIcon.listener != null) {
						nordetixIcon.listener
								.onFailedToReceiveAd(NordetixError.RC_IMAGHE_FALILED);
					}
					break;
				case -4:
					// The counter is raised after this check, so values 0 to 2 retry through
					// initView and the message that finds 3 reports no fill.
					if (nordetixIcon.getListTime >= 3) {
						if (nordetixIcon.listener != null) {
							nordetixIcon.listener
									.onFailedToReceiveAd(NordetixError.NO_FILL);
						}
					} else {
						nordetixIcon.initView();
					}
					if (nordetixIcon.myHandler != null
							&& nordetixIcon.myHandler.getIsLogger()) {
						Logger.d("RcAdSDK", " 自主平台icon 没有广告", null);
					}
					nordetixIcon.sentCountFailed();
					nordetixIcon.getListTime++;

					break;
				case -5:
					if (nordetixIcon.myHandler != null
							&& nordetixIcon.myHandler.getIsLogger()) {
						Logger.d("RcAdSDK", " 自主平台icon 获取列表 session 失效", null);
					}
					if (nordetixIcon.listener != null) {
						nordetixIcon.listener
								.onFailedToReceiveAd(NordetixError.SESSION_INVALIB);
					}
					nordetixIcon.sentCountFailed();
					break;
				case -6:
					if (nordetixIcon.resultBean.getMessage() != null
							&& nordetixIcon.myHandler != null
							&& nordetixIcon.myHandler.getIsLogger()) {
						Logger.d("RcAdSDK", " 自主平台icon 获取列表 其它错误:"
								+ nordetixIcon.resultBean.getMessage(), null);
					}
					if (nordetixIcon.listener != null) {
						nordetixIcon.listener
								.onFailedToReceiveAd(NordetixError.RC_ERROR);
					}
					nordetixIcon.sentCountFailed();
					break;
				case 3:
					if (nordetixIcon.myHandler != null
							&& nordetixIcon.myHandler.getIsLogger()) {
						Logger.d("RcAdSDK", " 自主平台icon 下载icon图片成功 准备下载弹出popup素材", null);
					}
					nordetixIcon.iconBitmap = (Bitmap) msg.obj;
					// The icon is kept and the second image is requested from viewBean with index
					// 1; it comes back as message 4.
					nordetixIcon.getAd(nordetixIcon.viewBean, 1);
					break;
				case 4:
					if (nordetixIcon.myHandler != null
							&& nordetixIcon.myHandler.getIsLogger()) {
						Logger.d("RcAdSDK", " 自主平台icon 下载弹出popup素材成功，开始创建view", null);
					}
					nordetixIcon.popBitmap = (Bitmap) msg.obj;
					if (nordetixIcon.listener != null) {
						// The listener is told the ad was received before the view is assembled.
						nordetixIcon.listener.onViewReceiveAd();
					}

					nordetixIcon.createIconAd();
					break;
				case 6:
					if (nordetixIcon.myHandler != null
							&& nordetixIcon.myHandler.getIsLogger()) {
						Logger.d("RcAdSDK", " 自主平台icon 弹出popup被点击", null);
					}
					nordetixIcon.sentCountOnclicked();
					nordetixIcon.clickToInsertDB();
					if (nordetixIcon.listener != null) {
						nordetixIcon.listener.onClicked();
					}
					break;
				}
			}
		}
	};

	private void createIconAd() {
		// FILL_PARENT makes the ImageView cover the whole iconSide square set in initIconView.
		android.widget.RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		ImageView icon = new ImageView(getContext());
		icon.setLayoutParams(adViewLayoutParams);
		icon.setImageBitmap(iconBitmap);
		addView(icon);
		this.setVisibility(View.VISIBLE);
		// The dialog is built with 1, where the popup view passes 2, and kept unshown until
		// onClick; it gets myHandler so it can post back to this view.
		adDialog = new AdDialog(context, popBitmap, viewBean.getLink_url(), 1,
				myHandler);
		if (listener != null) {
			// onDisplay and the display count fire when the icon becomes visible, not when the
			// popup opens.
			listener.onDisplay();
		}

		sentCountDispaly();
	}

	@Override
	public void destory() {
		// Base teardown runs first, then the dialog is dismissed before the bitmaps are recycled;
		// each field is cleared only if it was recycled here.
		super.destory();
		if (adDialog != null) {
			adDialog.dismiss();
			adDialog = null;
		}
		if (iconBitmap != null) {
			if (!iconBitmap.isRecycled()) {
				iconBitmap.recycle();
				iconBitmap = null;
			}

		}
		if (popBitmap != null) {
			if (!popBitmap.isRecycled()) {
				popBitmap.recycle();
				popBitmap = null;
			}

		}
	}

	@Override
	public void onClick(View v) {

		try {
			// The dialog opens only for an ad with a link URL; before the ad loads, viewBean may
			// be null, and the exception it raises is caught here.
			if (viewBean.getLink_url() != null) {
				if (adDialog != null) {
					adDialog.show();
				}

			}
		} catch (Exception e) {

		}
	}

}
