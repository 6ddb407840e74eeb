/*
 * Holds a list of Coupon objects, null until setLists is called.
 */
package com.cn.jalnenex;

import java.util.ArrayList;

public class ConponEntity {

	private ArrayList<Coupon> lists;

	public ArrayList<Coupon> getLists() {
		return lists;
	}

	public void setLists(ArrayList<Coupon> lists) {
		this.lists = lists;
	}

}
