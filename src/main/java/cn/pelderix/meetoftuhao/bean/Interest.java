/*
 * Records one interest entry: an id, the related User and a creation time.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Interest implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private User user;
	/**
	 * A primitive long that reads 0 when unset; the class does not fix its time unit.
	 */
	private long createTime;

	public void setId(long id) {
		this.id = id;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
