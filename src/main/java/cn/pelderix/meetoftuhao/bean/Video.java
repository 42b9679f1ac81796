/*
 * Serializable video record with an id, text, media links, timing and a selection flag. Only id,
 * description, url, thumbnail and selected have getters; the other five fields are set but not
 * read here.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Video implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Long, so it is null until set; compare ids with equals, because Long values outside
	 * the small cached range are separate objects for ==.
	 */
	private Long id;
	private String description;
	private String url;
	private String thumbnail;
	private long createTime;
	private int duration;
	private int scope;
	private int status;
	private String time;
	/**
	 * Not transient, so the selection state is serialized together with the data fields.
	 */
	private boolean selected;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setScope(int scope) {
		this.scope = scope;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
