/*
 * Read-only holder of one order_id string, with no setter.
 */
package com.cn.jalnenex.fresh;

/**
 * 下单结果。
 */
public class BookEntity {
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }
}
