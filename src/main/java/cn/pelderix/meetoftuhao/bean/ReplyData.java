/*
 * Pairs a list of User entries with one ReplyMessage so both travel as a single Serializable
 * value. Neither field has an initializer, so each getter returns null until its setter runs.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class ReplyData implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The list passed to setUsers is stored as the same reference, so later changes made through
	 * the caller's list show up here.
	 */
	private List<User> users;
	private ReplyMessage replyInfo;

	public List<User> getUsers() {
		return users;
	}

	public void setUsers(List<User> users) {
		this.users = users;
	}

	public ReplyMessage getReplyInfo() {
		return replyInfo;
	}

	public void setReplyInfo(ReplyMessage replyInfo) {
		this.replyInfo = replyInfo;
	}
}
