/*
 * Shows a popup ad dialog as soon as its single image has loaded. The steps are driven by messages
 * posted to its handler. A list result (what -1) stores the result bean and calls getAd with index
 * 0. A bitmap message (5) notifies the listener and passes the bitmap to createPopupAd, which
 * builds and shows the dialog and counts the display. Message 0 repeats the request with index 0,
 * negative codes send a failure count and report an error, and message 6 records a click.
 * initPopupView must run first because it creates the handler.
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

public class NordetixPopupView extends BaseView {
	private AdDialog dialog = null;

	public NordetixPopupView(Context context, String key,
			NordetixAdviewListener listener, String label) {
		// The fourth argument, 2, sets this view apart from the icon (3) and full-screen (4)
		// views.
		super(context, key, listener, 2, label);
	}

	@Override
	public void initPopupView() {
		super.initPopupView();
		myHandler = new MyHandler(this);
	}

	private static class MyHandler extends NordetixHandler {
		/**
		 * A weak reference keeps queued messages from holding the view alive; messages for a
		 * collected view are ignored.
		 */
		private final WeakReference<NordetixPopupView> nordetixPopupView;

		public MyHandler(NordetixPopupView nordetixPopupView) {
			this.nordetixPopupView = new WeakReference<NordetixPopupView>(
					nordetixPopupView);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			NordetixPopupView nordetixPopup = nordetixPopupView.get();
			if (nordetixPopup != null) {
				switch (msg.what) {
				case -1:
					nordetixPopup.resultBean = (ResultBean) msg.obj;
					nordetixPopup.displayRunTime = nordetixPopup.resultBean
							.getRunTime() * 1000;
					if (nordetixPopup.myHandler != null
							&& nordetixPopup.myHandler.getIsLogger()) {
						Logger.d("RcAdSDK", " 自主平台popup 获取列表成功", null);
					}
					nordetixPopup.startQuestTime = Utils.getTime();
					nordetixPopup.sentCountQuestAd();
					nordetixPopup.getAd(nordetixPopup.getBean(), 0);

					break;
				case -2:
					nordetixPopup.sentCountFailed();
					if (nordetixPopup.myHandler != null
							&& nordetixPopup.myHandler.getIsLogger()) {
						Logger.d("RcAdSDK", " 自主平台popup 取popup列表失败", null);
					}
					if (nordetixPopup.listener != null) {
						nordetixPopup.listener
								.onFailedToReceiveAd(NordetixError.RCAD_LIST_FAILED);
					}

					break;
				case -3:
					if (nordetixPopup.myHandler != null
							&& nordetixPopup.myHandler.getIsLogger()) {
						Logger.d("RcAdSDK", " 自主平台popup 图片下载失败", null);
					}
					nordetixPopup.sentCountFailed();
					if (nordetixPopup.listener != null) {
						nordetixPopup.listener
								.onFailedToReceiveAd(NordetixError.RC_IMAGHE_FALILED);
					}
					break;
				case -4:
					// The counter is raised after this check, so values 0 to 2 retry through
					// initView and the message that finds 3 reports no fill; that case is logged
					// only when a listener exists.
					if (nordetixPopup.getListTime >= 3) {
						if (nordetixPopup.listener != null) {
							if (nordetixPopup.myHandler != null
									&& nordetixPopup.myHandler.getIsLogger()) {
								Logger.d("RcAdSDK", " 自主平台popup 没有广告", null);
							}
							nordetixPopup.listener
									.onFailedToReceiveAd(NordetixError.NO_FILL);
						}
					} else {
						nordetixPopup.initView();
					}
					nordetixPopup.getListTime++;
					nordetixPopup.sentCountFailed();
					break;
				case -5:
					nordetixPopup.sentCountFailed();
					if (nordetixPopup.myHandler != null
							&& nordetixPopup.myHandler.getIsLogger()) {
						Logger.d("RcAdSDK", " 自主平台popup 获取列表 session 失效", null);
					}
					if (nordetixPopup.listener != null) {
						nordetixPopup.listener
								.onFailedToReceiveAd(NordetixError.SESSION_INVALIB);
					}
					break;
				case -6:
					if (nordetixPopup.resultBean.getMessage() != null
							&& nordetixPopup.myHandler != null
							&& nordetixPopup.myHandler.getIsLogger()) {
						Logger.d("RcAdSDK", " 自主平台popup 获取列表 其它错误:"
								+ nordetixPopup.resultBean.getMessage(), null);
					}
					nordetixPopup.sentCountFailed();
					if (nordetixPopup.listener != null) {
						nordetixPopup.listener
								.onFailedToReceiveAd(NordetixError.RC_ERROR);
					}
					break;
				case 5:
					if (nordetixPopup.myHandler != null
							&& nordetixPopup.myHandler.getIsLogger()) {
						Logger.d("RcAdSDK",
								" 自主平台popup 下载popup素材成功 准备创建view", null);
					}
					if (nordetixPopup.listener != null) {
						nordetixPopup.listener.onViewReceiveAd();
					}

					// The bitmap is not kept in a field but handed straight to the dialog, and
					// destory here does not recycle it.
					nordetixPopup.createPopupAd((Bitmap) msg.obj);
					break;
				case 0:
					// Requests again with index 0, using whatever getBean returns now.
					nordetixPopup.getAd(nordetixPopup.getBean(), 0);
					break;
				case 6:
					if (nordetixPopup.myHandler != null
							&& nordetixPopup.myHandler.getIsLogger()) {
						Logger.d("RcAdSDK", " 自主平台popup 点击事件", null);
					}
					nordetixPopup.clickToInsertDB();
					nordetixPopup.sentCountOnclicked();
					if (nordetixPopup.listener != null) {
						nordetixPopup.listener.onClicked();
					}
					break;
				}
			}
		}
	};

	private void createPopupAd(Bitmap bitmap) {
		try {
			// Passes 2 where the icon view passes 1, and gives the dialog myHandler so it can post
			// back to this view.
			dialog = new AdDialog(context, bitmap, viewBean.getLink_url(), 2,
					myHandler);
			if (listener != null) {
				// onDisplay fires before show; if building or showing throws, the display count is
				// skipped and the exception is caught.
				listener.onDisplay();
			}
			dialog.show();
			sentCountDispaly();
		} catch (Exception e) {

		}
	}

	@Override
	public void destory() {
		super.destory();
		// Base teardown runs first, then any open dialog is dismissed and released.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

}
