/*
 * Serializable holder for one sign-in entry: a title, a coin reward stored as a double, a day
 * count, a status code, an image URL and a tip. Each setter passes its value straight through.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Sign implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	/**
	 * coin is a double here, while SignLog keeps its coin as an int, so copying a value from this
	 * class into that one drops any fraction.
	 */
	private double coin;
	private int days;
	/**
	 * days and status are primitives, so an entry that was never filled in reports 0 for both
	 * instead of null.
	 */
	private int status;
	private String imageUrl;
	private String tip;

	public void setTitle(String title) {
		this.title = title;
	}

	public double getCoin() {
		return coin;
	}

	public void setCoin(double coin) {
		this.coin = coin;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}
}
