/*
 * Serializable holder for an int id and three strings (app id, channel, account), each with a
 * plain getter and setter.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Agora implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	/**
	 * Values are stored as given; null and empty strings are accepted without checks.
	 */
	private String appId;
	private String channel;
	private String account;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
