/*
 * Carries one dated hotel price row, a date, a sales price and a daily quantity, each as a raw
 * string with no parsing or checking.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class HotelDatePrice implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;
	private String price_date;
    private String sales_price;
    private String daily_quantity;
    
    public String getPrice_date() {
		return price_date;
	}
	public void setPrice_date(String price_date) {
		this.price_date = price_date;
	}
	public String getSales_price() {
		return sales_price;
	}
	public void setSales_price(String sales_price) {
		this.sales_price = sales_price;
	}
	public String getDaily_quantity() {
		return daily_quantity;
	}
	public void setDaily_quantity(String daily_quantity) {
		this.daily_quantity = daily_quantity;
	}
    

}
