package com.nordetix.rcad.config;

import com.nordetix.rcad.constants.AdType;

/**
 * Global Static configuration
 */

public class GlobalConfiguration {

	/** 广告展示 */
	public static class AdConfig {
		public static String sdkKey;

		public static String sdkVersion = null;
		
		/**
		 * Null until assigned; the boxed Integer keeps "not set" apart from any real id.
		 */
		public static Integer appId = null;

		/** banner广告类型展示时间，默认60秒 */
		public static int defBannerPlayTime = 60;
		/** icon广告类型展示时间 */
		public static int defIconPlayTime = Integer.MAX_VALUE - 10;
		/** popup广告类型展示时间 */
		public static int defPopupPlayTime = Integer.MAX_VALUE - 10;
		
		/**
		 * 根据广告类型得到默认的广告时间
		 * 
		 * @param type 广告类型
		 * @return 默认的广告时间
		 */
		public static int getDefaultPlayTime(AdType type) {
			// BANNER, ICON and POPUP (with FULLSCREEN) read their configurable fields; any other
			// type gets Integer.MAX_VALUE - 10.
			int playTime;
			// A null type throws NullPointerException from the switch.
			switch (type) {
			case BANNER:
				playTime = defBannerPlayTime;
				break;
			case ICON:
				playTime = defIconPlayTime;
				break;
			case POPUP:
			case FULLSCREEN:
				playTime = defPopupPlayTime;
				break;
			default:
				playTime = Integer.MAX_VALUE - 10;
				break;
			}
			return playTime;
		}
		
	}

	/** RC后台 配置 */
	public static class NordetixAdConfig {
		/** RC后台 配置刷新时间间隔，单位s*/
		public static int refreshTimeLimit = 24 * 60 * 60;
		
	}
	
	/** Log 输出 */
	public static class LogConfig {
		/** 默认LOG 标志 */
		public static String DEFAULT_TAG = "RcAd";
		/** 默认LOG前缀 */
		public static String DEFAULT_PREFIX = "[Platform-Management] ";
		/** gobal log 开关 */
		public static boolean GOBAL_LOG_FLAG = true;
		/** LOG 输出级别 */
		public static int LOG_LEVEL = 2;
		/** LOG 输出位置*/
		public static boolean LOG_WITH_POSTION = true;
	}
	
	/** 网络配置 */
	public static class NetworkConfig {
		/** 重试次数 */
		public static int RETRY_COUNT = 0;
		/** 重试间隔 单位ms */
		public static int RETRY_DELAY = 200;
		/** 连接超时 单位ms */
		public static int CONN_TIMEOUT = 1000 * 10;
		/** 读取超时 单位ms */
		public static int READ_TIMEOUT = 1000 * 10;
	}

}
