/*
 * Banner ad view of type 1. The base constructor runs initBannerView, which creates the handler,
 * sizes the view to full width by 50 dp and hides it until an ad is ready. Handler messages drive
 * the cycle: -1 stores the list result and requests an image, and 1 or 2 build an image-only or an
 * icon-with-text banner, then report display and schedule a refresh. 0 refreshes, and the negative
 * codes hide the view and report failure. A click reports itself, records the ad and opens its
 * link, and destory also recycles the last bitmap.
 */
package com.nordetix.rcad.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordetix.rcad.util.Logger;
import com.nordetix.rcad.view.bean.ResultBean;
import com.nordetix.rcad.view.callback.NordetixAdviewListener;
import com.nordetix.rcad.view.manager.NordetixHandler;
import com.nordetix.rcad.view.util.Utils;

import java.lang.ref.WeakReference;

/**
 * 自主平台banner
 */
public class NordetixBannerView extends BaseView implements View.OnClickListener{

	/**
	 * The last bitmap shown, kept so destory can recycle it.
	 */
	private Bitmap bitmap = null;

	public NordetixBannerView(Context context,String sessionId,NordetixAdviewListener listener,String label){

		super(context,sessionId,listener, 1,label);
	}
	
	public void initBannerView() {
		super.initBannerView();

		// Created here because the base initView reads myHandler as soon as this hook returns.
		myHandler = new MyHandler(this);

		mScale = getContext().getResources().getDisplayMetrics().density;
		WindowManager manager =  (WindowManager) context.getSystemService("window");
		Display d = manager.getDefaultDisplay(); 
		screenWidth = d.getWidth();
		// Converts dp to px with rounding: at density 2.0, 50*2+0.5 = 100.5 gives 100, and the
		// icon side becomes 90.
		height = (int) (50.0f * mScale + 0.5f);
		iconSide = (int) (45.0f * mScale + 0.5f); 

		LayoutParams paramsNordetixAdView = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		setLayoutParams(paramsNordetixAdView); 
		setBackgroundColor(0xBF22202F);
		// INVISIBLE keeps the banner's layout space while it waits for an image, unlike GONE,
		// which the failure paths use.
		setVisibility(View.INVISIBLE);

		this.setOnClickListener(this);


	}

	private void createBannerAd(Bitmap bitmap) {
		
		
		
		// Clears the previous ad's children so a refresh replaces the content instead of stacking
		// it.
		removeAllViews();

		RelativeLayout.LayoutParams adViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		ImageView banner = new ImageView(getContext());
		banner.setLayoutParams(adViewLayoutParams);
		banner.setImageBitmap(bitmap);
		addView(banner);

		setVisibility(View.VISIBLE);

		// 发送展示成功统计
		sentCountDispaly();
		
		
		if(listener!=null){
			listener.onDisplay();
		}

		// Schedules the next refresh, after displayRunTime milliseconds.
		runTime();

	}
	/**
	 * Layout: a square icon on the left, up to three lines of centered white text filling the
	 * view, and a download icon on the right.
	 */
	private void createBanneIconAd(Bitmap bitmap) {
		
		
		removeAllViews();
		
		RelativeLayout.LayoutParams iconLayoutParams = new LayoutParams(iconSide, iconSide);
		iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		
		

		ImageView icon = new ImageView(getContext());
		icon.setLayoutParams(iconLayoutParams);
		icon.setImageBitmap(bitmap);
		addView(icon);
	
		RelativeLayout.LayoutParams wordLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		wordLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView word = new TextView(getContext());
		word.setTextColor(ColorStateList.valueOf(Color.WHITE));
		word.setEllipsize(TextUtils.TruncateAt.END);
		word.setMaxLines(3);
		word.setTextSize(14f);
		word.setGravity(Gravity.CENTER);
		word.setLayoutParams(wordLayoutParams);
		word.setText(viewBean.getText());
		addView(word);
		

		ImageView downloadIcon = new ImageView(getContext());
		// Loaded as a class resource; if it comes back null, the ImageView just shows nothing.
		Bitmap downloadpng  = getImageFromAssetFile("download.png");
		downloadIcon.setImageBitmap(downloadpng);
		RelativeLayout.LayoutParams lpDownloadIcon = new LayoutParams(iconSide, iconSide);
		lpDownloadIcon.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpDownloadIcon.addRule(RelativeLayout.CENTER_VERTICAL);
		downloadIcon.setLayoutParams(lpDownloadIcon);
	
		addView(downloadIcon);
		
		setVisibility(View.VISIBLE);

		// 发送展示成功统计
		sentCountDispaly();
		if(listener!=null){
			listener.onDisplay();
		}
		
		runTime();

	}
	
