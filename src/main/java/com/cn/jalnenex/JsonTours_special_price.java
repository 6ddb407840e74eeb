package com.cn.jalnenex;

import com.cn.jalnenex.fresh.DatePriceBean;

import java.util.ArrayList;

/***
 * 日期报价
 *
 */
public class JsonTours_special_price {
	
	/**
	 * List of DatePriceBean entries. It has no default list, so it reads as null until set.
	 */
	private ArrayList<DatePriceBean> tours_special_price;

	/***
	 * 日期
	 * @return
	 */
	public ArrayList<DatePriceBean> getTours_special_price() {
		return tours_special_price;
	}

	public void setTours_special_price(
			ArrayList<DatePriceBean> tours_special_price) {
		this.tours_special_price = tours_special_price;
	}
	
}
