/*
 * Holds the items loaded so far for a paged list, plus the state needed for the next request.
 * addAll and replace take hasMore and cacheKey from the incoming page, while prepend adds items
 * only and leaves the paging state alone.
 */
package frame.base.bean;

import java.io.Serializable;
import java.util.Vector;

/**
 * 分页列表数据：当前已加载的条目和翻页状态
 */
public class PageList<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	// 下一页的请求参数(页码或游标), 适配器的getCacheKeyName()交给上拉加载
	public String cacheKey;

	// 条目
	private Vector<T> list = new Vector<T>();

	// 是否还有下一页
	private boolean hasMore;

	public Vector<T> getList() {
		return list;
	}

	public void setList(Vector<T> list) {
		this.list = list;
	}

	public boolean hasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	/**
	 * Stores the page number as text, so 3 becomes "3", in the same field that setOffset fills.
	 */
	public void setNextPage(int nextPage) {
		this.cacheKey = String.valueOf(nextPage);
	}

	public void setOffset(String offset) {
		this.cacheKey = offset;
	}

	public int size() {
		return list.size();
	}

	public boolean isEmpty() {
		return list.isEmpty();
	}

	public T get(int index) {
		return list.get(index);
	}

	public boolean remove(T item) {
		return list.remove(item);
	}

	public T remove(int index) {
		return list.remove(index);
	}

	/**
	 * 用另一页的数据替换当前数据
	 */
	public void replace(PageList<T> other) {
		// Clearing first and then reusing addAll means the incoming page's paging state replaces
		// the current one as well.
		list.clear();
		addAll(other);
	}

	/**
	 * 追加另一页的数据，翻页状态取新的一页
	 */
	public void addAll(PageList<T> other) {
		list.addAll(other.list);
		hasMore = other.hasMore;
		cacheKey = other.cacheKey;
	}

	/**
	 * 把另一页的数据插到最前面
	 */
	public void prepend(PageList<T> other) {
		list.addAll(0, other.list);
	}
}
