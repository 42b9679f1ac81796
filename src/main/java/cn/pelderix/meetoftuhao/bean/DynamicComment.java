/*
 * Holds one comment on a dynamic as plain fields with getters and setters and does no work of its
 * own. It is Serializable with a fixed serialVersionUID of 1, so Java serialization keeps reading
 * older streams as long as fields stay compatible. The avatar, time, type, extra and video URL
 * fields have only setters in this class.
 */
package cn.pelderix.meetoftuhao.bean;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.io.Serializable;

public class DynamicComment implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long id;
	private String nickname;
	private String avatar;
	private String content;
	private String time;
	private String userId;
	private String type;
	private String replyNickname;
	/**
	 * Unlike the other fields, which start as null, this one is filled at construction from
	 * StringDecryptor.decrypt, so getReplyUserId returns that call's result until setReplyUserId
	 * replaces it.
	 */
	private String replyUserId = StringDecryptor.decrypt("");
	private String extra;
	private String videoUrl;
	/**
	 * Held by reference, so changes made through the object returned by getLongContent show up in
	 * this comment too.
	 */
	private LongContentSection longContent;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getReplyNickname() {
		return replyNickname;
	}

	public void setReplyNickname(String replyNickname) {
		this.replyNickname = replyNickname;
	}

	public String getReplyUserId() {
		return replyUserId;
	}

	public void setReplyUserId(String replyUserId) {
		this.replyUserId = replyUserId;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public LongContentSection getLongContent() {
		return longContent;
	}

	public void setLongContent(LongContentSection longContent) {
		this.longContent = longContent;
	}
}
