/*
 * Card payment sub-item that holds only its card type code.
 */
package cn.pelderix.meetoftuhao.module.pay.bean;

/**
 * 卡支付子项（1 银行卡，2 充值卡）
 */
public class PayCardInfo {
	public int type;

	public PayCardInfo(int type) {
		this.type = type;
	}
}
