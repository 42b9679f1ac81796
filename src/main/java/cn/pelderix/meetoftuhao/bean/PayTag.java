package cn.pelderix.meetoftuhao.bean;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.io.Serializable;

public class PayTag implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private String description;
	private String icon;
	private String title;
	private String code;
	private String price;
	private String type = StringDecryptor.decrypt("");
	private Integer productId;
	private long orderParam;
	private String source;
	private long tagId;
	private String duration;
	private Boolean autoRenew;
	private Boolean vip;
	private String activityDesc;
	private String count;
	private String discount;
	private Integer fcoinType;
	private Boolean showPrepaid;

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIcon(String icon) {
		this.icon = icon;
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

	public Integer getProductId() {
		return productId;
	}

	public void setProductId(Integer productId) {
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

	public long getTagId() {
		return tagId;
	}

	public void setTagId(long tagId) {
		this.tagId = tagId;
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

	public String getActivityDesc() {
		return activityDesc;
	}

	public String getCount() {
		return count;
	}

	public String getDiscount() {
		return discount;
	}

	public Integer getFcoinType() {
		return fcoinType;
	}

	public Boolean getShowPrepaid() {
		return showPrepaid;
	}
}
