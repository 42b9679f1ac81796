package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Comments implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long id;
	private Integer commentId;
	private User user;
	private String content;
	private String reply;
	private String picture;
	private String label;
	private long createTime;
	private long updateTime;
	private int status;
	private Integer likeCount;
	private Integer replyCount;
	private Integer replyCommentId;
	private Long replyUserId;
	private String replyUserName;

	public Long getId() {
		return id;
	}

	public Integer getCommentId() {
		return commentId;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Integer getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(Integer likeCount) {
		this.likeCount = likeCount;
	}

	public Integer getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(Integer replyCount) {
		this.replyCount = replyCount;
	}

	public void setReplyCommentId(Integer replyCommentId) {
		this.replyCommentId = replyCommentId;
	}

	public Long getReplyUserId() {
		return replyUserId;
	}

	public void setReplyUserId(Long replyUserId) {
		this.replyUserId = replyUserId;
	}

	public void setReplyUserName(String replyUserName) {
		this.replyUserName = replyUserName;
	}

	public Comments() {
	}

	public Comments(User user, String content, String replyUserName, Long replyUserId, Long id, Integer commentId) {
		this.user = user;
		this.content = content;
		this.replyUserName = replyUserName;
		this.replyUserId = replyUserId;
		this.id = id;
		this.commentId = commentId;
	}
}
