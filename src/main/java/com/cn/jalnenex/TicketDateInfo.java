/*
 * Pairs one date string with one adult sales price string; both are stored as given, with no date
 * or number parsing.
 */
package com.cn.jalnenex;

/**
 * 代收票务日期售价
 */

public class TicketDateInfo {

    private String price_date;
    private String adult_sales_price;

    public String getPrice_date() {
        return price_date;
    }

    public void setPrice_date(String price_date) {
        this.price_date = price_date;
    }

    public String getAdult_sales_price() {
        return adult_sales_price;
    }

    public void setAdult_sales_price(String adult_sales_price) {
        this.adult_sales_price = adult_sales_price;
    }
}
