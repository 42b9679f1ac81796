/*
 * Read-only access to a string array for WheelView. A null array becomes an empty one, so the
 * count is 0, and getItem throws on an out-of-range index.
 */
package cn.pelderix.meetoftuhao.view.wheel;

/**
 * 滚轮的字符串数组数据
 */
public class ArrayWheelAdapter {

	private String[] items;

	public ArrayWheelAdapter(String[] items) {
		this.items = items == null ? new String[0] : items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItem(int index) {
		return items[index];
	}
}
