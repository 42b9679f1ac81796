/*
 * Serializable set of nullable Double price figures (original price, price, rate, VIP price,
 * express fee and tax rate); nothing is computed from them here.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Discount implements Serializable {
	private static final long serialVersionUID = 1L;

	private Double originalPrice;
	private Double price;
	private Double rate;
	private Double vipPrice;
	private Double expressFee;
	private Double taxRate;

	public void setOriginalPrice(Double originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	/**
	 * Returns null if rate was never set, so unboxing it to a double throws NullPointerException.
	 */
	public Double getRate() {
		return rate;
	}

	public void setRate(Double rate) {
		this.rate = rate;
	}

	public void setVipPrice(Double vipPrice) {
		this.vipPrice = vipPrice;
	}

	public void setExpressFee(Double expressFee) {
		this.expressFee = expressFee;
	}

	public void setTaxRate(Double taxRate) {
		this.taxRate = taxRate;
	}
}
