/*
 * Holds the order settings of a travel product as thirteen string fields, each with a getter and a
 * setter that only return or assign it. Nothing parses or checks the values, so each one is null
 * until set. Flags such as route_type or coupon_status must be compared as strings by callers.
 */
package com.cn.jalnenex.fresh;

public class TravelOrderInfoEntity {
    private String is_coupon;//是否支持优惠券
    private String price_name;//品类
    private String is_sales_by_package;//是否整套购买
    private String package_explain;// 打包购买说明
    private String coupon_status;// 优惠券状态
    /**
     * Nothing keeps the least value at or below the most value, and both need parsing before any
     * numeric comparison.
     */
    private String most_buy_quantity;// 产品最大购买量
    private String least_buy_quantity;// 产品最小购买量
    private String minus_amount;
    /**
     * Compared as text, so a caller must match "0", "1" or "2" exactly. Padded forms such as " 1"
     * will not match, and any other value, null included, falls outside the three listed cases.
     */
    private String route_type;// 0:全流程,1:简单流程,2:无
    private String is_need_id_card;//是否需要实名登记
    private String book_note_id;//预定须知套票记录ID
    /**
     * A string, so a caller using it as a count must parse it and decide what null, blank or zero
     * means.
     */
    private String id_card_info_per_num;//人数上限
    /**
     * Held as plain text, with no check that it is a well-formed URL.
     */
    private String route_protocol_url;

    public String getRoute_protocol_url() {
        return route_protocol_url;
    }

    public void setRoute_protocol_url(String route_protocol_url) {
        this.route_protocol_url = route_protocol_url;
    }

    public String getIs_coupon() {
        return is_coupon;
    }

    public void setIs_coupon(String is_coupon) {
        this.is_coupon = is_coupon;
    }

    public String getPrice_name() {
        return price_name;
    }

    public void setPrice_name(String price_name) {
        this.price_name = price_name;
    }

    public String getIs_sales_by_package() {
        return is_sales_by_package;
    }

    public void setIs_sales_by_package(String is_sales_by_package) {
        this.is_sales_by_package = is_sales_by_package;
    }

    public String getPackage_explain() {
        return package_explain;
    }

    public void setPackage_explain(String package_explain) {
        this.package_explain = package_explain;
    }

    public String getCoupon_status() {
        return coupon_status;
    }

    public void setCoupon_status(String coupon_status) {
        this.coupon_status = coupon_status;
    }

    public String getMost_buy_quantity() {
        return most_buy_quantity;
    }

    public void setMost_buy_quantity(String most_buy_quantity) {
        this.most_buy_quantity = most_buy_quantity;
    }

    public String getLeast_buy_quantity() {
        return least_buy_quantity;
    }

    public void setLeast_buy_quantity(String least_buy_quantity) {
        this.least_buy_quantity = least_buy_quantity;
    }

    public String getMinus_amount() {
        return minus_amount;
    }

    public void setMinus_amount(String minus_amount) {
        this.minus_amount = minus_amount;
    }

    public String getRoute_type() {
        return route_type;
    }

    public void setRoute_type(String route_type) {
        this.route_type = route_type;
    }

    public String getIs_need_id_card() {
        return is_need_id_card;
    }

    public void setIs_need_id_card(String is_need_id_card) {
        this.is_need_id_card = is_need_id_card;
    }

    public String getBook_note_id() {
        return book_note_id;
    }

    public void setBook_note_id(String book_note_id) {
        this.book_note_id = book_note_id;
    }

    public String getId_card_info_per_num() {
        return id_card_info_per_num;
    }

    public void setId_card_info_per_num(String id_card_info_per_num) {
        this.id_card_info_per_num = id_card_info_per_num;
    }
}
