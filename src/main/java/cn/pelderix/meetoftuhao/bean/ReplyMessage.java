/*
 * Holds one reply record: the replying User, a Goods entry, text content, status codes, time
 * strings, a money amount and an optional AppointmentMessage. Every setter stores its value as
 * given, with no checks or conversion. Several fields can be written here but have no getter in
 * this class.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class ReplyMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	private User user;
	private Goods goods;
	private String replyId;
	private String content;
	/**
	 * type, status and count are boxed Integers, so they stay null when never set, and unboxing
	 * such a null into an int throws NullPointerException.
	 */
	private Integer type;
	/**
	 * createTime and expireTime are plain strings, so this class does no date parsing or time-zone
	 * handling.
	 */
	private String createTime;
	private Integer status;
	private String address;
	private Integer count;
	/**
	 * distance and amount are nullable Doubles, so callers must check for null before doing
	 * arithmetic on them.
	 */
	private Double distance;
	/**
	 * readFlag and position are primitives, so they read as 0 instead of null when never set, and
	 * 0 cannot be told apart from a missing value.
	 */
	private int readFlag;
	private String extra;
	private int position;
	private Double amount;
	/**
	 * The AppointmentMessage is held by reference and starts null, so getAppointment returns null
	 * unless a setter supplied one.
	 */
	private AppointmentMessage appointment;
	private Integer refundStatus;
	private String expireTime;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Goods getGoods() {
		return goods;
	}

	public void setGoods(Goods goods) {
		this.goods = goods;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public AppointmentMessage getAppointment() {
		return appointment;
	}

	public void setAppointment(AppointmentMessage appointment) {
		this.appointment = appointment;
	}

	public Integer getRefundStatus() {
		return refundStatus;
	}

	public void setRefundStatus(Integer refundStatus) {
		this.refundStatus = refundStatus;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}
}
