/*
 * Holds a greeting's id, type, content, extra text and day count; every field is boxed or a
 * String, so each stays null until set.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Greet implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer type;
	private String content;
	private String extra;
	/**
	 * Code that unboxes this into an int must handle null first, since unboxing a null Integer
	 * throws NullPointerException.
	 */
	private Integer dateDays;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public Integer getDateDays() {
		return dateDays;
	}

	public void setDateDays(Integer dateDays) {
		this.dateDays = dateDays;
	}
}
