/*
 * Serializable topic entry with a long id, a name, an icon and a followed flag. It differs from
 * Topic by carrying that flag instead of a count.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Topics implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private String icon;
	/**
	 * followed is a primitive boolean, so a topic whose flag was never set reads as not followed.
	 */
	private boolean followed;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
	}
}
