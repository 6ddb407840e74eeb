/*
 * Read-only bill record of five strings: amount, create_time, order_id, order_name and
 * record_type. Amount and time stay text, so sorting or totals need parsing first.
 */
package com.cn.jalnenex.fresh;

/**
 * 余额账单的一条记录。
 */
public class BillListBean {
    private String amount;
    private String create_time;
    private String order_id;
    private String order_name;
    private String record_type;

    public String getAmount() {
        return amount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_name() {
        return order_name;
    }

    public String getRecord_type() {
        return record_type;
    }
}
