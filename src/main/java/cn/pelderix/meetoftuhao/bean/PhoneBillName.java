/*
 * Pairs a name with a phone number and an int id; the phone is kept as text, so leading zeros and
 * symbols stay as given.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class PhoneBillName implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String phone;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
