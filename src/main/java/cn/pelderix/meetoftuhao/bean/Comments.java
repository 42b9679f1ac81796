/*
 * Serializable comment record: an id, a comment id, the author User, text, a reply string, label,
 * like and reply counts, and the id and name of the user being replied to. The no-argument
 * constructor leaves every field null. The other constructor fills the author, content, reply
 * target, id and commentId, and leaves reply, label and both counts null.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Comments implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * id is a Long and commentId an Integer; both are nullable and set independently.
	 */
	private Long id;
	private Integer commentId;
	private User user;
	private String content;
	private String reply;
	private String label;
	private Integer likeCount;
	private Integer replyCount;
	private Long replyUserId;
	private String replyUserName;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getCommentId() {
		return commentId;
	}

	public void setCommentId(Integer commentId) {
		this.commentId = commentId;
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

	public void setLabel(String label) {
		this.label = label;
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

	public Long getReplyUserId() {
		return replyUserId;
	}

	public void setReplyUserId(Long replyUserId) {
		this.replyUserId = replyUserId;
	}

	public String getReplyUserName() {
		return replyUserName;
	}

	public void setReplyUserName(String replyUserName) {
		this.replyUserName = replyUserName;
	}

	public Comments() {
	}

	/**
	 * content and replyUserName are both Strings, and replyUserId and id are both Longs, so
	 * swapping either pair of arguments compiles but stores the values in the wrong fields.
	 */
	public Comments(User user, String content, String replyUserName, Long replyUserId, Long id, Integer commentId) {
		this.user = user;
		this.content = content;
		this.replyUserName = replyUserName;
		this.replyUserId = replyUserId;
		this.id = id;
		this.commentId = commentId;
	}
}
