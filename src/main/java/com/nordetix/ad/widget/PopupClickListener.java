/*
 * Handles the two clickable views of PopupDialog. The promo area records a Umeng event named after
 * the app, opens the app's download URL and queues an AppDownloadTask on RCThreadPool. The close
 * button dismisses the dialog, while a promo click leaves it open.
 */
package com.nordetix.ad.widget;

import android.view.View;

import com.nordetix.ad.R;
import com.nordetix.apps.task.AppDownloadTask;
import com.nordetix.moreapp.util.RCAppUtils;
import com.nordetix.moreapp.util.RCThreadPool;
import com.umeng.analytics.MobclickAgent;

final class PopupClickListener implements View.OnClickListener {
	
	final PopupDialog popup;
	
	PopupClickListener(PopupDialog popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if(id == R.id.view_click){
			//统计
			MobclickAgent.onEvent(popup.getContext(), "C_POPUP", "c_popup_" + popup.app.getAppName());
			//跳转下载
			RCAppUtils.openUrl(popup.getContext(), popup.app.getDownloadUrl());
			RCThreadPool.getInstance().addTask(new AppDownloadTask(popup.getContext(), popup.app.getAppId(), 3));
		}else if (id == R.id.ib_close) {
			popup.dismiss();
		}
	}
	
}
