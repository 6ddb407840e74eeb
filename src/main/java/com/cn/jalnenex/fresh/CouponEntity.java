/*
 * Coupon record. id, code, title, amount and choose have setters, while type, sum, complex_type,
 * coupon_new, product_id, star_time and end_time are only read. Every value except choose is a
 * string, so amount and sum need parsing before arithmetic.
 */
package com.cn.jalnenex.fresh;

/**
 * 优惠券，choose为列表中是否选中。
 */
public class CouponEntity {
    private String id;
    private String code;
    private String title;
    private String amount;
    private String type;
    private String sum;
    private String complex_type;
    private String coupon_new;
    private String product_id;
    private String star_time;
    private String end_time;
    /**
     * Starts false unless the source data sets it; callers change it through setChoose.
     */
    private boolean choose;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public String getSum() {
        return sum;
    }

    public String getComplex_type() {
        return complex_type;
    }

    public String getCoupon_new() {
        return coupon_new;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getStar_time() {
        return star_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
