/*
 * Serializable record of a place tied to a theme: name, address, image, description, remark and
 * two counters. Only themeId, name, address and imageUrl can be read back here; the other six
 * fields have setters only.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class WantGo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive long, so an unset theme id reads 0.
	 */
	private long themeId;
	private String category;
	private String name;
	private String address;
	private String imageUrl;
	private long createTime;
	private String description;
	private String remark;
	/**
	 * Int counters stored as given, with no check that they are non-negative or that one stays at
	 * most the other.
	 */
	private int wantCount;
	private int goneCount;

	public long getThemeId() {
		return themeId;
	}

	public void setThemeId(long themeId) {
		this.themeId = themeId;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setWantCount(int wantCount) {
		this.wantCount = wantCount;
	}

	public void setGoneCount(int goneCount) {
		this.goneCount = goneCount;
	}
}
