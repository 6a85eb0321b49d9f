package com.nordetix.rcad.view.constants;

/**
 * Shared keys and codes for the ad SDK; values are compared by number or string elsewhere, so
 * changing one changes what is matched.
 */
public class Constant {
	// local const value
	public static final String RcAdTag = "RcAdSDK";
	public static final String BannerTag = "nordetixBannerView";
	public static final String IconTag = "nordetixIconView";
	public static final String PopupTag = "nordetixPopupView";
	public static final String ManagerTag = "NordetixManager";
	public static final String SDImageUrl = "/nordetixImage";
	/**
	 * Key names below are used as parameter or field names when sending, so they must match what
	 * the receiver expects.
	 */
	public static final  String sentAdinfo_ids ="adinfo_ids";
	public static final String sentSession ="sessionId";
	public static final String countPlmId = "plmId";	
	public static final String countPlmKey = "plmKey";
	public static final String countAdType = "adType";
	public static final String countAdinfoId = "adinfoId";
	public static final String countRetCode = "retCode";
	public static final String countRuntime ="Runtime";
	public static final String countSdkCode = "sdkCode";
	public static final String countErrorText = "errorText";
	public static final String countLabel = "label";
	public static final String countAdId = "adId";
	public static final String countRequestTime ="requestTime";
	
	// ad type
	public static final int typeBanner = 1;
	public static final int typePopup = 2;
	public static final int typeIcon = 3;
	public static final int typeFull = 4;
	
	
	// handler ref
	public static final int handlerRefreshBanner = 0;
	/**
	 * Negative codes mark failures and positive ones image-load steps, so the two groups must not
	 * overlap.
	 */
	public static final int handlerListCodeSucceed = -1;
	public static final int handlerListCodeFailed = -2;
	public static final int handlerIamgeFailed = -3;
	public static final int handlerNOFill = -4;
	/**
	 * Failure message text paired with the list-failed code.
	 */
	public static final String handlerListMessageFailed = "Network_Connection_Failed";
	public static final int handlerGetBannerPic = 1;
	public static final int handlerGetBannerIconPic = 2;
	public static final int handlerGetIconPic = 3;
	public static final int handlerGetIconPopPic = 4;
	public static final int handlerGetPopupPic = 5;
	public static final int handlerPopOnclick = 6;
	public static final int handlerGetFullIconPic = 7;
	public static final int handlerGetFullBackPic = 8;
	
	// const value
	public static final int saveAdOutTime = 24 * 60 * 60 * 1000;
	/**
	 * Retry limits; each allows 3 attempts before giving up.
	 */
	public static final int httpFailedTime = 3;
	public static final int loadImageFailedTime = 3;
	public static final int adFailedTime = 3;
	
	// ad content type  1、icon  2、 bannerpic 3、 png图弹窗
	public static final int BannerIcon = 1;
	public static final int BannerPic = 2;
	public static final int PopupPic = 3;
	public static final int PopupHtml5 = 4;
	public static final int Icon1Html5 = 5;
	public static final int Icon2Html5 = 6;
	public static final int Icon1Pic = 7;
	public static final int Icon2Pic = 8;
	public static final int FullScreen = 9;
	
	//周期状态  
		public static final int sessionInvalid = -5;
		public static final int sessionValid = 0;
		public static final int sessionOtherError = -6;
		
		public static final String sessionInvalidMessage = "sessionId_invalid";
}
