/*
 * Serializable wrapper pairing an AppointmentMessage with a status, title, subtitle and int type,
 * filled through setters.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class AppointmentEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	private AppointmentMessage message;
	/**
	 * status is a boxed Integer, so it starts null, while the primitive type starts at 0.
	 */
	private Integer status;
	private String title;
	private String subtitle;
	private int type;

	public void setMessage(AppointmentMessage message) {
		this.message = message;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setType(int type) {
		this.type = type;
	}
}
