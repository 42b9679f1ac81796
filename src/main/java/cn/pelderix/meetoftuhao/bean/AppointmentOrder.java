/*
 * Serializable order linking a User to an AppointmentMessage, with pay type, sequence, coupon id,
 * refund status and amount held in plain fields.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class AppointmentOrder implements Serializable {
	private static final long serialVersionUID = 1L;

	private User user;
	private AppointmentMessage appointment;
	private int payType;
	private int sequence;
	/**
	 * couponId starts at 0, not null, so getCouponId returns 0 until set; setCouponId(null) still
	 * stores null.
	 */
	private Integer couponId = 0;
	private int refundStatus;
	/**
	 * amount is a nullable Double that stays null until setAmount runs.
	 */
	private Double amount;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public AppointmentMessage getAppointment() {
		return appointment;
	}

	public void setAppointment(AppointmentMessage appointment) {
		this.appointment = appointment;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public Integer getCouponId() {
		return couponId;
	}

	public void setCouponId(Integer couponId) {
		this.couponId = couponId;
	}

	public void setRefundStatus(int refundStatus) {
		this.refundStatus = refundStatus;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}
}
