/*
 * Serializable advertisement record with image and link URLs, title, start and end times, plus id,
 * sort and type; it is carried as the advertisement field of AppointmentMessage.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Ad implements Serializable {
	/**
	 * Fixed at 1L; changing it stops Ad objects serialized earlier from deserializing.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String imageUrl;
	private String linkUrl;
	private int sort;
	private String title;
	private int type;
	/**
	 * Times are kept as strings exactly as set; nothing here parses them.
	 */
	private String startTime;
	private String endTime;

	public void setId(int id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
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

	public void setType(int type) {
		this.type = type;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
