/*
 * A ticket code with a quantity and a status, all strings; quantity must be parsed before
 * counting.
 */
package com.cn.jalnenex.fresh;

/**
 * 门票订单的验证码。
 */
public class TicketCodeEntity {
    private String code;
    private String quantity;
    private String status;

    public String getCode() {
        return code;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getStatus() {
        return status;
    }
}
