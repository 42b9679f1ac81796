/*
 * One page of dynamics with its page number and a flag for more pages; setters store values
 * unchecked, so hasMore is not compared with the list size.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class HomeDynamicList implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<Dynamic> dynamics;
	private int page;
	/**
	 * Defaults to false, so an object that was never filled in reports no further pages.
	 */
	private boolean hasMore;

	public List<Dynamic> getDynamics() {
		return dynamics;
	}

	public void setDynamics(List<Dynamic> dynamics) {
		this.dynamics = dynamics;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
}
