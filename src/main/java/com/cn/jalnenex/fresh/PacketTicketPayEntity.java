/*
 * Read-only view of one package-ticket order: the common order fields plus ticket_info, an
 * ArrayList of PacketTicketPayItem entries.
 */
package com.cn.jalnenex.fresh;

import java.util.ArrayList;

/**
 * 套票订单详情。
 */
public class PacketTicketPayEntity {
    private String order_id;
    private String order_name;
    private String order_status;
    private String create_time;
    private String name;
    private String mobile;
    /**
     * quantity is text, so parse it before multiplying or comparing counts.
     */
    private String quantity;
    private String real_amount;
    private String coupon_rule_id;
    private String refund_kind;
    /**
     * refund_price sits beside refund_kind, and both are strings kept as delivered.
     */
    private String refund_price;
    /**
     * Declared as ArrayList, not List, so callers get the concrete type; it is null when never
     * filled.
     */
    private ArrayList<PacketTicketPayItem> ticket_info;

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

    public ArrayList<PacketTicketPayItem> getTicket_info() {
        return ticket_info;
    }
}
