/*
 * Serializable coupon record with a long id, a name, an int amount and an int minimum amount, type
 * and status codes, a description and an expiry held as a long.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class UserCashCoupon implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	/**
	 * amount and minAmount are ints, so fractional values cannot be held here, unlike the Double
	 * amounts used in ReplyMessage.
	 */
	private int amount;
	private int type;
	private int status;
	private String description;
	/**
	 * expireTime is a primitive long that defaults to 0 when never set, and this class does not
	 * fix its unit.
	 */
	private long expireTime;
	/**
	 * Nothing here checks that amount and minAmount relate in any way, so any pairing of values is
	 * stored as given.
	 */
	private int minAmount;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public void setMinAmount(int minAmount) {
		this.minAmount = minAmount;
	}
}
