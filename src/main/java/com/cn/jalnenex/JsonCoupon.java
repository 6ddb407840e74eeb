/*
 * Serializable coupon record whose amount, title and code are read-only strings. choose is the
 * only field with a setter, and it starts false.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class JsonCoupon implements Serializable {
	private String amount;
	private String title;
	private String code;
	private boolean choose;

	public String getAmount() {
		return amount;
	}

	public String getTitle() {
		return title;
	}

	public String getCode() {
		return code;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}
}
