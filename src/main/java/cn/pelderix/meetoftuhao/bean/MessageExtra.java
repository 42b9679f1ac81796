/*
 * Carries the extra payload of a message: type and content strings, a question id with its
 * options, status and count, an embedded Goods, several ids and timestamps, a recorded flag and
 * assorted texts. Everything is stored as given. Primitive fields read as 0 or false when unset,
 * while boxed ones read as null, so only the boxed fields let a caller tell an unset value from a
 * zero.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class MessageExtra implements Serializable {
	private static final long serialVersionUID = 1L;

	private String type;
	private String content;
	private String extraData;
	private Integer questionId;
	/**
	 * Stored and returned as the same list reference, so editing the returned list changes this
	 * payload.
	 */
	private List<QuestionOption> options;
	private int status;
	/**
	 * Declared Integer, but setCount takes an int, so getCount returns null only before the first
	 * setCount call and never after.
	 */
	private Integer count;
	/**
	 * Serializing this payload also writes the Goods and that item's owner User.
	 */
	private Goods goods;
	private long orderId;
	private long dateId;
	/**
	 * startTime and expireTime read 0 until set, and nothing here checks that expireTime comes
	 * after startTime.
	 */
	private long startTime;
	private long expireTime;
	private long relatedId;
	private boolean recorded;
	private String code;
	private Integer dateDays;
	private String detail;
	private String giftText;
	/**
	 * Boxed, so it stays null until set, unlike orderId, dateId and relatedId, which read as 0.
	 */
	private Long inviterId;
	private String optionTitle;
	private Integer promptId;
	private int senderType;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public Integer getQuestionId() {
		return questionId;
	}

	public void setQuestionId(Integer questionId) {
		this.questionId = questionId;
	}

	public List<QuestionOption> getOptions() {
		return options;
	}

	public void setOptions(List<QuestionOption> options) {
		this.options = options;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public Goods getGoods() {
		return goods;
	}

	public void setGoods(Goods goods) {
		this.goods = goods;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public long getDateId() {
		return dateId;
	}

	public void setDateId(long dateId) {
		this.dateId = dateId;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public void setRelatedId(long relatedId) {
		this.relatedId = relatedId;
	}

	public boolean isRecorded() {
		return recorded;
	}

	public void setRecorded(boolean recorded) {
		this.recorded = recorded;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Integer getDateDays() {
		return dateDays;
	}

	public void setDateDays(Integer dateDays) {
		this.dateDays = dateDays;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getGiftText() {
		return giftText;
	}

	public void setGiftText(String giftText) {
		this.giftText = giftText;
	}

	public Long getInviterId() {
		return inviterId;
	}

	public void setInviterId(Long inviterId) {
		this.inviterId = inviterId;
	}

	public String getOptionTitle() {
		return optionTitle;
	}

	public void setOptionTitle(String optionTitle) {
		this.optionTitle = optionTitle;
	}

	public Integer getPromptId() {
		return promptId;
	}

	public void setPromptId(Integer promptId) {
		this.promptId = promptId;
	}

	public int getSenderType() {
		return senderType;
	}

	public void setSenderType(int senderType) {
		this.senderType = senderType;
	}
}
