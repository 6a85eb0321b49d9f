package com.nordetix.rcad.view.bean;

/**
 * Plain holder for one ad entry; field names follow the JSON keys in JsonParam, and unset int
 * fields read as 0.
 */
public class ViewBean {
	private int adType;
	private String ad_id;
	private String adinfo_id;
	private String text;
	private String icon_url;
	private String link_url;
	private String icon_url1;
	private String icon_url2;
	/**
	 * Kept as an int flag, not a boolean, so any value the source supplies is held as is.
	 */
	private int is_pay;
	private String app_name;
	public String getApp_name() {
		return app_name;
	}
	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}
	public int getIs_pay() {
		return is_pay;
	}
	public void setIs_pay(int is_pay) {
		this.is_pay = is_pay;
	}
	/**
	 * Second alternate icon URL; stored independently of icon_url and icon_url1.
	 */
	public void setIcon_url2(String icon_url2) {
			this.icon_url2 = icon_url2;
		}
		public String getIcon_url2() {
			return icon_url2;
		}
		public String getIcon_url1() {
			return icon_url1;
		}
		public void setIcon_url1(String icon_url1) {
			this.icon_url1 = icon_url1;
		}
		
	public String getAdinfo_id() {
		return adinfo_id;
	}
	public void setAdinfo_id(String adinfo_id) {
		this.adinfo_id = adinfo_id;
	}
	public String getAd_id() {
		return ad_id;
	}
	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}
	public int getAdType() {
		return adType;
	}
	public void setAdType(int adType) {
		this.adType = adType;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getLink_url() {
		return link_url;
	}
	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}
	
	public String getIcon_url() {
		return icon_url;
	}
	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}
}
