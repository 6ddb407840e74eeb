/*
 * Holds four counters as strings, kept exactly as set. Since none is parsed here, null, empty and
 * "0" stay distinct, and callers must convert them before comparing or summing.
 */
package com.cn.jalnenex.fresh;

public class DataEntity {
    private String unpaid;// 待支付
    private String unused;// 待使用
    private String refunding;// 退款中
    private String new_coupon_num;//优惠券

    /**
     * Getters return the stored value unchanged, null included.
     */
    public String getUnpaid() {
        return unpaid;
    }

    public void setUnpaid(String unpaid) {
        this.unpaid = unpaid;
    }

    public String getUnused() {
        return unused;
    }

    public void setUnused(String unused) {
        this.unused = unused;
    }

    public String getRefunding() {
        return refunding;
    }

    public void setRefunding(String refunding) {
        this.refunding = refunding;
    }

    public String getNew_coupon_num() {
        return new_coupon_num;
    }

    public void setNew_coupon_num(String new_coupon_num) {
        this.new_coupon_num = new_coupon_num;
    }
}
