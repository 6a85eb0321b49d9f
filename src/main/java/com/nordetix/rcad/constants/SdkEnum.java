/*
 * Lists the ad SDKs, each bound to the factory class that builds its ads, with MEDIBA and NEXAGE
 * bound to null. Each constant also carries mutable state: an SDK code, keys, host and configured
 * flags, and failure counters per ad type. Because every constant exists once, that state is
 * shared by all code using the enum. Static helpers find a constant by name, by code or by the
 * host flag, and destroy zeroes the failure counters.
 */
package com.nordetix.rcad.constants;

import com.nordetix.rcad.base.AbsAdFactory;
import com.nordetix.rcad.third.AdMobFactory;
import com.nordetix.rcad.third.AdlantisFactory;
import com.nordetix.rcad.third.ChartboostFactory;
import com.nordetix.rcad.third.FlurryFactory;
import com.nordetix.rcad.third.ImobileFactory;
import com.nordetix.rcad.third.InMobiFactory;
import com.nordetix.rcad.third.MillennialFactory;
import com.nordetix.rcad.third.MobfoxFactory;
import com.nordetix.rcad.third.MopubFactory;
import com.nordetix.rcad.third.NordetixAdviewFactory;
import com.nordetix.rcad.util.Logger;

/**
 * <code>SdkEnum</code> describe Ad info
 */

public enum SdkEnum {
	ADMOB(AdMobFactory.class), 
	INMOBI(InMobiFactory.class), 
	ADLAYOUT(NordetixAdviewFactory.class),
	MMEDIA(MillennialFactory.class),
    FLURRY(FlurryFactory.class),
    IMOBILE(ImobileFactory.class),
    ADLANTIS(AdlantisFactory.class),
    /**
     * getFactoryClass returns null for this constant and for NEXAGE.
     */
    MEDIBA(null),
    CHARTBOOST(ChartboostFactory.class),
    NEXAGE(null),
    MOPUB(MopubFactory.class),
	MOBFOX(MobfoxFactory.class)
	;
	
	
	
	
	/**SDK Factory*/
	Class<? extends AbsAdFactory> clazz = null;
	/**SDK ID**/
	int sdkCode = -1;
	
	
	/** SDK KEY */
	String[] keys;
	/** default: false */
	boolean isHostSdk = false;
	/** default: false */
	boolean isConfigured = false;

	
	/**
	 * FULLSCREEN failures share popupFailedCount. VEDIO has no counter, so its failures are never
	 * counted and always read as 0.
	 */
	int bannerFailedCount;
	int popupFailedCount;
	int iconFailedCount;
	
	private SdkEnum(Class<? extends AbsAdFactory> clazz){
		this.clazz = clazz;
	}
	
	/**
	 * sdkCode stays -1 until set. getSdkEnum(int) returns the first constant in declaration order
	 * holding a code, so duplicate codes resolve to the earliest one.
	 */
	public void setSdkCode(int sdkCode){
		this.sdkCode = sdkCode;
	}
	
	public int getSdkCode(){
		return sdkCode;
	}

	public String[] getKeys() {
		return keys;
	}

	public void setKeys(String[] keys) {
		this.keys = keys;
	}

	public Class<? extends AbsAdFactory> getFactoryClass() {
		return clazz;
	}
	
	public boolean isHostSdk() {
		return isHostSdk;
	}

	public void setHostSdk(boolean isHostSdk) {
		this.isHostSdk = isHostSdk;
	}
	
	/**
	 * Determined whether the SDK has been properly configured
	 */
	public boolean isConfigured() {
		return isConfigured;
	}

	public void setConfigured(boolean isConfigured) {
		this.isConfigured = isConfigured;
	}
	

	/**
	 * 统计SDK加载广告失败的次数
	 */
	public synchronized void countFailedTimes(AdType type) {
		// The logged count is the value before this call increments it.
		Logger.i("SdkEnum", "countFailedTimes " + getFailedTimes(type) + " " + this, null);
		switch (type) {
		case BANNER:
			this.bannerFailedCount++;
			break;
		case POPUP:
		case FULLSCREEN:
			this.popupFailedCount++;
			break;
		case ICON:
			this.iconFailedCount++;
			break;
		default:
			break;
		}
	}
	
	public synchronized int getFailedTimes(AdType type) {
		int failedTimes = 0;
		switch (type) {
		case BANNER:
			failedTimes = this.bannerFailedCount;
			break;
		case POPUP:
		case FULLSCREEN:
			failedTimes = this.popupFailedCount;
			break;
		case ICON:
			failedTimes = this.iconFailedCount;
			break;
		default:
			break;
		}
		return failedTimes;
	}


	/**
	 * The same limit of 2 applies to every constant and ad type.
	 */
	public int getMaxFaildCount(){
		return 2;
	}

	/**
	 * Returns the first flagged constant in declaration order, or null when none is flagged.
	 */
	public static SdkEnum getHostSdk(){
		for(SdkEnum sdk : values()){
			if(sdk.isHostSdk){
				return sdk;
			}
		}
		return null;
	}
	
	public static SdkEnum getSdkEnum(String name) {
		for (SdkEnum entry : values()) {
			// Matching ignores case, so "admob" finds ADMOB. A null name matches nothing and
			// yields null.
			if (entry.name().equalsIgnoreCase(name)) {
				return entry;
			}
		}
		return null;
	}
	
	public static SdkEnum getSdkEnum(int code) {
		for (SdkEnum entry : values()) {
			if (entry.sdkCode == code) {
				return entry;
			}
		}
		return null;
	}

	public static String toString2() {
		SdkEnum[] values = values();
		StringBuffer sb = new StringBuffer();
		for (SdkEnum sdkEnum : values) {
			// Each constant adds a segment such as "ADMOB code:-1 isHostSdk false isConfigured
			// false keys null | ".
			sb.append(sdkEnum.name())
			.append(" code:" + sdkEnum.getSdkCode())
					.append(" isHostSdk ").append(sdkEnum.isHostSdk())
					.append(" isConfigured ").append(sdkEnum.isConfigured);

			String[] keys = sdkEnum.getKeys();
			sb.append(" keys ");
			if (keys != null) {
				for (int i=0; i<keys.length; i++) {
					sb.append(keys[i]).append(" ");
				}
				sb.append("| ");
			} else {
				sb.append("null | ");
			}
		}
		return sb.toString();
	}


	public static void destroy(){
		for(SdkEnum sdk : SdkEnum.values()){
			// Only the counters are reset. Codes, keys and the host and configured flags keep
			// their values.
			sdk.bannerFailedCount = sdk.popupFailedCount =sdk.iconFailedCount = 0;
		}
	}


	
}
