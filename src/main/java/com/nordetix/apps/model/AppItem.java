package com.nordetix.apps.model;

/**
 * One of the maker's apps as the more-apps server lists it; the first four fields live in
 * AppRecord.
 */
public class AppItem extends AppRecord {

	/**
	 * Every field here comes from an optional key. A missing string is empty and a missing number
	 * is 0.
	 */
	private String detailUrl;

	private String description;

	private int level;

	/**
	 * Kept as the text the server sends, not as a number.
	 */
	private String price;

	private int commentCount;

	private String category;

	private int state;

	private String downloadUrl;

	public AppItem(int appId, String name, String packageName, String iconUrl,
			String detailUrl, String description, int level, String price,
			int commentCount, String category, int state, String downloadUrl) {
		super(appId, name, packageName, iconUrl);
		this.detailUrl = detailUrl;
		this.description = description;
		this.level = level;
		this.price = price;
		this.commentCount = commentCount;
		this.category = category;
		this.state = state;
		this.downloadUrl = downloadUrl;
	}

	public final String getDetailUrl() {
		return detailUrl;
	}

	public final String getDescription() {
		return description;
	}

	public final int getLevel() {
		return level;
	}

	public final String getPrice() {
		return price;
	}

	public final int getCommentCount() {
		return commentCount;
	}

	public final String getCategory() {
		return category;
	}

	public final int getState() {
		return state;
	}

	public final String getDownloadUrl() {
		return downloadUrl;
	}
}
