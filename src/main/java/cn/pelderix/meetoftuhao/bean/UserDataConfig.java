package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class UserDataConfig implements Serializable {
	private static final long serialVersionUID = 1L;

	private int userId;
	private Integer status;
	private int mode;
	private boolean enabled;
	private boolean vip;
	private boolean paymentHidden;
	private boolean initDeviceInfo;
	private int agreeCount;
	private int agreeLimit;
	private int replyCount;
	private int remainBookmarks;
	private int billingInterval;
	private int callDuration;
	private double callPrice;
	private int exchangeCodeSwitch;
	private int nearbyHeaderFlag;
	private int payMode;
	private int payScene;
	private int quickPayType;
	private int rechargeState;
	private int reminderSwitch;
	private List<Integer> reminderTimes;
	private int vipTipType;
	private int giftCount;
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
	private boolean canJoin;
	private boolean canScan;
	private boolean canPost;
	private boolean canExchange;
	private boolean forceUpdate;
	private int freeCouponCount;
	private int roomCouponCount;
	private int newCouponCount;
	private int presentCouponCount;
	private boolean couponRemind;
	private int couponActivity;
	private int greetLimit;
	private String greetText;
	private String vipGreetText;
	private String greetTip;
	private String messageTip;
	private String followTip;
	private String folderGreetTip;
	private String folderVisitTip;
	private String folderDateTip;
	private boolean hasCredit;
	private String creditExpireDate;
	private double creditAmount;
	private int creditLevel;
	private int groupLimit;
	private int replyLimit;
	private int freeChatLimit;
	private int freeChatCount;
	private int giftPromptSwitch;
	private boolean limitCountEnabled;
	private String unlockPromptText;
	private String chatUnlockPromptText;
	private String dateUnlockPromptText;
	private String giftPromptText;
	private String agreeDatePromptText;
	private String replyDatePromptText;
	private String tempPromptText;
	private int maxConversations;
	private int maxMessagesPerConversation;
	private boolean deleteEnabled;
	private boolean recallPopupEnabled;
	private int freeDateLimit;
	private int createdDateCount;
	private boolean needAudit;
	private Double createDatePrice;
	private Double replyDatePrice;
	private int replyLimitLevel;

	public int getUserId() {
		return userId;
	}

	public Integer getStatus() {
		return status;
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

	public boolean isPaymentHidden() {
		return paymentHidden;
	}

	public boolean initDeviceInfo() {
		return initDeviceInfo;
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

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public int getRemainBookmarks() {
		return remainBookmarks;
	}

	public int getBillingInterval() {
		return billingInterval;
	}

	public int getCallDuration() {
		return callDuration;
	}

	public double getCallPrice() {
		return callPrice;
	}

	public int getExchangeCodeSwitch() {
		return exchangeCodeSwitch;
	}

	public int getNearbyHeaderFlag() {
		return nearbyHeaderFlag;
	}

	public int getPayMode() {
		return payMode;
	}

	public int getPayScene() {
		return payScene;
	}

	public int getQuickPayType() {
		return quickPayType;
	}

	public int getRechargeState() {
		return rechargeState;
	}

	public int getReminderSwitch() {
		return reminderSwitch;
	}

	public List<Integer> getReminderTimes() {
		return reminderTimes;
	}

	public int getVipTipType() {
		return vipTipType;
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

	public int getFreeChatLimit() {
		return freeChatLimit;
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

	public boolean isLimitCountEnabled() {
		return limitCountEnabled;
	}

	public String getUnlockPromptText() {
		return unlockPromptText;
	}

	public String getChatUnlockPromptText() {
		return chatUnlockPromptText;
	}

	public String getDateUnlockPromptText() {
		return dateUnlockPromptText;
	}

	public String getGiftPromptText() {
		return giftPromptText;
	}

	public String getAgreeDatePromptText() {
		return agreeDatePromptText;
	}

	public String getReplyDatePromptText() {
		return replyDatePromptText;
	}

	public String getTempPromptText() {
		return tempPromptText;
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

	public boolean isRecallPopupEnabled() {
		return recallPopupEnabled;
	}

	public int getFreeDateLimit() {
		return freeDateLimit;
	}

	public int getCreatedDateCount() {
		return createdDateCount;
	}

	public void setCreatedDateCount(int createdDateCount) {
		this.createdDateCount = createdDateCount;
	}

	public boolean needAudit() {
		return needAudit;
	}

	public Double getCreateDatePrice() {
		return createDatePrice;
	}

	public Double getReplyDatePrice() {
		return replyDatePrice;
	}

	public int getReplyLimitLevel() {
		return replyLimitLevel;
	}
}
