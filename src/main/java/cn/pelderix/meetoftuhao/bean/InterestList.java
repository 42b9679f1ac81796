/*
 * One page of Interest entries with a total count, a more-pages flag and the last id on the page,
 * all stored unchecked.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class InterestList implements Serializable {
	private static final long serialVersionUID = 1L;

	private long totalCount;
	private boolean hasMore;
	/**
	 * Reads 0 until set, and nothing here derives it from the last entry in the list.
	 */
	private long lastId;
	private List<Interest> list;

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public long getLastId() {
		return lastId;
	}

	public void setLastId(long lastId) {
		this.lastId = lastId;
	}

	public List<Interest> getList() {
		return list;
	}

	public void setList(List<Interest> list) {
		this.list = list;
	}
}
