/*
 * Describes one payment method group: type, title, icon resource, pay way and optional tips, plus
 * a list of card sub-items.
 */
package cn.pelderix.meetoftuhao.module.pay.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式分组（type 1 直接支付，2 卡支付，卡支付的子项为 PayCardInfo）
 */
public class PayGroup {

	public int type;

	public String title;

	public int iconRes;

	public String payWay;

	public String tips;

	public List<PayCardInfo> children = new ArrayList<PayCardInfo>();

	public PayGroup(int type, String title, int iconRes, String payWay) {
		this.type = type;
		this.title = title;
		this.iconRes = iconRes;
		this.payWay = payWay;
	}

	public PayGroup setTips(String tips) {
		this.tips = tips;
		return this;
	}

	/**
	 * Appends on each call, so two calls keep both cards. It returns this for chaining with
	 * setTips.
	 */
	public PayGroup setCardInfo(PayCardInfo cardInfo) {
		children.add(cardInfo);
		return this;
	}
}
