/*
 * Groups the VIP tag list, privileges, phone tags and a coupon in one serializable object. Setters
 * keep the list passed in and getters hand back that same reference, so a change made through
 * either side shows up in both.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Vip implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Serialization succeeds only if every element type in these lists is itself Serializable.
	 */
	private ArrayList<VipTag> vipTags;
	private ArrayList<Privileges> privileges;
	private ArrayList<PhoneBillName> phoneTags;
	private UserCashCoupon coupon;

	public ArrayList<VipTag> getVipTags() {
		return vipTags;
	}

	public void setVipTags(ArrayList<VipTag> vipTags) {
		this.vipTags = vipTags;
	}

	public ArrayList<Privileges> getPrivileges() {
		return privileges;
	}

	public void setPrivileges(ArrayList<Privileges> privileges) {
		this.privileges = privileges;
	}

	public ArrayList<PhoneBillName> getPhoneTags() {
		return phoneTags;
	}

	public void setPhoneTags(ArrayList<PhoneBillName> phoneTags) {
		this.phoneTags = phoneTags;
	}

	public UserCashCoupon getCoupon() {
		return coupon;
	}

	public void setCoupon(UserCashCoupon coupon) {
		this.coupon = coupon;
	}
}
