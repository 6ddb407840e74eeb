package com.cn.jalnenex;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 类说明 优惠券列表;
 */
public class NewJsonCouponList implements Serializable {

	/**
	 * Starts as an empty list, so a missing coupon list reads as no coupons. setCouponList(null)
	 * makes it null again.
	 */
	private ArrayList<JsonCoupon> couponList = new ArrayList<JsonCoupon>();

	/**
	 * @return the couponList
	 */
	public ArrayList<JsonCoupon> getCouponList() {
		return couponList;
	}

	/**
	 * @param couponList
	 *            the couponList to set
	 */
	public void setCouponList(ArrayList<JsonCoupon> couponList) {
		this.couponList = couponList;
	}

}
