/*
 * Read-only view of one ticket order: the common order fields plus product and price names, a
 * scenic address, three date strings and two flags. Like TravelPayEntity, it has no order_name
 * field.
 */
package com.cn.jalnenex.fresh;

/**
 * 门票订单详情。
 */
public class TicketPayEntity {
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
    /**
     * product_name and price_name are held apart, so a caller can show them separately.
     */
    private String product_name;
    private String price_name;
    private String scenic_address;
    /**
     * travel_date, travel_start_date and to_date are separate strings, and nothing here checks
     * that the start comes before the end.
     */
    private String travel_date;
    private String travel_start_date;
    private String to_date;
    /**
     * is_need_date and is_group_purchase are string flags, so compare their text rather than
     * treating them as booleans.
     */
    private String is_need_date;
    private String is_group_purchase;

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

    public String getProduct_name() {
        return product_name;
    }

    public String getPrice_name() {
        return price_name;
    }

    public String getScenic_address() {
        return scenic_address;
    }

    public String getTravel_date() {
        return travel_date;
    }

    public String getTravel_start_date() {
        return travel_start_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public String getIs_need_date() {
        return is_need_date;
    }

    public String getIs_group_purchase() {
        return is_group_purchase;
    }
}
