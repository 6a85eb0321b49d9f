/*
 * Base layout for self-served ads of one type: banner, popup, icon or full screen. The constructor
 * stores the type and calls initView, which runs that type's init hook and then asks the ad
 * manager for an ad list, passing the ids of ads clicked earlier. Results arrive as messages on
 * myHandler, which a subclass hook must create before initView reads it. The subclass then calls
 * getBean and getAd, and getAd starts an image download whose message code depends on the ad's
 * layout. The sentCount methods report request, display, failure and click events, and runTime
 * schedules the next refresh message.
 */
package com.nordetix.rcad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.nordetix.rcad.base.MetaHelper;
import com.nordetix.rcad.config.GlobalConfiguration;
import com.nordetix.rcad.util.Logger;
import com.nordetix.rcad.view.bean.ResultBean;
import com.nordetix.rcad.view.bean.ViewBean;
import com.nordetix.rcad.view.callback.NordetixAdviewListener;
import com.nordetix.rcad.view.db.AdViewDB;
import com.nordetix.rcad.view.manager.NordetixAdManager;
import com.nordetix.rcad.view.manager.NordetixHandler;
import com.nordetix.rcad.view.util.Utils;

import java.io.InputStream;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

//自主广告基类
public class BaseView extends RelativeLayout {

	protected AdViewDB adviewDB;
	protected Date startQuestTime;
	protected Date onClicedTime;
	protected Date failedTime;
	protected Date displayTime;
	private final int numAd = 0;
	/**
	 * Delay in milliseconds before runTime's refresh message fires; the subclass sets it from the
	 * list result's run time.
	 */
	protected int displayRunTime;
	protected NordetixHandler myHandler;
	/**
	 * Set by destory; once true, runTime schedules nothing more.
	 */
	protected boolean is_destroy = false;
	protected NordetixAdviewListener listener;
	protected Timer timer;
	protected float mScale = 1;
	protected int screenWidth = 0;
	protected Context context = null;
	protected NordetixAdManager adManger;
	protected int height;
	protected int iconSide = 0;
	protected int type;																					//1:Banner 2:popup 3:icon 4:fullScreen
	protected String key = null;
	protected ViewBean viewBean;
	protected ResultBean resultBean;
	/**
	 * Counts list fetches that came back with no ad, starting at 1; the banner gives up with
	 * NO_FILL when it reaches 3.
	 */
	protected int getListTime = 1;
	protected String label ="";

	public BaseView(Context context) {
		super(context);
	}

	/**
	 * A null label leaves the empty default. The database is opened before initView, which reopens
	 * it if it is null.
	 */
	public BaseView(Context context,String nordetixAdid,NordetixAdviewListener listener,int type,String label) {
		super(context);
		this.context = context;
		this.key = nordetixAdid;
		this.listener = listener;
		this.type = type;
		if(null!=label){
			this.label = label;	
		}
		adviewDB = new AdViewDB(context);
		initView();
	}

	public void setIsLogger(boolean isLogger) {
		if (myHandler != null) {
			myHandler.setLogger(isLogger);
		}
	}

	public void setNordetixListener(NordetixAdviewListener listener) {
		this.listener = listener;
	}

