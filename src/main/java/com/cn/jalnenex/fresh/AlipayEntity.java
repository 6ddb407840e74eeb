/*
 * Response shaped like BaseEntity but with a string data field. It repeats status and message
 * instead of extending BaseEntity.
 */
package com.cn.jalnenex.fresh;

/**
 * data为字符串的接口结果（支付宝支付信息、收藏id等）。
 */
public class AlipayEntity {
    private String status;
    private String message;
    private String data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
