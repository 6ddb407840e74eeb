/*
 * Holds six string values and a People reference for one order, set either through the
 * six-argument constructor or field by field through setters.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class OrderInfo implements Serializable {
	private String title;
	private String pri;
	private String count;
	private String date;
	private String getticker;
	private String tele;
	private People ticketer;
	

	/**
	 * Leaves every field null, for callers that fill the object through setters.
	 */
	public OrderInfo(){
		
	}
	/**
	 * Parameters come in the order date, count, getticker, tele, pri, title, not in field order,
	 * and because all are Strings, swapped arguments still compile; ticketer is not among them and
	 * stays null until setTicketer.
	 */
	public OrderInfo(String date, String count, String getticker, String tele,
			String pri, String title) {
		this.date = date;
		this.count = count;
		this.getticker = getticker;
		this.tele = tele;
		this.pri = pri;
		this.title = title;
	}

	public String getCount() {
		return count;
	}

	public String getDate() {
		return date;
	}

	public String getGetticker() {
		return getticker;
	}

	public String getPri() {
		return pri;
	}

	public String getTele() {
		return tele;
	}

	public People getTicketer() {
		return ticketer;
	}

	public String getTitle() {
		return title;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setGetticker(String getticker) {
		this.getticker = getticker;
	}

	public void setPri(String pri) {
		this.pri = pri;
	}

	public void setTele(String tele) {
		this.tele = tele;
	}

	public void setTicketer(People ticketer) {
		this.ticketer = ticketer;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
