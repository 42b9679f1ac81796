/*
 * Holds a notice's title, content and int type; of these, only the content has a getter in this
 * class.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Notice implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private int type;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setType(int type) {
		this.type = type;
	}
}
