/*
 * Holds one page of DateTheme entries together with the page number and a flag saying whether more
 * pages follow.
 */
package cn.pelderix.meetoftuhao.bean;

import frame.base.bean.PageList;
import java.io.Serializable;

public class ThemeList implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts as a new PageList, so getThemes returns non-null until setThemes replaces it,
	 * possibly with null.
	 */
	private PageList<DateTheme> themes = new PageList<DateTheme>();
	private boolean hasMore;
	private int page;

	public PageList<DateTheme> getThemes() {
		return themes;
	}

	public void setThemes(PageList<DateTheme> themes) {
		this.themes = themes;
	}

	/**
	 * The method is named hasMore rather than isHasMore, so it lacks the JavaBeans is/get prefix
	 * and bean introspection does not treat it as a getter.
	 */
	public boolean hasMore() {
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
