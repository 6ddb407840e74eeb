/*
 * Holds a list of HotelDatePrice rows. lists stays null until set, and getLists returns that
 * stored list itself, not a copy.
 */
package com.cn.jalnenex;

import java.io.Serializable;
import java.util.ArrayList;

public class HotelDatePriceList implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<HotelDatePrice> lists;
	public ArrayList<HotelDatePrice> getLists() {
		return lists;
	}
	public void setLists(ArrayList<HotelDatePrice> lists) {
		this.lists = lists;
	}
	
}
