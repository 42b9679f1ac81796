/*
 * A gift item with an id, a name, an icon URL, a whole-number price, a selected flag and a count.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Present implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String iconUrl;
	private int price;
	private boolean selected;
	/**
	 * Reads 0 until set, and no total is held here, so a price of 10 with a count of 3 stays as
	 * two values rather than 30.
	 */
	private int count;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getCount() {
		return count;
	}
}
