/*
 * Builds its banner once, in init. The Facebook key and, when needed, the AdMob key are read from
 * manifest meta-data whose names come from string resources. backup comes from the SmartBanner
 * backup attribute, with a default of 1, and FacebookAdListener reads it later to decide whether
 * to switch to AdMob. The host calls pause, resume and destroy; pause and resume act on AdMob
 * only.
 */
package com.nordetix.ad.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nordetix.ad.R;
import com.nordetix.moreapp.util.RCAppUtils;

/**
 * Loads a Facebook banner first; when backup is 1, loads an AdMob banner if the Facebook banner fails.
 * Without a Facebook key the AdMob banner is loaded directly.
 */
public class SmartBannerLayout extends LinearLayout{
	private com.facebook.ads.AdView facebookView;
	private AdView adMobView;
	/**
	 * Package-private so FacebookAdListener can read it; only the value 1 triggers the AdMob
	 * switch.
	 */
	int backup = 1;

	public SmartBannerLayout(Context context) {
		super(context);
		init(context, null);
	}

	public SmartBannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs){
		if(attrs != null){
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmartBanner);
			backup = a.getInt(R.styleable.SmartBanner_backup, 1);
			a.recycle();
		}
		
		String facebookKey = RCAppUtils.getMetaDataString(context, context.getString(R.string.facebook_key_banner));
		if(!TextUtils.isEmpty(facebookKey)){
			facebookView = new com.facebook.ads.AdView(context, facebookKey, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
			facebookView.a(new FacebookAdListener(this));
			addView(facebookView);
			facebookView.a();
		}else {
			loadAdMob();
		}
	}
	final void loadAdMob(){
		// The null check makes the switch happen once. If the AdMob key is empty, adMobView stays
		// null and a later call tries again.
		if(adMobView == null){
			if (facebookView != null) {
				facebookView.b();
				facebookView = null;
			}
			removeAllViews();
			String key = RCAppUtils.getMetaDataString(getContext(), getContext().getString(R.string.admob_key_banner));
			if (!TextUtils.isEmpty(key)) {
				// The context must be an Activity here, or this cast throws ClassCastException.
				Activity activity = (Activity) getContext();
				adMobView = new AdView(activity);
				adMobView.setAdSize(AdSize.SMART_BANNER);
				adMobView.setAdUnitId(key);
			    addView(adMobView);
			    AdRequest request = new AdRequest.Builder().build();
			    adMobView.loadAd(request);
			}
		}
	}
	public final void pause(){
		if(adMobView != null){
			adMobView.pause();
		}
	}
	public final void destroy(){
		if(adMobView != null){
			adMobView.destroy();
		}
		if(facebookView != null){
			facebookView.b();
		}
	}
	public final void resume(){
		if(adMobView != null){
			adMobView.resume();
		}
	}
	
}
