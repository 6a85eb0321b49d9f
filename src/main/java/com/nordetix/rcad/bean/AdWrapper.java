/*
 * Wraps one Ad together with the bookkeeping kept around it: task id and name, play time, request
 * and show timestamps, SDK indexes, a skip state and a filled flag. The constructor stamps the
 * request time in milliseconds, and getTimeFirstResult adds the request's consumed time to that
 * stamp. showAd, destroyAd and stopRefeshing pass straight through to the wrapped Ad and do
 * nothing while it is null.
 */
package com.nordetix.rcad.bean;

public class AdWrapper {

	private Ad ad;
	private int taskId;
	private String taskName;
	/**
	 * Starts at -1 and keeps that value until setPlayTime assigns one.
	 */
	private int playTime = -1;

	/**
	 * Each field below set to -1 keeps that value until its setter runs, so a reader sees -1 for
	 * anything not yet recorded.
	 */
	private long requestTimeAt = -1;
	private long reqConsumedTime = -1;
	private long lastSdkConsumedTime = -1;
	private int lastSdk = -1;
	private int skipSdk;
	private int remainedAd = -1;
	private long showTimeAt = -1;

	private AdState adState = AdState.NORMAL;
	private boolean isFilled;

    public enum AdState{
        /**正常*/
        NORMAL,
        /**跳过*/
        JUMP
    }

	public AdWrapper(Ad ad) {
		super();
		this.ad = ad;
		// Stamped here, so getFirstRequestTimeAt gives the construction time unless
		// setFirstRequestTimeAt overwrites it.
		this.requestTimeAt = System.currentTimeMillis();
	}

	public int getRemainedAd() {
		return remainedAd;
	}

	public void setRemainedAd(int remainedAd) {
		this.remainedAd = remainedAd;
	}

	public void showAd() {
		if (null != ad) {
			ad.showAd();
		}
	}

	public void destroyAd() {
		if (null != ad) {
			ad.destroyAd();
		}
	}

	public void stopRefeshing() {
		if (null != ad) {
			ad.stopRefreshing();
		}
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public int getPlayTime() {
		return playTime;
	}

	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}

	public long getFirstRequestTimeAt() {
		return requestTimeAt;
	}

	public void setFirstRequestTimeAt(long requestTimeAt) {
		this.requestTimeAt = requestTimeAt;
	}

	public long getReqConsumedTime() {
		return reqConsumedTime;
	}

	public void setReqConsumedTime(long consumeTime) {
		this.reqConsumedTime = consumeTime;
	}

	public int getSkipSdk() {
		return skipSdk;
	}

	public void setSkipSdk(int skipSdk) {
		this.skipSdk = skipSdk;
	}

	public Ad getAd() {
		return ad;
	}

	public void setAd(Ad ad) {
		this.ad = ad;
	}

	public AdState getAdState() {
		return adState;
	}

	public void setAdState(AdState adState) {
		this.adState = adState;
	}

	/**
	 * The sum is an absolute time, for example a request at 1000 with 250 consumed gives 1250.
	 * While reqConsumedTime is still -1, the result is one less than the request time.
	 */
	public long getTimeFirstResult() {
		return reqConsumedTime + requestTimeAt;
	}

	public long getShowTimeAt() {
		return showTimeAt;
	}

	public void setShowTimeAt(long showTimeAt) {
		this.showTimeAt = showTimeAt;
	}

	public long getLastSdkConsumedTime() {
		return lastSdkConsumedTime;
	}

	public int getLastSdk() {
		return lastSdk;
	}

	public void setLastSdk(int lastSdk) {
		this.lastSdk = lastSdk;
	}

	public void setLastSdkConsumedTime(long lastSdkConsumedTime) {
		this.lastSdkConsumedTime = lastSdkConsumedTime;
	}

	@Override
	public String toString() {
		return "AdWrapper [ad=" + ad + ", taskId=" + taskId + ", taskName=" + taskName + ", playTime=" + playTime
				+ ", requestTime=" + requestTimeAt + ", consumeTime=" + reqConsumedTime + ", skipSdk=" + skipSdk
				+ ", adState=" + adState + "]";
	}

	public boolean isFilled() {
		return isFilled;
	}

	public void setFilled(boolean isFilled) {
		this.isFilled = isFilled;
	}

}
