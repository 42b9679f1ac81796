/*
 * Serializable set of per-user configuration: feature switches, mode codes, prices, counters and
 * limits, coupon counts and prompt texts. Each accessor reads or writes one field with no
 * validation or derived logic, so callers must enforce any relation between a count and its limit.
 * Primitive fields default to 0 or false and strings to null. status is the only boxed Integer,
 * reminderTimes starts null, and the two date prices start at 0.0.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class UserDataConfig implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * userId is an int here but a Long in User, so converting a larger id by cast truncates. For
	 * example, (int) 2147483648L gives -2147483648.
	 */
	private int userId;
	/**
	 * status is boxed and getStatus returns it unchanged, so unboxing a missing value throws
	 * NullPointerException.
	 */
	private Integer status;
	private int mode;
	/**
	 * enabled, vip, paymentHidden and initDeviceInfo read false when never set.
	 */
	private boolean enabled;
	private boolean vip;
	private boolean paymentHidden;
	private boolean initDeviceInfo;
	/**
	 * agreeCount and agreeLimit are independent fields. A count above the limit is kept as given,
	 * and nothing here compares the two.
	 */
	private int agreeCount;
	private int agreeLimit;
	private int replyCount;
	private int remainBookmarks;
	private int billingInterval;
	private int callDuration;
	/**
	 * callPrice is a double, so values derived from it carry binary rounding. For example, 0.1 * 3
	 * yields 0.30000000000000004.
	 */
	private double callPrice;
	private int exchangeCodeSwitch;
	private int nearbyHeaderFlag;
	private int payMode;
	private int payScene;
	private int quickPayType;
	private int rechargeState;
	private int reminderSwitch;
	/**
	 * reminderTimes has no initializer, and setReminderTimes stores the caller's list itself, so
	 * later edits to that list show through getReminderTimes.
	 */
	private List<Integer> reminderTimes;
	private int vipTipType;
	private int giftCount;
	/**
	 * channel and the fields from menuVisibility to friendMode, except mode, are written through
	 * setters but have no getter in this class.
	 */
	private String channel;
	private int menuVisibility;
	private int verifyMode;
	private double viewPrice;
	private int rewardMode;
	private double sharePrice;
	private double lessonPrice;
	private int orderMode;
	private int publishMode;
	private int launchMode;
	private int friendMode;
	/**
	 * canJoin, canScan, canPost, canExchange and forceUpdate all default to false.
	 */
	private boolean canJoin;
	private boolean canScan;
	private boolean canPost;
	private boolean canExchange;
	private boolean forceUpdate;
	/**
	 * The four coupon counts are ints that default to 0, and no setter rejects negative values.
	 */
	private int freeCouponCount;
	private int roomCouponCount;
	private int newCouponCount;
	private int presentCouponCount;
	private boolean couponRemind;
	private int couponActivity;
	private int greetLimit;
	/**
	 * The greeting and tip strings start null, so any caller that displays them must handle null.
	 */
	private String greetText;
	private String vipGreetText;
	private String greetTip;
	private String messageTip;
	private String followTip;
	private String folderGreetTip;
	private String folderVisitTip;
	private String folderDateTip;
	private boolean hasCredit;
	/**
	 * creditExpireDate is a plain string, so no date parsing or expiry check happens here.
	 */
	private String creditExpireDate;
	private double creditAmount;
	private int creditLevel;
	private int groupLimit;
	private int replyLimit;
	/**
	 * freeChatLimit and freeChatCount are stored separately, so any remaining allowance is left to
	 * callers. For example, a limit of 5 and a count of 2 leave 3, and nothing stops the count
	 * exceeding the limit.
	 */
	private int freeChatLimit;
	private int freeChatCount;
	private int giftPromptSwitch;
	/**
	 * limitCountEnabled defaults to false, so the flag is off unless setLimitCountEnabled turns it
	 * on.
	 */
	private boolean limitCountEnabled;
	private String unlockPromptText;
	/**
	 * The prompt text fields hold whatever text the setters receive and start null.
	 */
	private String chatUnlockPromptText;
	private String dateUnlockPromptText;
	private String giftPromptText;
	private String agreeDatePromptText;
	private String replyDatePromptText;
	private String tempPromptText;
	/**
	 * maxConversations and maxMessagesPerConversation default to 0 when never set, and no minimum
	 * is enforced.
	 */
	private int maxConversations;
	private int maxMessagesPerConversation;
	private boolean deleteEnabled;
	private boolean recallPopupEnabled;
	/**
	 * freeDateLimit and createdDateCount are separate counters with no relation checked between
	 * them.
	 */
	private int freeDateLimit;
	private int createdDateCount;
	private boolean needAudit;
	/**
	 * createDatePrice and replyDatePrice start at 0.0, so a fresh object reports zero prices. A
	 * setter called with null stores null, and unboxing that later throws.
	 */
	private Double createDatePrice = 0.0;
	private Double replyDatePrice = 0.0;
	/**
	 * replyLimitLevel is a primitive int that reads 0 when unset, independent of replyLimit.
	 */
	private int replyLimitLevel;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public int getMode() {
		return mode;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isVip() {
		return vip;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}

	public boolean isPaymentHidden() {
		return paymentHidden;
	}

	public void setPaymentHidden(boolean paymentHidden) {
		this.paymentHidden = paymentHidden;
	}

	/**
	 * Named like an action, but it only returns the stored flag and performs no initialization.
	 * Like needAudit, it lacks an is/get prefix, so JavaBeans introspection does not see it as a
	 * getter.
	 */
	public boolean initDeviceInfo() {
		return initDeviceInfo;
	}

	public void setInitDeviceInfo(boolean initDeviceInfo) {
		this.initDeviceInfo = initDeviceInfo;
	}

	public int getAgreeCount() {
		return agreeCount;
	}

	public void setAgreeCount(int agreeCount) {
		this.agreeCount = agreeCount;
	}

	public int getAgreeLimit() {
		return agreeLimit;
	}

	public void setAgreeLimit(int agreeLimit) {
		this.agreeLimit = agreeLimit;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public int getRemainBookmarks() {
		return remainBookmarks;
	}

	public void setRemainBookmarks(int remainBookmarks) {
		this.remainBookmarks = remainBookmarks;
	}

	public int getBillingInterval() {
		return billingInterval;
	}

	public void setBillingInterval(int billingInterval) {
		this.billingInterval = billingInterval;
	}

	public int getCallDuration() {
		return callDuration;
	}

	public void setCallDuration(int callDuration) {
		this.callDuration = callDuration;
	}

	public double getCallPrice() {
		return callPrice;
	}

	public void setCallPrice(double callPrice) {
		this.callPrice = callPrice;
	}

	public int getExchangeCodeSwitch() {
		return exchangeCodeSwitch;
	}

	public void setExchangeCodeSwitch(int exchangeCodeSwitch) {
		this.exchangeCodeSwitch = exchangeCodeSwitch;
	}

	public int getNearbyHeaderFlag() {
		return nearbyHeaderFlag;
	}

	public void setNearbyHeaderFlag(int nearbyHeaderFlag) {
		this.nearbyHeaderFlag = nearbyHeaderFlag;
	}

	public int getPayMode() {
		return payMode;
	}

	public void setPayMode(int payMode) {
		this.payMode = payMode;
	}

	public int getPayScene() {
		return payScene;
	}

	public int getQuickPayType() {
		return quickPayType;
	}

	public void setQuickPayType(int quickPayType) {
		this.quickPayType = quickPayType;
	}

	public int getRechargeState() {
		return rechargeState;
	}

	public void setRechargeState(int rechargeState) {
		this.rechargeState = rechargeState;
	}

	public int getReminderSwitch() {
		return reminderSwitch;
	}

	/**
	 * Returns the stored list itself, or null, rather than a copy, so callers that modify it
	 * change this configuration.
	 */
	public List<Integer> getReminderTimes() {
		return reminderTimes;
	}

	public int getVipTipType() {
		return vipTipType;
	}

	public void setVipTipType(int vipTipType) {
		this.vipTipType = vipTipType;
	}

	public int getGiftCount() {
		return giftCount;
	}

	public void setGiftCount(int giftCount) {
		this.giftCount = giftCount;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setMenuVisibility(int menuVisibility) {
		this.menuVisibility = menuVisibility;
	}

	public void setVerifyMode(int verifyMode) {
		this.verifyMode = verifyMode;
	}

	public void setViewPrice(double viewPrice) {
		this.viewPrice = viewPrice;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setRewardMode(int rewardMode) {
		this.rewardMode = rewardMode;
	}

	public void setSharePrice(double sharePrice) {
		this.sharePrice = sharePrice;
	}

	public void setLessonPrice(double lessonPrice) {
		this.lessonPrice = lessonPrice;
	}

	public void setOrderMode(int orderMode) {
		this.orderMode = orderMode;
	}

	public void setPublishMode(int publishMode) {
		this.publishMode = publishMode;
	}

	public void setLaunchMode(int launchMode) {
		this.launchMode = launchMode;
	}

	public void setFriendMode(int friendMode) {
		this.friendMode = friendMode;
	}

	public void setMaxConversations(int maxConversations) {
		this.maxConversations = maxConversations;
	}

	public void setMaxMessagesPerConversation(int maxMessagesPerConversation) {
		this.maxMessagesPerConversation = maxMessagesPerConversation;
	}

	public void setCanJoin(boolean canJoin) {
		this.canJoin = canJoin;
	}

	public void setCanScan(boolean canScan) {
		this.canScan = canScan;
	}

	public void setCanPost(boolean canPost) {
		this.canPost = canPost;
	}

	public void setCanExchange(boolean canExchange) {
		this.canExchange = canExchange;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public void setFreeCouponCount(int freeCouponCount) {
		this.freeCouponCount = freeCouponCount;
	}

	public void setRoomCouponCount(int roomCouponCount) {
		this.roomCouponCount = roomCouponCount;
	}

	public void setNewCouponCount(int newCouponCount) {
		this.newCouponCount = newCouponCount;
	}

	public void setPresentCouponCount(int presentCouponCount) {
		this.presentCouponCount = presentCouponCount;
	}

	public void setCouponRemind(boolean couponRemind) {
		this.couponRemind = couponRemind;
	}

	public void setCouponActivity(int couponActivity) {
		this.couponActivity = couponActivity;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setReminderSwitch(int reminderSwitch) {
		this.reminderSwitch = reminderSwitch;
	}

	public void setReminderTimes(List<Integer> reminderTimes) {
		this.reminderTimes = reminderTimes;
	}

	public void setPayScene(int payScene) {
		this.payScene = payScene;
	}

	public void setGreetLimit(int greetLimit) {
		this.greetLimit = greetLimit;
	}

	public void setGreetText(String greetText) {
		this.greetText = greetText;
	}

	public void setVipGreetText(String vipGreetText) {
		this.vipGreetText = vipGreetText;
	}

	public void setGreetTip(String greetTip) {
		this.greetTip = greetTip;
	}

	public void setMessageTip(String messageTip) {
		this.messageTip = messageTip;
	}

	public void setFollowTip(String followTip) {
		this.followTip = followTip;
	}

	public void setFolderGreetTip(String folderGreetTip) {
		this.folderGreetTip = folderGreetTip;
	}

	public void setFolderVisitTip(String folderVisitTip) {
		this.folderVisitTip = folderVisitTip;
	}

	public void setFolderDateTip(String folderDateTip) {
		this.folderDateTip = folderDateTip;
	}

	public void setHasCredit(boolean hasCredit) {
		this.hasCredit = hasCredit;
	}

	public void setCreditExpireDate(String creditExpireDate) {
		this.creditExpireDate = creditExpireDate;
	}

	public void setCreditAmount(double creditAmount) {
		this.creditAmount = creditAmount;
	}

	public void setCreditLevel(int creditLevel) {
		this.creditLevel = creditLevel;
	}

	public void setGroupLimit(int groupLimit) {
		this.groupLimit = groupLimit;
	}

	public int getReplyLimit() {
		return replyLimit;
	}

	public void setReplyLimit(int replyLimit) {
		this.replyLimit = replyLimit;
	}

	public int getFreeChatLimit() {
		return freeChatLimit;
	}

	public void setFreeChatLimit(int freeChatLimit) {
		this.freeChatLimit = freeChatLimit;
	}

	public int getFreeChatCount() {
		return freeChatCount;
	}

	public void setFreeChatCount(int freeChatCount) {
		this.freeChatCount = freeChatCount;
	}

	public int getGiftPromptSwitch() {
		return giftPromptSwitch;
	}

	public void setGiftPromptSwitch(int giftPromptSwitch) {
		this.giftPromptSwitch = giftPromptSwitch;
	}

	public boolean isLimitCountEnabled() {
		return limitCountEnabled;
	}

	public void setLimitCountEnabled(boolean limitCountEnabled) {
		this.limitCountEnabled = limitCountEnabled;
	}

	public String getUnlockPromptText() {
		return unlockPromptText;
	}

	public void setUnlockPromptText(String unlockPromptText) {
		this.unlockPromptText = unlockPromptText;
	}

	public String getChatUnlockPromptText() {
		return chatUnlockPromptText;
	}

	public void setChatUnlockPromptText(String chatUnlockPromptText) {
		this.chatUnlockPromptText = chatUnlockPromptText;
	}

	public String getDateUnlockPromptText() {
		return dateUnlockPromptText;
	}

	public void setDateUnlockPromptText(String dateUnlockPromptText) {
		this.dateUnlockPromptText = dateUnlockPromptText;
	}

	public String getGiftPromptText() {
		return giftPromptText;
	}

	public void setGiftPromptText(String giftPromptText) {
		this.giftPromptText = giftPromptText;
	}

	public String getAgreeDatePromptText() {
		return agreeDatePromptText;
	}

	public void setAgreeDatePromptText(String agreeDatePromptText) {
		this.agreeDatePromptText = agreeDatePromptText;
	}

	public String getReplyDatePromptText() {
		return replyDatePromptText;
	}

	public void setReplyDatePromptText(String replyDatePromptText) {
		this.replyDatePromptText = replyDatePromptText;
	}

	public String getTempPromptText() {
		return tempPromptText;
	}

	public void setTempPromptText(String tempPromptText) {
		this.tempPromptText = tempPromptText;
	}

	public int getMaxConversations() {
		return maxConversations;
	}

	public int getMaxMessagesPerConversation() {
		return maxMessagesPerConversation;
	}

	public boolean isDeleteEnabled() {
		return deleteEnabled;
	}

	public void setDeleteEnabled(boolean deleteEnabled) {
		this.deleteEnabled = deleteEnabled;
	}

	public boolean isRecallPopupEnabled() {
		return recallPopupEnabled;
	}

	public void setRecallPopupEnabled(boolean recallPopupEnabled) {
		this.recallPopupEnabled = recallPopupEnabled;
	}

	public int getFreeDateLimit() {
		return freeDateLimit;
	}

	public void setFreeDateLimit(int freeDateLimit) {
		this.freeDateLimit = freeDateLimit;
	}

	public int getCreatedDateCount() {
		return createdDateCount;
	}

	public void setCreatedDateCount(int createdDateCount) {
		this.createdDateCount = createdDateCount;
	}

	/**
	 * Only returns the stored flag; the missing is/get prefix keeps bean introspection from
	 * treating it as a property getter.
	 */
	public boolean needAudit() {
		return needAudit;
	}

	public void setNeedAudit(boolean needAudit) {
		this.needAudit = needAudit;
	}

	/**
	 * Returns 0.0 unless a setter replaced the initial value, possibly with null.
	 */
	public Double getCreateDatePrice() {
		return createDatePrice;
	}

	public void setCreateDatePrice(Double createDatePrice) {
		this.createDatePrice = createDatePrice;
	}

	public Double getReplyDatePrice() {
		return replyDatePrice;
	}

	public void setReplyDatePrice(Double replyDatePrice) {
		this.replyDatePrice = replyDatePrice;
	}

	public int getReplyLimitLevel() {
		return replyLimitLevel;
	}

	public void setReplyLimitLevel(int replyLimitLevel) {
		this.replyLimitLevel = replyLimitLevel;
	}
}
