package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DynamicTopicPush implements Serializable {
	private static final long serialVersionUID = 1L;

	private long topicId;
	private String topicName;
	private String description;
	private String label;
	private String picUrl;
	private Integer type;

	public long getTopicId() {
		return topicId;
	}

	public String getTopicName() {
		return topicName;
	}

	public String getDescription() {
		return description;
	}

	public String getLabel() {
		return label;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public Integer getType() {
		return type;
	}
}
