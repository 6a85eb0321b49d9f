/*
 * Serializable holder of an app's id, name, package name and icon URL, set once in the
 * constructor; the class offers no setters and its getters are final.
 */
package com.nordetix.apps.model;

import java.io.Serializable;

public class AppRecord implements Serializable {

	private int appId;
	
	private String name;
	
	private String packageName;
	
	private String iconUrl;

	public AppRecord(int appId, String name, String packageName, String iconUrl) {
		this.appId = appId;
		this.name = name;
		this.packageName = packageName;
		this.iconUrl = iconUrl;
	}

	public final int getAppId() {
		return appId;
	}

	public final String getName() {
		return name;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final String getIconUrl() {
		return iconUrl;
	}

	
}
