/*
 * Summarizes one order for a list row: id, name, three type fields, creation time, prepaid and
 * real amounts, and status, all as strings.
 */
package com.cn.jalnenex.fresh;

/**
 * 订单列表中的一条订单。
 */
public class OrderEntity {
    private String order_id;
    private String order_name;
    private String order_type;
    private String activities_type;
    private String scenic_type;
    private String create_time;
    /**
     * prepaid_amount and real_amount are separate values, so any remaining balance must be
     * computed by parsing both.
     */
    private String prepaid_amount;
    private String real_amount;
    private String status;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_name() {
        return order_name;
    }

    public String getOrder_type() {
        return order_type;
    }

    public String getActivities_type() {
        return activities_type;
    }

    public String getScenic_type() {
        return scenic_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getPrepaid_amount() {
        return prepaid_amount;
    }

    public String getReal_amount() {
        return real_amount;
    }

    public String getStatus() {
        return status;
    }
}
