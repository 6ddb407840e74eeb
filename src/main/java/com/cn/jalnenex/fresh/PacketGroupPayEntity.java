/*
 * Read-only view of one group-tour order. It has the common order fields (id, name, status, time,
 * contact, quantity, amount, coupon, refund) found in the other order detail classes, plus type,
 * is_main, prepaid_amount and in and out dates. All values are strings, including flags and
 * amounts.
 */
package com.cn.jalnenex.fresh;

/**
 * 跟团游订单详情。
 */
public class PacketGroupPayEntity {
    private String order_id;
    private String order_name;
    private String order_status;
    private String create_time;
    private String name;
    private String mobile;
    private String quantity;
    private String real_amount;
    private String coupon_rule_id;
    private String refund_kind;
    private String refund_price;
    private String type;
    /**
     * is_main is a string flag, so compare its text rather than treating it as a boolean.
     */
    private String is_main;
    /**
     * Alongside real_amount, this lets a caller show what was prepaid; both need parsing before
     * arithmetic.
     */
    private String prepaid_amount;
    private String in_date;
    private String out_date;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_name() {
        return order_name;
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

    public String getType() {
        return type;
    }

    public String getIs_main() {
        return is_main;
    }

    public String getPrepaid_amount() {
        return prepaid_amount;
    }

    public String getIn_date() {
        return in_date;
    }

    public String getOut_date() {
        return out_date;
    }
}
