/*
 * Carries one topic's id, name, description, label, picture URL and type as serializable fields,
 * each with a getter and a setter that store values unchecked.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DynamicTopicPush implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * A primitive long, so a topic whose id was never set reads as 0 rather than null.
	 */
	private long topicId;
	private String topicName;
	private String description;
	private String label;
	private String picUrl;
	private String type;

	public long getTopicId() {
		return topicId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