	private static class MyHandler extends NordetixHandler {
		
		/**
		 * A weak reference, so queued messages do not keep a discarded banner alive; messages that
		 * arrive after it is collected are ignored.
		 */
		private final WeakReference<NordetixBannerView> nordetixBannerView;

		public MyHandler(NordetixBannerView nordetixBannerView) {

			this.nordetixBannerView = new WeakReference<NordetixBannerView>(nordetixBannerView);

		}

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			NordetixBannerView nordetixBanner = nordetixBannerView.get();
			if (nordetixBanner!= null) {

				switch (msg.what) {

				case 1: // 图片下载成功并且成功加载图片

					if(nordetixBanner.myHandler !=null && nordetixBanner.myHandler.getIsLogger()){
					 Logger.d("RcAdSDK"," 自主平台banner 获取banner广告成功 创建banner并显示", null);
					}

					if(nordetixBanner.listener!=null){
						nordetixBanner.listener.onViewReceiveAd();
					}

					// Codes 1 and 2 come from getAd, for layout types 2 and 1, and carry the
					// downloaded bitmap in obj.
					nordetixBanner.bitmap = (Bitmap) msg.obj;
					nordetixBanner.createBannerAd(nordetixBanner.bitmap);
					break;
					
				case 2: // banner(icon)图片加载成功

					
					if(nordetixBanner.myHandler !=null &&nordetixBanner.myHandler.getIsLogger()){
					 Logger.d("RcAdSDK"," 自主平台banner 获取banner(icon)广告成功 创建banner并显示", null);
					}
					
					if(nordetixBanner.listener!=null){
						nordetixBanner.listener.onViewReceiveAd();
					}
					nordetixBanner.bitmap = (Bitmap) msg.obj;
					nordetixBanner.createBanneIconAd(nordetixBanner.bitmap);
					break;
					
				case 0: // 定时刷新

					// The request time is reset before reporting so that later display or failure
					// timings start from this refresh.
					nordetixBanner.startQuestTime = Utils.getTime();
					nordetixBanner.sentCountQuestAd();
					// 取广告内容
					nordetixBanner.getAd(nordetixBanner.getBean(),0);
					break;

				case -3: // 图片下载失败

					
					if(nordetixBanner.myHandler !=null&&nordetixBanner.myHandler.getIsLogger()){
				  Logger.d("RcAdSDK"," 自主平台banner 图片下载失败", null);
					}
					nordetixBanner.setVisibility(View.GONE);
					// 发送失败统计
					nordetixBanner.sentCountFailed();

					if(nordetixBanner.listener!=null){
						nordetixBanner.listener.onFailedToReceiveAd(NordetixError.RC_IMAGHE_FALILED);
					}
					
					break;

				case -2: // 取banner列表失败
					
					
					if(nordetixBanner.myHandler !=null && nordetixBanner.myHandler.getIsLogger()){
					 Logger.d("RcAdSDK"," 自主平台banner 取banner列表失败", null);
					}
					nordetixBanner.setVisibility(View.GONE);
					// 发送失败统计
					nordetixBanner.sentCountFailed();

					if(nordetixBanner.listener!=null){
						nordetixBanner.listener.onFailedToReceiveAd(NordetixError.RCAD_LIST_FAILED);
					}
					break;

				case -5: // session失效

					
					if(nordetixBanner.myHandler != null &&nordetixBanner.myHandler.getIsLogger()){
					 Logger.d("RcAdSDK"," 自主平台banner 获取列表 session 失效", null);
					}
					
					nordetixBanner.setVisibility(View.GONE);
					// 发送失败统计
					nordetixBanner.sentCountFailed();


					if(nordetixBanner.listener!=null){
						nordetixBanner.listener.onFailedToReceiveAd(NordetixError.SESSION_INVALIB);
					}

					break;

				case -4: // 没有广告

					// getListTime starts at 1, so the first two empty results refetch through
					// initView (1 becomes 2, 2 becomes 3). The third reports NO_FILL and stops
					// retrying.
					if(nordetixBanner.getListTime >= 3){
						if(nordetixBanner.listener!=null){
							nordetixBanner.listener.onFailedToReceiveAd(NordetixError.NO_FILL);
						}
					}else{
						nordetixBanner.initView();
					}
					
					
					if(nordetixBanner.myHandler !=null&&nordetixBanner.myHandler.getIsLogger()){
					Logger.d("RcAdSDK"," 自主平台banner 没有广告", null);
					}
					

					nordetixBanner.setVisibility(View.GONE);
					// 发送失败统计，并记录获取列表次数
					nordetixBanner.sentCountFailed();
					nordetixBanner.getListTime++;
					break;

				case -6: // 其它错误
					

					if(nordetixBanner.resultBean.getMessage() != null &&nordetixBanner.myHandler != null && nordetixBanner.myHandler.getIsLogger()){
					 Logger.d("RcAdSDK"," 自主平台banner 获取列表 其它错误:"+nordetixBanner.resultBean.getMessage(), null);
					}
					nordetixBanner.sentCountFailed();
					nordetixBanner.setVisibility(View.GONE);
					
					if(nordetixBanner.listener!=null){
						nordetixBanner.listener.onFailedToReceiveAd(NordetixError.RC_ERROR);
					}
					break;
				case -1: // 获取列表成功

					nordetixBanner.resultBean =(ResultBean) msg.obj;
					// Run time arrives in seconds and becomes runTime's delay in milliseconds, for
					// example 30 becomes 30000.
					nordetixBanner.displayRunTime = nordetixBanner.resultBean.getRunTime()*1000;
					if(nordetixBanner.myHandler !=null&&nordetixBanner.myHandler.getIsLogger()){
					 Logger.d("RcAdSDK"," 自主平台banner 获取列表成功", null);
					}
					nordetixBanner.startQuestTime = Utils.getTime();
					nordetixBanner.sentCountQuestAd();
					nordetixBanner.getAd(nordetixBanner.getBean(),0);
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Order: notify the listener, report the click, record it for dedup, then open the link.
		if (viewBean.getLink_url() != null) {
			

			
			if(myHandler !=null &&myHandler.getIsLogger()){
			 Logger.d("RcAdSDK"," 自主平台banner 被点击", null);
			}
			// 被点击的回调
			if(listener!=null){
			listener.onClicked();
			}
			
			//--发送点击成功统计---
			sentCountOnclicked();

			// -将点击过的结果插入到数据库
			clickToInsertDB();

			Utils.enterPage(viewBean.getLink_url(),  context);

		}
	}

	@Override
	public void destory() {
		super.destory();

		if(myHandler !=null &&myHandler.getIsLogger()){
		Logger.d("RcAdSDK"," 自主平台banner destory banner view", null);
		}

		// Runs after super.destory so the refresh timer is already stopped. The isRecycled check
		// avoids recycling the same bitmap twice.
		if (bitmap != null && !bitmap.isRecycled()) {

			bitmap.recycle();
			bitmap = null;

		}
	}
}
