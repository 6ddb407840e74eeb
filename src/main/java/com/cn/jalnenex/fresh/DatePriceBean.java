/*
 * Carries one day's prices and stock as strings and derives integer year and month from the date
 * string.
 */
package com.cn.jalnenex.fresh;

import java.io.Serializable;

/**
 * 某一天的价格：成人价price、儿童价baby_price及库存number。
 */
public class DatePriceBean implements Serializable {
    private String date;
    private String price;
    private String baby_price;
    private String number;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBaby_price() {
        return baby_price;
    }

    public void setBaby_price(String baby_price) {
        this.baby_price = baby_price;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * 年份和月份取自date（yyyy-MM-dd）。
     */
    public int getYear() {
        // Splitting a yyyy-MM-dd string on '-' gives three parts, and index 0 is the year. A null
        // date throws NullPointerException, and a non-numeric part throws NumberFormatException.
        return Integer.parseInt(date.split("-")[0]);
    }

    public int getMonth() {
        // Index 1 is the month, so a part such as '05' parses to 5. A date with no '-' throws
        // ArrayIndexOutOfBoundsException.
        return Integer.parseInt(date.split("-")[1]);
    }
}
