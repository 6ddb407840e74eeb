/*
 * Read-only view of one route order: the common order fields, a price name, a start date, separate
 * person and baby counts, a package-sale flag and an ArrayList of Tourist travellers. All counts
 * and flags are strings.
 */
package com.cn.jalnenex.fresh;

import com.cn.jalnenex.Tourist;
import java.util.ArrayList;

/**
 * 线路订单详情。
 */
public class TravelPayEntity {
    private String order_id;
    private String order_status;
    private String create_time;
    private String name;
    private String mobile;
    private String quantity;
    private String real_amount;
    private String coupon_rule_id;
    private String refund_kind;
    private String refund_price;
    private String price_name;
    private String in_date;
    /**
     * person_number and baby_number are separate text counts, so a total needs both parsed; for
     * example, '2' and '1' give 3.
     */
    private String person_number;
    private String baby_number;
    /**
     * is_sales_by_package is a string flag, so compare its text rather than treating it as a
     * boolean.
     */
    private String is_sales_by_package;
    /**
     * Tourist comes from the parent package, and the list is null when never filled.
     */
    private ArrayList<Tourist> traveler;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getReal_amount() {
        return real_amount;
    }

    public String getCoupon_rule_id() {
        return coupon_rule_id;
    }

    public String getRefund_kind() {
        return refund_kind;
    }

    public String getRefund_price() {
        return refund_price;
    }

    public String getPrice_name() {
        return price_name;
    }

    public String getIn_date() {
        return in_date;
    }

    public String getPerson_number() {
        return person_number;
    }

    public String getBaby_number() {
        return baby_number;
    }

    public String getIs_sales_by_package() {
        return is_sales_by_package;
    }

    public ArrayList<Tourist> getTraveler() {
        return traveler;
    }
}
