/*
 * Records one day of a sign-in log as separate year, month and day ints, plus a type code, a
 * whole-number coin amount and a flag that marks today.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class SignLog implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The date is three plain ints with no validation, so values outside calendar ranges are kept
	 * as given.
	 */
	private int year;
	private int month;
	private int day;
	private int type;
	private int coin;
	/**
	 * today defaults to false, so only an entry explicitly set through setToday reports true.
	 */
	private boolean today;

	public void setYear(int year) {
		this.year = year;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public boolean isToday() {
		return today;
	}

	public void setToday(boolean today) {
		this.today = today;
	}
}
