/*
 * Serializable holder for per-user counters, on/off flags, limits and prices, filled through
 * setters. Eleven fields, count through signed, have getters; the fourteen from dailyLimit to
 * tabIndex have only setters, so within this class they can be written but never read back.
 * Nothing here checks ranges or relations between fields.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class UserInfo2 implements Serializable {
	/**
	 * Fixed at 1, so data serialized before a field is added or removed still reads back; a field
	 * missing from the stream keeps its Java default (0, false or 0.0).
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Plain int with no lower bound; an unset count reads 0 and a negative value is stored as
	 * given.
	 */
	private int count;
	private int dateNewsCount;
	private int followNewsCount;
	private int mineNewsCount;
	private boolean noticeEnabled;
	private boolean newGift;
	private boolean enabled;
	private boolean gainFcoinRead;
	private boolean publishBadgeShown;
	private boolean signPromptShown;
	private boolean signed;
	private int dailyLimit;
	/**
	 * Held as double, so arithmetic on it can show binary rounding, e.g. 0.1 + 0.2 gives
	 * 0.30000000000000004.
	 */
	private double discount;
	private boolean entryShown;
	private int freeLimit;
	private boolean hasNewNotice;
	private int level;
	/**
	 * Stored exactly as passed; no setter compares it with minInterval.
	 */
	private int maxInterval;
	private int minInterval;
	private boolean payEnabled;
	private double price;
	private boolean promptShown;
	private boolean reviewMode;
	private int rewardLimit;
	private int tabIndex;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getDateNewsCount() {
		return dateNewsCount;
	}

	public void setDateNewsCount(int dateNewsCount) {
		this.dateNewsCount = dateNewsCount;
	}

	public int getFollowNewsCount() {
		return followNewsCount;
	}

	public void setFollowNewsCount(int followNewsCount) {
		this.followNewsCount = followNewsCount;
	}

	public int getMineNewsCount() {
		return mineNewsCount;
	}

	public void setMineNewsCount(int mineNewsCount) {
		this.mineNewsCount = mineNewsCount;
	}

	/**
	 * Uses a get prefix for a boolean, so callers must look for getNoticeEnabled rather than
	 * isNoticeEnabled.
	 */
	public boolean getNoticeEnabled() {
		return noticeEnabled;
	}

	public void setNoticeEnabled(boolean noticeEnabled) {
		this.noticeEnabled = noticeEnabled;
	}

	/**
	 * Named with has rather than get or is, so tools that find properties by accessor name do not
	 * see a newGift property; serializers that read fields still do.
	 */
	public boolean hasNewGift() {
		return newGift;
	}

	public void setNewGift(boolean newGift) {
		this.newGift = newGift;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isGainFcoinRead() {
		return gainFcoinRead;
	}

	public void setGainFcoinRead(boolean gainFcoinRead) {
		this.gainFcoinRead = gainFcoinRead;
	}

	public boolean isPublishBadgeShown() {
		return publishBadgeShown;
	}

	public void setPublishBadgeShown(boolean publishBadgeShown) {
		this.publishBadgeShown = publishBadgeShown;
	}

	public boolean isSignPromptShown() {
		return signPromptShown;
	}

	public void setSignPromptShown(boolean signPromptShown) {
		this.signPromptShown = signPromptShown;
	}

	public boolean isSigned() {
		return signed;
	}

	public void setSigned(boolean signed) {
		this.signed = signed;
	}

	public void setDailyLimit(int dailyLimit) {
		this.dailyLimit = dailyLimit;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public void setEntryShown(boolean entryShown) {
		this.entryShown = entryShown;
	}

	public void setFreeLimit(int freeLimit) {
		this.freeLimit = freeLimit;
	}

	public void setHasNewNotice(boolean hasNewNotice) {
		this.hasNewNotice = hasNewNotice;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setMaxInterval(int maxInterval) {
		this.maxInterval = maxInterval;
	}

	public void setMinInterval(int minInterval) {
		this.minInterval = minInterval;
	}

	public void setPayEnabled(boolean payEnabled) {
		this.payEnabled = payEnabled;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setPromptShown(boolean promptShown) {
		this.promptShown = promptShown;
	}

	public void setReviewMode(boolean reviewMode) {
		this.reviewMode = reviewMode;
	}

	public void setRewardLimit(int rewardLimit) {
		this.rewardLimit = rewardLimit;
	}

	public void setTabIndex(int tabIndex) {
		this.tabIndex = tabIndex;
	}
}
