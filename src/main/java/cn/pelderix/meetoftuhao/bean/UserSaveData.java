/*
 * Serializable pair of a user and its config, set directly through public fields.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class UserSaveData implements Serializable {
	private static final long serialVersionUID = 1L;

	public UserDataConfig config;
	public User user;
}
