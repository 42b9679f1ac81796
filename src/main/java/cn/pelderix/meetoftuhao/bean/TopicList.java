/*
 * Holds one page of Topic entries with the page number and a flag saying whether further pages
 * exist.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicList implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty ArrayList, so callers can iterate without a null check. setTopics stores
	 * the caller's list itself rather than a copy, and may replace it with null.
	 */
	private List<Topic> topics = new ArrayList<Topic>();
	private boolean hasMore;
	private int page;

	public List<Topic> getTopics() {
		return topics;
	}

	public void setTopics(List<Topic> topics) {
		this.topics = topics;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
