/*
 * Keeps per-day price entries and looks up the adult price, the child price or the whole entry for
 * a date string. Each lookup strips the zero after every hyphen on both sides, so a month or day
 * written 05 matches one written 5, while 10 is left alone.
 */
package com.cn.jalnenex;

import com.cn.jalnenex.fresh.DatePriceBean;
import com.cn.beldelix.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 日期价格列表
 *
 */
public class DatePriceList implements Serializable {

	private ArrayList<DatePriceBean> datepriceList;

	public DatePriceList() {
		super();
		datepriceList = new ArrayList<DatePriceBean>();
	}

	public ArrayList<DatePriceBean> getDatepriceList() {
		return datepriceList;
	}

	public void setDatepriceList(ArrayList<DatePriceBean> datepriceList) {
		this.datepriceList = datepriceList;
	}

	/**
	 * Returns the first matching entry's price, or an empty string when no date matches.
	 */
	public String getPrice(String date) {
		String str = "";
		date = date.replace("-0", "-");
		for (int i = 0; i < datepriceList.size(); i++) {
			if (datepriceList.get(i).getDate().replace("-0", "-").equals(date)) {
				str += datepriceList.get(i).getPrice();
				break;
			}
		}
		return str;
	}
	
	public DatePriceBean getDatePrice(String date){
		date = date.replace("-0", "-");
		for(int i = 0 ; i < datepriceList.size() ; i++ ){
			if (datepriceList.get(i).getDate().replace("-0", "-").equals(date)) {
				return datepriceList.get(i);
			}
		}
		return null;
	}

	/**
	 * Gives the month of the first entry whose price is a positive number, else of the first
	 * entry; an empty list throws IndexOutOfBoundsException and a non-numeric price throws
	 * NumberFormatException.
	 */
	public int getMonth() {
		for (DatePriceBean datePriceBean : datepriceList) {
			if(!StringUtils.isEmpty(datePriceBean.getPrice())&& Double.parseDouble(datePriceBean.getPrice())>0)
					return datePriceBean.getMonth();
		}
		return datepriceList.get(0).getMonth();
	}

	/**
	 * Scans the same way as getMonth, so the year and month come from the same entry.
	 */
	public int getYear() {
		for (DatePriceBean datePriceBean : datepriceList) {
			if(!StringUtils.isEmpty(datePriceBean.getPrice())&& Double.parseDouble(datePriceBean.getPrice())>0)
					return datePriceBean.getYear();
		}
		return datepriceList.get(0).getYear();
	}

	public String getChildPrice(String date) {
		String str = "";
		date = date.replace("-0", "-");
		for (int i = 0; i < datepriceList.size(); i++) {
			if (datepriceList.get(i).getDate().replace("-0", "-").equals(date)) {
				str += datepriceList.get(i).getBaby_price();
				break;
			}
		}
		return str;
	}
}
