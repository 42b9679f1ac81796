/*
 * Abstract list adapter that shows a PageList and merges new pages into it by replacing, appending
 * or prepending. After each merge it removes items whose getItemKey value repeats, keeping the
 * last one, and refreshes the list view. If a cache key was given to the constructor, it also logs
 * and stores the whole list in DataCache under that key. Each merge does nothing while pageList is
 * null, and subclasses supply the item key.
 */
package frame.base;

import android.content.Context;
import android.widget.BaseAdapter;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.base.bean.PageList;
import frame.storage.DataCache;
import frame.storage.Logger;

import java.util.HashSet;
import java.util.Vector;

/**
 * 如果重复的判断需要去掉，需要提供 String getItemKey(T item)方法实现
 * 如果需要缓存功能，需要在构造时传入缓存的key
 */
public abstract class PageListAdapter<T> extends BaseAdapter {

	protected Context context;

	public PageList<T> pageList;

	private String cacheKey;

	public PageListAdapter(Context mContext, PageList<T> pageList) {
		this.pageList = pageList;
		this.context = mContext;
	}

	public PageListAdapter(Context mContext, PageList<T> pageList,
			String cacheKeyName) {
		this.pageList = pageList;
		this.context = mContext;
		this.cacheKey = cacheKeyName;
	}

	@Override
	public int getCount() {
		// Needs a non-null pageList; only the merge methods check for null.
		return pageList.size();
	}

	public T getPageItem(int position) {
		return pageList.get(position);
	}

	@Override
	public Object getItem(int position) {
		return pageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when items shift.
		return position;
	}

	public void replacePage(PageList<T> resList) {
		if (pageList != null) {
			pageList.replace(resList);
			removeDuplicates(resList);
			notifyDataSetChanged();
			if (cacheKey != null) {
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + cacheKey);
				// Stored after deduplication, so the cached list holds no repeated keys.
				DataCache.put(cacheKey, pageList);
			}
		}
	}

	public void appendPage(PageList<T> resList) {
		if (pageList != null) {
			pageList.addAll(resList);
			removeDuplicates(resList);
			notifyDataSetChanged();
			if (cacheKey != null) {
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + cacheKey);
				DataCache.put(cacheKey, pageList);
			}
		}
	}

	public void prependPage(PageList<T> resList) {
		if (pageList != null) {
			pageList.prepend(resList);
			removeDuplicates(resList);
			if (cacheKey != null) {
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + cacheKey);
				DataCache.put(cacheKey, pageList);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 去除集合重复数据（根据具体项的key比较，从后往前保留最后出现的项）
	 */
	public void removeDuplicates(PageList<T> apppendList) {
		// Deduplication runs only when the list is non-empty and its first item has a key; any
		// item with a null key is kept.
		if (pageList != null && pageList.size() > 0
				&& getItemKey(pageList.get(0)) != null) {
			HashSet<String> keys = new HashSet<String>();
			Vector<T> items = pageList.getList();
			// Walking from the end keeps the last occurrence of each key, and remove(i) leaves the
			// indexes still to visit unchanged. For keys [a, b, a]: i=2 keeps a, i=1 keeps b, i=0
			// drops the first a, leaving [b, a].
			for (int i = items.size() - 1; i >= 0; i--) {
				String key = getItemKey(items.get(i));
				if (key != null) {
					if (keys.contains(key)) {
						items.remove(i);
					} else {
						keys.add(key);
					}
				}
			}
		}
	}

	public abstract String getCacheKeyName();

	/**
	 * 获取用于去重的key
	 * 
	 * @param item
	 * 
	 * @return String
	 */
	public abstract String getItemKey(T item);

	public abstract String getIdentifier();
	
	public PageList<T> getPageList() {
		return pageList;
	}

	public void setPageList(PageList<T> pageList) {
		this.pageList = pageList;
	}
}
