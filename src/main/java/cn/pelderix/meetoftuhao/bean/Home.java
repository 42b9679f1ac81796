/*
 * Gathers home screen data: title, subtitle, unread count, a topic list, a notice, an ad list and
 * a page of dynamics. Lists and nested objects are stored as the caller passes them, not copied,
 * so later changes to those lists show through here. Topics, ads and the unread count have only
 * setters in this class.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class Home implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String subtitle;
	private int unreadCount;
	private List<Topic> topics;
	private Notice notice;
	private List<Ad> ads;
	/**
	 * Paging state, such as the page number and the more-pages flag, lives in this nested object
	 * rather than on Home.
	 */
	private HomeDynamicList dynamicList;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public void setTopics(List<Topic> topics) {
		this.topics = topics;
	}

	public Notice getNotice() {
		return notice;
	}

	public void setNotice(Notice notice) {
		this.notice = notice;
	}

	public void setAds(List<Ad> ads) {
		this.ads = ads;
	}

	public HomeDynamicList getDynamicList() {
		return dynamicList;
	}

	public void setDynamicList(HomeDynamicList dynamicList) {
		this.dynamicList = dynamicList;
	}
}