	//设置定时
	public void runTime() {
		if (!is_destroy) {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			// The previous timer is cancelled first, so only one refresh is pending at a time. The
			// daemon timer runs the task once, after displayRunTime milliseconds.
			timer = new Timer(true);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (myHandler != null) {
						
						if(myHandler.getIsLogger()){
							Logger.d("RcAdSDK","自主广告内容刷新时间到开始刷新", null);
						}
						
						// Posts what=0 to the handler's thread, which subclasses treat as a
						// refresh; after destory the handler is null and nothing is sent.
						myHandler.obtainMessage(0).sendToTarget();
					}
				}
			}, displayRunTime);
		}
	}

	//取广告内容，没有时重新获取列表
	public ViewBean getBean() {
		// When the manager has no bean left, initView fetches a new list and null is returned;
		// getAd ignores a null bean.
		viewBean = adManger.getBean(type, context);
		if (viewBean == null) {
			initView();
		}
		return viewBean;
	}

	//初始化view并获取广告列表
	public void initView() {
		adManger = NordetixAdManager.getInstance();
		adManger.setSessionId(key);
			switch (type) {
			case 1:
				
				if(myHandler !=null && myHandler.getIsLogger()){
				Logger.d("RcAdSDK","准备获取banner自主广告", null);
				}

				initBannerView();
				break;
			case 2:
				
				if(myHandler !=null && myHandler.getIsLogger()){
				Logger.d("RcAdSDK","准备获取popup自主广告", null);
				}
				
				

				initPopupView();
				break;

			case 3:
				
				if(myHandler !=null &&myHandler.getIsLogger()){
				Logger.d("RcAdSDK","准备获取icon自主广告", null);
				}

				initIconView();
				break;

			case 4:
				
				if(myHandler !=null &&myHandler.getIsLogger()){
				Logger.d("RcAdSDK","准备获取fullScrenn", null);
				}

				initFullScreenView();
				break;
			default:
				break;
			}

			// The configured limit is in seconds and is turned into milliseconds here, for example
			// 30 becomes 30000.
			int timeLimit=GlobalConfiguration.NordetixAdConfig.refreshTimeLimit*1000;

			if(null == adviewDB){
				adviewDB = new AdViewDB(context);
			}
			// Reads ad ids saved by clickToInsertDB and sends them with the list request, along
			// with timeLimit as the dedup expiry that the log reports.
			String adinfo_ids = adviewDB.queryAdinfoIds(myHandler,timeLimit,type);
			
			if(myHandler.getIsLogger()){
				Logger.d("RcAdSDK","准备获取自主广告list，并上传点击过广告adinfo_ids："+adinfo_ids+" 排重过期时间为:"+timeLimit+" 毫秒",null);
			}
			
			adManger.getList(type, myHandler, adinfo_ids,context);

	}
	public void initBannerView() {

	}

	public void initIconView() {
	}

	public void initPopupView() {
	}

	public void initFullScreenView() {
	}

	//用户销毁view调用的方法
	public void destory() {

		 if(myHandler !=null &&myHandler.getIsLogger()){
		   Logger.d("RcAdSDK","自主广告 NordetixView 执行 destroy ", null);
		 }

		is_destroy = true;
		if(adviewDB != null){
			adviewDB.close();
			adviewDB = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		
		if(myHandler != null){
			myHandler = null;
		}
	}

	//点击banner添加到数据库函数
	public void clickToInsertDB() {
		// A click is recorded only when the list result's idle flag is 0 and a package name can be
		// taken from the link.
		if (resultBean != null) {
			if (resultBean.getIsIdle() == 0) {
				String value = Utils.getPackageFormList(viewBean.getLink_url());	//取得点击过广告的包名
				if (value != null) {
					Date date = Utils.getTime();
					String time = Utils.getStringTime(date);
					adviewDB.insert(value, viewBean.getAdinfo_id(),
							viewBean.getAd_id(), type, time);
				}
			}
		}
	}

	/**
	 * Maps the ad's layout type to an image URL and a message code for loadDrawable. Type 1 uses
	 * code 2 and type 2 uses code 1; for type 2 a screen wider than 480 px (for example 720) takes
	 * icon_url1. Type 3 uses code 5 and picks by orientation. Types 7 and 9 use num to choose
	 * between two images: codes 3 and 4, or 7 and 8. Any other type loads nothing.
	 */
	public void getAd(ViewBean viewAd, int num) {
		if(viewAd !=null && myHandler !=null){
			System.out.println("getAdType--------"+viewAd.getAdType());
			switch (viewAd.getAdType()) {
			case 1:

				if(viewAd.getIcon_url() != null){
					adManger.loadDrawable(context, viewAd.getIcon_url(), myHandler, 2);
				}
				break;	
				
			case 2:

				if(viewAd.getIcon_url() != null){
					
					if(screenWidth>480){
						adManger.loadDrawable(context, viewAd.getIcon_url1(), myHandler, 1);
					}else{
						adManger.loadDrawable(context, viewAd.getIcon_url(), myHandler, 1);
					}
				}
				break;
			case 3:

				if(isVertical_Horizontal()){
					if(viewAd.getIcon_url() != null){
						adManger.loadDrawable(context, viewAd.getIcon_url(), myHandler, 5);
					}
				}else{
					if(viewAd.getIcon_url1() != null){
						adManger.loadDrawable(context, viewAd.getIcon_url1(), myHandler, 5);
					}
				}
				
				
				break;
			case 7:

				if(num==0){
					if(viewAd.getIcon_url() != null){
						adManger.loadDrawable(context, viewAd.getIcon_url(), myHandler, 3);
					}
				}else if(num==1){
					if(viewAd.getIcon_url1() != null){
						adManger.loadDrawable(context, viewAd.getIcon_url1(), myHandler, 4);
					}
				}

				break;
				
			case 9:

				if(num==0){
					if(viewAd.getIcon_url() != null){
						adManger.loadDrawable(context, viewAd.getIcon_url(), myHandler, 7);
					}
				}else if(num==1){
					
					if(isVertical_Horizontal()){
						if(viewAd.getIcon_url2() != null){
							adManger.loadDrawable(context, viewAd.getIcon_url2(), myHandler, 8);
						}
					}else{
						if(viewAd.getIcon_url1() != null){
							adManger.loadDrawable(context, viewAd.getIcon_url1(), myHandler, 8);
						}
					}
					
				}

				break;
				
				default:
				break;
			}
		}
	}

	/**
	 * A relative name resolves against this class's package on the classpath. Any exception is
	 * printed and null is returned.
	 */
	public Bitmap getImageFromAssetFile(String fileName){ 
		Bitmap image = null; 
		try{ 
			InputStream is = getClass().getResourceAsStream(fileName); 

			image = BitmapFactory.decodeStream(is); 

			is.close();
		}catch (Exception e){
			e.printStackTrace();
		} 
		return image; 

	}
	
	//发送失败统计
	public void sentCountFailed() {
		
	// Failure event, code 1, with the time elapsed since startQuestTime. All exceptions are
	// swallowed, so a null startQuestTime or resultBean just drops the report.
	try {
		
		if(myHandler.getIsLogger()){
			Logger.d("RcAdSDK","自主广告 发送失败统计 ", null);
		}
		failedTime = Utils.getTime();
		long subTime = Utils.subTime(startQuestTime, failedTime);

		adManger.sendCount(
				myHandler,
				"http://ads.example/AdlayoutBossWeb/log/ShowHost.do",
				key,
				viewBean,
				MetaHelper.getSdkKey(context),
				label,
				MetaHelper.getSdkVersion(context),
				1,resultBean.getMessage(),startQuestTime.getTime(),type,subTime);
		} catch (Exception e) {
		}
	}

	//广告请求
	public void sentCountQuestAd() {
	// Request event, code 2, sent with an empty message and zero elapsed time.
	try {
		adManger.sendCount(
				myHandler,
				"http://ads.example/AdlayoutBossWeb/log/ShowHost.do",
				key,
				viewBean,
				MetaHelper.getSdkKey(context),
				label,
				MetaHelper.getSdkVersion(context),
				2,"",startQuestTime.getTime(),type,0);
	} catch (Exception e) {
	}
	}

	//发送展示成功
	public void sentCountDispaly() {
		// Display event, code 0. displayTime is stored so a later click can measure time from
		// display to click.
		try {
			if(myHandler.getIsLogger()){
				Logger.d("RcAdSDK","自主广告 发送展示成功统计", null);
			}
			
			displayTime = Utils.getTime();
			long subTime = Utils.subTime(startQuestTime, displayTime);

		adManger.sendCount(
				myHandler,
				"http://ads.example/AdlayoutBossWeb/log/ShowHost.do",
				key,
				viewBean,
				MetaHelper.getSdkKey(context),
				label,
				MetaHelper.getSdkVersion(context),
				0,resultBean.getMessage(),startQuestTime.getTime(),type,subTime);
		} catch (Exception e) {

		}
	}

	//发送点击
	public void sentCountOnclicked() {
		// Sent to the click endpoint, with the time elapsed since displayTime rather than since
		// the request.
		try {
			
			if(myHandler.getIsLogger()){
			 Logger.d("RcAdSDK","自主广告 发送点击统计", null);
			}
			
			onClicedTime = Utils.getTime();
			long subTime = Utils.subTime(displayTime, onClicedTime);

		adManger.sendCount(
				myHandler,
				"http://ads.example/AdlayoutBossWeb/log/ClickHost.do",
				key,
				viewBean,
				MetaHelper.getSdkKey(context),
				label,
				MetaHelper.getSdkVersion(context),
				0,resultBean.getMessage(),startQuestTime.getTime(),type,subTime);
		} catch (Exception e) {

		}
	}
	
	/**
	 * True for portrait, when height exceeds width; a square screen counts as landscape.
	 */
	protected  boolean isVertical_Horizontal(){
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics() ;
		 int s_Width = dm.widthPixels;
		 int s_Height = dm.heightPixels;
		 if(s_Height>s_Width){
			 return true;
		 }else{
			 return false;
		 }
	}
}
