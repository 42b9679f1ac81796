/*
 * Describes one picture or media item. It holds an id, the id of its dynamic, four URLs, a path, a
 * time both as text and as a long, size and dimensions, a duration, status, sort, scope and type
 * codes, a selected flag, and praise and comment counts. Values are stored unchecked.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Pic implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	/**
	 * A Long starting at 0L, so getDynamicId on a new Pic returns 0 rather than null; only
	 * setDynamicId(null) makes it null.
	 */
	private Long dynamicId = 0L;
	/**
	 * url, originalUrl, bigPicUrl and smallPicUrl are set one by one, and none is derived from
	 * another, so setting one leaves the rest null.
	 */
	private String url;
	private String originalUrl;
	private String path;
	/**
	 * The time text and createTime are separate fields, and nothing here keeps them in step.
	 */
	private String time;
	private long createTime;
	private int width;
	private int height;
	private int size;
	private int duration;
	private int status;
	private int sort;
	private int scope;
	private int type;
	/**
	 * A plain state flag; it is not transient, so it is serialized with the picture.
	 */
	private boolean selected;
	private int praiseNum;
	private int commentNum;
	private String bigPicUrl;
	private String smallPicUrl;
	private String picInfo;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Long getDynamicId() {
		return dynamicId;
	}

	public void setDynamicId(Long dynamicId) {
		this.dynamicId = dynamicId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setScope(int scope) {
		this.scope = scope;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public String getBigPicUrl() {
		return bigPicUrl;
	}

	public void setBigPicUrl(String bigPicUrl) {
		this.bigPicUrl = bigPicUrl;
	}

	public String getSmallPicUrl() {
		return smallPicUrl;
	}

	public void setSmallPicUrl(String smallPicUrl) {
		this.smallPicUrl = smallPicUrl;
	}

	public String getPicInfo() {
		return picInfo;
	}

	public void setPicInfo(String picInfo) {
		this.picInfo = picInfo;
	}
}
