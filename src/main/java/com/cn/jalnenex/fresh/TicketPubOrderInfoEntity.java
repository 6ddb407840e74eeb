/*
 * Holds the order data of a bundled ticket product, meaning outer name, price, limits and coupon
 * fields as strings, plus a list of PriceEntity items that each carry their own price id, product
 * id, count and verification flags. Accessors only assign and return, with no conversion, so every
 * field is null until set and every numeric value must be parsed by the caller. The outer object
 * and its items share no state beyond the list reference.
 */
package com.cn.jalnenex.fresh;

import java.util.List;

public class TicketPubOrderInfoEntity {
    private String product_name;
    /**
     * Any arithmetic between price and minus_amount needs both parsed first, and either may be
     * null or blank.
     */
    private String price;
    private String in_date;
    private String is_coupon;
    private String price_name;
    private String coupon_status;//优惠券状态1可用，0不可用

    private String suit_people;// 适用人数
    private String play_days;// 玩法天数
    /**
     * The two limits are independent strings. No check keeps least at or below most, and text
     * comparison misorders numbers: "9".compareTo("12") is positive, so "9" would rank above "12".
     */
    private String least_buy_quantity;// 最低购买数
    private String most_buy_quantity;// 最高购买数
    private String minus_amount;// 优惠金额
    /**
     * Declared as List, so any List implementation can be set; getProduct_list returns that same
     * object, not a copy.
     */
    private List<PriceEntity> product_list;

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIn_date() {
        return in_date;
    }

    public void setIn_date(String in_date) {
        this.in_date = in_date;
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

    public String getCoupon_status() {
        return coupon_status;
    }

    public void setCoupon_status(String coupon_status) {
        this.coupon_status = coupon_status;
    }

    public String getSuit_people() {
        return suit_people;
    }

    public void setSuit_people(String suit_people) {
        this.suit_people = suit_people;
    }

    public String getPlay_days() {
        return play_days;
    }

    public void setPlay_days(String play_days) {
        this.play_days = play_days;
    }

    public String getLeast_buy_quantity() {
        return least_buy_quantity;
    }

    public void setLeast_buy_quantity(String least_buy_quantity) {
        this.least_buy_quantity = least_buy_quantity;
    }

    public String getMost_buy_quantity() {
        return most_buy_quantity;
    }

    public void setMost_buy_quantity(String most_buy_quantity) {
        this.most_buy_quantity = most_buy_quantity;
    }

    public String getMinus_amount() {
        return minus_amount;
    }

    public void setMinus_amount(String minus_amount) {
        this.minus_amount = minus_amount;
    }

    public List<PriceEntity> getProduct_list() {
        return product_list;
    }

    /**
     * Accepts null, in which case getProduct_list returns null and any caller iterating it must
     * guard.
     */
    public void setProduct_list(List<PriceEntity> product_list) {
        this.product_list = product_list;
    }

    /**
     * Each item carries its own verification flags, kept apart from anything on the outer object.
     * num and in_days are strings with no range check, so zero or negative values pass through.
     */
    public static class PriceEntity {
        private String price_id;// 套票id
        private String product_name;
        private String price_name;
        private String num;
        private String in_days;
        private String type;
        private String product_id;
        private String is_need_ocv;// 是否需要验证，1无需，0说明需要
        private String is_need_id_card;// 是否需要实名登记

        public String getPrice_id() {
            return price_id;
        }

        public void setPrice_id(String price_id) {
            this.price_id = price_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getPrice_name() {
            return price_name;
        }

        public void setPrice_name(String price_name) {
            this.price_name = price_name;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getIn_days() {
            return in_days;
        }

        public void setIn_days(String in_days) {
            this.in_days = in_days;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getIs_need_ocv() {
            return is_need_ocv;
        }

        public void setIs_need_ocv(String is_need_ocv) {
            this.is_need_ocv = is_need_ocv;
        }

        public String getIs_need_id_card() {
            return is_need_id_card;
        }

        public void setIs_need_id_card(String is_need_id_card) {
            this.is_need_id_card = is_need_id_card;
        }
    }
}
