/*
 * Wraps an outer status and message around a DataBean carrying two string flags, status_order and
 * zero_order.
 */
package com.cn.jalnenex.fresh;

/**
 * 下单前的订单状态校验结果。
 */
public class OrderResponseEntity {
    private String status;
    private String message;
    /**
     * Null when the response carried no data, so check before reading its flags.
     */
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String status_order;
        private String zero_order;

        public String getStatus_order() {
            return status_order;
        }

        public String getZero_order() {
            return zero_order;
        }
    }
}
