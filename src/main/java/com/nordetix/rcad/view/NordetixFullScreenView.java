/*
 * Shows a full-screen ad as a dialog once two images have loaded. Each step is driven by a message
 * posted to its handler. A list result (what -1) stores the result bean and calls getAd with index
 * 0. A first bitmap (7) is kept as the icon and triggers getAd with index 1, and a second bitmap
 * (8) is kept as the background, after which the dialog is built. Negative codes send a failure
 * count and report an error to the listener, and message 6 records and reports a click.
 * initFullScreenView must run before any message arrives because it creates the handler, and
 * destory releases the dialog and both bitmaps.
 */
package com.nordetix.rcad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;

import com.nordetix.rcad.util.Logger;
import com.nordetix.rcad.view.bean.ResultBean;
import com.nordetix.rcad.view.callback.NordetixAdviewListener;
import com.nordetix.rcad.view.manager.NordetixHandler;
import com.nordetix.rcad.view.util.Utils;

import java.lang.ref.WeakReference;

public class NordetixFullScreenView extends BaseView {
	/**
	 * Both images are held from their download messages until destory recycles them, and the
	 * dialog is built only when both are present.
	 */
	private Bitmap backgroundBitmap;
	private Bitmap iconBitmap;
	private FullAdDialog dialog;

	public NordetixFullScreenView(Context context, String key,
			NordetixAdviewListener listener, String label) {
		// The fourth argument, 4, sets this view apart from the popup (2) and icon (3) views built
		// on the same base.
		super(context, key, listener, 4, label);
		System.out.println("--------NordetixFullScreenView---");
	}

	@Override
	public void initFullScreenView() {
		super.initFullScreenView();
		// Every later message for this view is handled by the switch below, so this must run
		// before any ad request.
		myHandler = new MyHandler(this);
	}

	private static class MyHandler extends NordetixHandler {
		/**
		 * A weak reference keeps queued messages from holding the view alive; once the view is
		 * collected, handleMessage ignores its messages.
		 */
		private final WeakReference<NordetixFullScreenView> nordetixFullScreenView;

