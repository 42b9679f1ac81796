/*
 * Collects what a personal home page shows for one user. It holds the User, an AppointmentMessage,
 * a Dynamic, pictures, gift pictures and counts, follow and block status, date ids and states, an
 * unlock price, audit statuses and a DateTheme. Nested objects and arrays are held by reference,
 * not copied. Level, remark and the two maximum counts have only setters here.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class PersonalHome implements Serializable {
	private static final long serialVersionUID = 1L;

	private User user;
	private AppointmentMessage date;
	private Dynamic dynamic;
	private List<Pic> pics;
	/**
	 * Starts as an empty array, so getGiftPics on a new object has length 0 rather than being
	 * null; the array is returned directly, so writing to its elements changes this object, and
	 * setGiftPics(null) can store null.
	 */
	private String[] giftPics = new String[0];
	/**
	 * Like followStatus, blockStatus and dateCount, this field is boxed but its setter takes an
	 * int, so it is null only before the first set; commentCount's setter takes an Integer and so
	 * can store null.
	 */
	private Integer giftCount;
	private Integer commentCount;
	private Integer followStatus;
	private Integer blockStatus;
	private int level;
	private String remark;
	private long dateId;
	private long dateState;
	/**
	 * A double that reads 0.0 until set.
	 */
	private double unlockPrice;
	private int payChatIconMax;
	private int threeDaysAgreeMaxNum;
	private Integer dateCount;
	private int dataAuditStatus;
	private int headAuditStatus;
	private DateTheme wantGo;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public AppointmentMessage getDate() {
		return date;
	}

	public void setDate(AppointmentMessage date) {
		this.date = date;
	}

	public Dynamic getDynamic() {
		return dynamic;
	}

	public void setDynamic(Dynamic dynamic) {
		this.dynamic = dynamic;
	}

	public List<Pic> getPics() {
		return pics;
	}

	public void setPics(List<Pic> pics) {
		this.pics = pics;
	}

	public String[] getGiftPics() {
		return giftPics;
	}

	public void setGiftPics(String[] giftPics) {
		this.giftPics = giftPics;
	}

	public Integer getGiftCount() {
		return giftCount;
	}

	public void setGiftCount(int giftCount) {
		this.giftCount = giftCount;
	}

	public void setCommentCount(Integer commentCount) {
		this.commentCount = commentCount;
	}

	public Integer getFollowStatus() {
		return followStatus;
	}

	public void setFollowStatus(int followStatus) {
		this.followStatus = followStatus;
	}

	public Integer getBlockStatus() {
		return blockStatus;
	}

	public void setBlockStatus(int blockStatus) {
		this.blockStatus = blockStatus;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public long getDateId() {
		return dateId;
	}

	public void setDateId(long dateId) {
		this.dateId = dateId;
	}

	public long getDateState() {
		return dateState;
	}

	public void setDateState(long dateState) {
		this.dateState = dateState;
	}

	public double getUnlockPrice() {
		return unlockPrice;
	}

	public void setUnlockPrice(double unlockPrice) {
		this.unlockPrice = unlockPrice;
	}

	public void setPayChatIconMax(int payChatIconMax) {
		this.payChatIconMax = payChatIconMax;
	}

	public void setThreeDaysAgreeMaxNum(int threeDaysAgreeMaxNum) {
		this.threeDaysAgreeMaxNum = threeDaysAgreeMaxNum;
	}

	public Integer getDateCount() {
		return dateCount;
	}

	public void setDateCount(int dateCount) {
		this.dateCount = dateCount;
	}

	public int getDataAuditStatus() {
		return dataAuditStatus;
	}

	public void setDataAuditStatus(int dataAuditStatus) {
		this.dataAuditStatus = dataAuditStatus;
	}

	public int getHeadAuditStatus() {
		return headAuditStatus;
	}

	public void setHeadAuditStatus(int headAuditStatus) {
		this.headAuditStatus = headAuditStatus;
	}

	public DateTheme getWantGo() {
		return wantGo;
	}

	public void setWantGo(DateTheme wantGo) {
		this.wantGo = wantGo;
	}
}
