/*
 * Holds a card number, ID card number, holder name and bank name, all set once by the constructor
 * and exposed through getters only.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class BankCard implements Serializable {
	private static final long serialVersionUID = 1L;

	private String cardNumber;
	private String idCardNumber;
	private String holderName;
	private String bankName;

	public String getCardNumber() {
		return cardNumber;
	}

	public String getIdCardNumber() {
		return idCardNumber;
	}

	public String getHolderName() {
		return holderName;
	}

	public String getBankName() {
		return bankName;
	}

	/**
	 * Arguments are stored as passed, with no format or null checks.
	 */
	public BankCard(String cardNumber, String idCardNumber, String holderName, String bankName) {
		this.cardNumber = cardNumber;
		this.idCardNumber = idCardNumber;
		this.holderName = holderName;
		this.bankName = bankName;
	}
}
