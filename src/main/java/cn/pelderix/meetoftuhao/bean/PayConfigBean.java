package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class PayConfigBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private int price;
	private String title;
	private String description;
	private String account;
	private String tips;
	private String tipsText;

	public void setId(int id) {
		this.id = id;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAccount() {
		return account;
	}

	public String getTips() {
		return tips;
	}

	public String getTipsText() {
		return tipsText;
	}
}
