/*
 * A recommended place: its id, name, category, address, image, creation time, coordinates,
 * description and a selected flag, all stored unchecked.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class RecommendPlace implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private String category;
	private String address;
	private String imageUrl;
	private long createTime;
	/**
	 * Boxed Double, so missing coordinates stay null and can be told apart from 0, 0; unboxing a
	 * null into a double throws NullPointerException.
	 */
	private Double latitude;
	private Double longitude;
	private String description;
	/**
	 * Defaults to false until setSelected is called.
	 */
	private boolean selected;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCategory(String category) {
		this.category = category;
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

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