		public MyHandler(NordetixFullScreenView nordetixFullScreenView) {
			this.nordetixFullScreenView = new WeakReference<NordetixFullScreenView>(
					nordetixFullScreenView);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			NordetixFullScreenView nordetixFullScreen = nordetixFullScreenView
					.get();
			if (nordetixFullScreen != null) {
				switch (msg.what) {
				case -1:

					nordetixFullScreen.resultBean = (ResultBean) msg.obj;
					// The run time is scaled by 1000, so a run time of 5 becomes 5000.
					nordetixFullScreen.displayRunTime = nordetixFullScreen.resultBean
							.getRunTime() * 1000;
					if (nordetixFullScreen.myHandler != null
							&& nordetixFullScreen.myHandler.getIsLogger()) {
						Logger.d("RcAdSDK", " 自主平台FullScreen 获取列表成功", null);
					}
					nordetixFullScreen.startQuestTime = Utils.getTime();
					nordetixFullScreen.sentCountQuestAd();
					// Starts loading with index 0; message 7 later continues with index 1 for the
					// second image.
					nordetixFullScreen.getAd(nordetixFullScreen.getBean(),
							0);

					break;
				case -2:
					if (nordetixFullScreen.myHandler != null
							&& nordetixFullScreen.myHandler.getIsLogger()) {
						Logger.d("RcAdSDK", " 自主平台FullScreen 取FullScreen列表失败", null);
					}
					if (nordetixFullScreen.listener != null) {
						nordetixFullScreen.listener
								.onFailedToReceiveAd(NordetixError.RCAD_LIST_FAILED);
					}

					nordetixFullScreen.sentCountFailed();

					break;
				case -3:
					if (nordetixFullScreen.myHandler != null
							&& nordetixFullScreen.myHandler.getIsLogger()) {
						Logger.d("RcAdSDK", " 自主平台FullScreen 图片下载失败", null);
					}
					nordetixFullScreen.sentCountFailed();
					if (nordetixFullScreen.listener != null) {
						nordetixFullScreen.listener
								.onFailedToReceiveAd(NordetixError.RC_IMAGHE_FALILED);
					}

					break;
				case -4:
					// The counter is raised after this check, so values 0, 1 and 2 retry through
					// initView and the message that finds 3 reports no fill instead.
					if (nordetixFullScreen.getListTime >= 3) {
						if (nordetixFullScreen.listener != null) {
							nordetixFullScreen.listener
									.onFailedToReceiveAd(NordetixError.NO_FILL);
						}

					} else {
						nordetixFullScreen.initView();
					}
					if (nordetixFullScreen.myHandler != null
							&& nordetixFullScreen.myHandler.getIsLogger()) {
						Logger.d("RcAdSDK", " 自主平台FullScreen 没有广告", null);
					}
					nordetixFullScreen.sentCountFailed();
					nordetixFullScreen.getListTime++;
					break;
				case -5:
					if (nordetixFullScreen.myHandler != null
							&& nordetixFullScreen.myHandler.getIsLogger()) {
						Logger.d("RcAdSDK", " 自主平台FullScreen 获取列表 session 失效", null);
					}
					if (nordetixFullScreen.listener != null) {
						nordetixFullScreen.listener
								.onFailedToReceiveAd(NordetixError.SESSION_INVALIB);
					}
					nordetixFullScreen.sentCountFailed();
					break;
				case -6:
					if (nordetixFullScreen.resultBean.getMessage() != null
							&& nordetixFullScreen.myHandler != null
							&& nordetixFullScreen.myHandler.getIsLogger()) {
						Logger.d("RcAdSDK", " 自主平台FullScreen 获取列表 其它错误:"
								+ nordetixFullScreen.resultBean.getMessage(), null);
					}
					if (nordetixFullScreen.listener != null) {
						nordetixFullScreen.listener
								.onFailedToReceiveAd(NordetixError.RC_ERROR);
					}
					nordetixFullScreen.sentCountFailed();
					break;
				case 6:
					if (nordetixFullScreen.myHandler != null
							&& nordetixFullScreen.myHandler.getIsLogger()) {
						Logger.d("RcAdSDK", " 自主平台icon 弹出popup被点击", null);
					}
					// A click is counted, stored and then passed to the listener.
					nordetixFullScreen.sentCountOnclicked();
					nordetixFullScreen.clickToInsertDB();
					if (nordetixFullScreen.listener != null) {
						nordetixFullScreen.listener.onClicked();
					}

					break;
				case 7:
					if (nordetixFullScreen.myHandler != null
							&& nordetixFullScreen.myHandler.getIsLogger()) {
						Logger.d("RcAdSDK",
								" 自主平台FullScreen 下载icon图片成功 准备下载弹出popup素材", null);
					}
					nordetixFullScreen.iconBitmap = (Bitmap) msg.obj;
					// The second request reuses viewBean with index 1; its bitmap comes back as
					// message 8.
					nordetixFullScreen.getAd(nordetixFullScreen.viewBean, 1);
					break;
				case 8:
					if (nordetixFullScreen.myHandler != null
							&& nordetixFullScreen.myHandler.getIsLogger()) {
						Logger.d("RcAdSDK", " 自主平台FullScreen 下载弹出popup素材成功，开始创建view", null);
					}
					nordetixFullScreen.backgroundBitmap = (Bitmap) msg.obj;
					if (nordetixFullScreen.listener != null) {
						// The listener hears the ad was received before createDialog runs, even if
						// the dialog is then not built.
						nordetixFullScreen.listener.onViewReceiveAd();
					}

					nordetixFullScreen.createDialog();
					break;
				}
			}
		}
	};

	private void createDialog() {
		try {
			// If either bitmap, viewBean or the handler is missing, no dialog is shown and no
			// callback reports it.
			if (backgroundBitmap != null && iconBitmap != null
					&& viewBean != null && myHandler != null) {
				// The dialog gets myHandler so it can post back into this view's switch.
				dialog = new FullAdDialog(context, backgroundBitmap,
						iconBitmap, viewBean.getApp_name(), viewBean.getText(),
						viewBean.getIs_pay(), viewBean.getLink_url(),
						myHandler);
				dialog.show();
			}
		} catch (Exception e) {

		}

	}

	@Override
	public void destory() {
		// Base teardown runs first, then the dialog is dismissed before the bitmaps it shows are
		// recycled.
		super.destory();
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		if (backgroundBitmap != null) {
			if (!backgroundBitmap.isRecycled()) {
				backgroundBitmap.recycle();
				// A field is cleared only when it was recycled here; a bitmap already recycled
				// elsewhere stays referenced.
				backgroundBitmap = null;
			}

		}
		if (iconBitmap != null) {
			if (!iconBitmap.isRecycled()) {
				iconBitmap.recycle();
				iconBitmap = null;
			}

		}
	}

}
