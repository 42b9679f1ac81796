/*
 * Serializable description of one purchasable VIP option: id, prices, texts, images, type codes
 * and flags. Ten fields, originalPrice, sort, subtitle, tip, iconUrl, imageUrl, type, status,
 * level and remark, have only setters. The rest can be read back.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class VipTag implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive long, so a tag whose id was never set reads 0 rather than null.
	 */
	private long tagId;
	/**
	 * Kept as double like price, so sums or differences can carry rounding noise, e.g. 0.3 - 0.1
	 * gives 0.19999999999999998; format before display.
	 */
	private double originalPrice;
	private double price;
	private String desc;
	private int sort;
	private String title;
	private String subtitle;
	private String tip;
	private String iconUrl;
	private String imageUrl;
	private int type;
	private int status;
	private int level;
	private String labelText;
	private String remark;
	/**
	 * An int, not a boolean; this class puts no limit on its values.
	 */
	private int autoRenew;
	private String buyText;
	private int duration;
	private int labelType;
	private int showType;
	private String typeDesc;
	/**
	 * Held as a String next to the numeric price, and nothing here derives it from price or
	 * duration.
	 */
	private String univalent;
	/**
	 * Free int code; its meaning is not fixed by this class.
	 */
	private int vipFlag;

	public long getTagId() {
		return tagId;
	}

	public void setTagId(long tagId) {
		this.tagId = tagId;
	}

	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getLabelText() {
		return labelText;
	}

	public void setLabelText(String labelText) {
		this.labelText = labelText;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getAutoRenew() {
		return autoRenew;
	}

	public void setAutoRenew(int autoRenew) {
		this.autoRenew = autoRenew;
	}

	public String getBuyText() {
		return buyText;
	}

	public void setBuyText(String buyText) {
		this.buyText = buyText;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getLabelType() {
		return labelType;
	}

	public void setLabelType(int labelType) {
		this.labelType = labelType;
	}

	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public String getTypeDesc() {
		return typeDesc;
	}

	public void setTypeDesc(String typeDesc) {
		this.typeDesc = typeDesc;
	}

	public String getUnivalent() {
		return univalent;
	}

	public void setUnivalent(String univalent) {
		this.univalent = univalent;
	}

	public int getVipFlag() {
		return vipFlag;
	}

	public void setVipFlag(int vipFlag) {
		this.vipFlag = vipFlag;
	}
}
