/*
 * Describes a payable item. The name, description, icon, title, code, price, duration and discount
 * are strings, the product id and order parameter are longs, and the remaining flags are boxed
 * Booleans. Price and discount are text, so any arithmetic needs the caller to parse them first.
 */
package cn.pelderix.meetoftuhao.bean;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.io.Serializable;

public class PayTag implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String description;
	private String icon;
	private String title;
	private String code;
	private String price;
	/**
	 * Filled at construction from StringDecryptor.decrypt, so getType returns that call's result
	 * until setType replaces it.
	 */
	private String type = StringDecryptor.decrypt("");
	private long productId;
	private long orderParam;
	private String source;
	private String duration;
	/**
	 * autoRenew and vip have no initializer, so they are null until set, and unboxing either into
	 * a boolean throws NullPointerException.
	 */
	private Boolean autoRenew;
	private Boolean vip;
	private String discount;
	/**
	 * Starts as Boolean.FALSE, so getShowPrepaid on a new object can be unboxed without a null
	 * check; this class has no setter for it.
	 */
	private Boolean showPrepaid = false;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getProductId() {
		return productId;
	}

	public void setProductId(long productId) {
		this.productId = productId;
	}

	public long getOrderParam() {
		return orderParam;
	}

	public void setOrderParam(long orderParam) {
		this.orderParam = orderParam;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setAutoRenew(Boolean autoRenew) {
		this.autoRenew = autoRenew;
	}

	public void setVip(Boolean vip) {
		this.vip = vip;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public Boolean getShowPrepaid() {
		return showPrepaid;
	}
}
