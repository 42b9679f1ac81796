package cn.pelderix.meetoftuhao.bean;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.io.Serializable;

public class DynamicComment implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long id;
	private String title;
	private String avatar;
	private String content;
	private String time;
	private String userId;
	private String type;
	private String replyNickname;
	private String replyUserId;
	private String author;
	private String extra;
	private String imageUrl;
	private String placeholder = StringDecryptor.decrypt("");
	private String videoUrl;
	private LongContentSection longContent;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setReplyNickname(String replyNickname) {
		this.replyNickname = replyNickname;
	}

	public void setReplyUserId(String replyUserId) {
		this.replyUserId = replyUserId;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getPlaceholder() {
		return placeholder;
	}

	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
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
