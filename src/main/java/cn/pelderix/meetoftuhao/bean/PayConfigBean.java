/*
 * One payment option with an id, an int price, a title and tips text; because the price is an int,
 * it holds only whole numbers.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class PayConfigBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private int price;
	private String title;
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

	public String getTipsText() {
		return tipsText;
	}

	public void setTipsText(String tipsText) {
		this.tipsText = tipsText;
	}
}
