/*
 * Holds the order-time settings of a ticket product as plain strings, plus a list of per-ticket
 * entries of the nested ListEntity type. Each getter and setter only returns or assigns its field,
 * with no parsing, defaults or checks, so every value stays null until its setter runs, and any
 * numeric or flag meaning is left to the caller. The three verification flags exist on the outer
 * object and again on each ListEntity, and nothing here copies or syncs them between the two
 * levels.
 */
package com.cn.jalnenex.fresh;

import java.util.ArrayList;

public class TicketOrderInfoEntity {
    private String is_group_purchase;//是否支持团购
    private String is_coupon;//是否支持优惠券
    private String coupon_status;//优惠券状态1可用，0不可用
    /**
     * Kept as a string like the other amounts, so a caller must parse it and handle null or
     * non-numeric text itself.
     */
    private String minus_amount;
    private String is_need_id_card;// 是否需要实名登记
    private String is_need_ocv;// 是否需要验证，1无需，0说明需要
    private String is_allow_oo;// 是否允许一票多走，1代表支持，0代表不支持

    /**
     * Per-ticket entries; getList hands back this same list object, so changes a caller makes to
     * it also show up in this entity.
     */
    private ArrayList<ListEntity> list;
    private String price_name;
    private String travel_start_date;
    private String travel_end_date;
    /**
     * Both purchase limits are strings, and nothing here checks that the least value is at or
     * below the most value. A caller must parse them before comparing: as text,
     * "10".compareTo("2") is negative, so "10" would wrongly rank below "2".
     */
    private String most_buy_quantity;
    private String least_buy_quantity;
    private String show_travel_date;

    public String getIs_group_purchase() {
        return is_group_purchase;
    }

    public void setIs_group_purchase(String is_group_purchase) {
        this.is_group_purchase = is_group_purchase;
    }

    public String getIs_coupon() {
        return is_coupon;
    }

    public void setIs_coupon(String is_coupon) {
        this.is_coupon = is_coupon;
    }

    public ArrayList<ListEntity> getList() {
        return list;
    }

    /**
     * Stores the caller's list itself rather than a copy, and accepts null, in which case getList
     * returns null and callers iterating it must guard.
     */
    public void setList(ArrayList<ListEntity> list) {
        this.list = list;
    }

    public String getTravel_end_date() {
        return travel_end_date;
    }

    public void setTravel_end_date(String travel_end_date) {
        this.travel_end_date = travel_end_date;
    }

    public String getMinus_amount() {
        return minus_amount;
    }

    public void setMinus_amount(String minus_amount) {
        this.minus_amount = minus_amount;
    }

    public String getShow_travel_date() {
        return show_travel_date;
    }

    public void setShow_travel_date(String show_travel_date) {
        this.show_travel_date = show_travel_date;
    }

    public String getPrice_name() {
        return price_name;
    }

    public void setPrice_name(String price_name) {
        this.price_name = price_name;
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

    public String getTravel_start_date() {
        return travel_start_date;
    }

    public void setTravel_start_date(String travel_start_date) {
        this.travel_start_date = travel_start_date;
    }

    public String getIs_need_id_card() {
        return is_need_id_card;
    }

    public void setIs_need_id_card(String is_need_id_card) {
        this.is_need_id_card = is_need_id_card;
    }

    public String getIs_need_ocv() {
        return is_need_ocv;
    }

    public void setIs_need_ocv(String is_need_ocv) {
        this.is_need_ocv = is_need_ocv;
    }

    public String getIs_allow_oo() {
        return is_allow_oo;
    }

    public void setIs_allow_oo(String is_allow_oo) {
        this.is_allow_oo = is_allow_oo;
    }

    public String getCoupon_status() {
        return coupon_status;
    }

    public void setCoupon_status(String coupon_status) {
        this.coupon_status = coupon_status;
    }

    /**
     * One entry of the outer list; its verification flags are fields apart from the outer ones of
     * the same names, so when the two levels differ the caller must choose which one to apply.
     */
    public static class ListEntity {
        private String ticket_id;
        /**
         * Like the other counts in this type, this is a string with no range check, so zero,
         * negative or blank values pass through unchanged.
         */
        private String ticket_quantity;//门票预定数量
        private String is_need_ocv;// 是否需要验证，1无需，0说明需要
        private String is_need_id_card;// 是否需要实名登记
        private String is_allow_oo;// 是否允许一票多走，1代表支持，0代表不支持
        private String one_card_buy_quantity;// 1证件一票可买多少张

        public String getTicket_quantity() {
            return ticket_quantity;
        }

        public void setTicket_quantity(String ticket_quantity) {
            this.ticket_quantity = ticket_quantity;
        }

        public String getIs_need_ocv() {
            return is_need_ocv;
        }

        public void setIs_need_ocv(String is_need_ocv) {
            this.is_need_ocv = is_need_ocv;
        }

        public String getTicket_id() {
            return ticket_id;
        }

        public void setTicket_id(String ticket_id) {
            this.ticket_id = ticket_id;
        }

        public String getIs_need_id_card() {
            return is_need_id_card;
        }

        public void setIs_need_id_card(String is_need_id_card) {
            this.is_need_id_card = is_need_id_card;
        }

        public String getIs_allow_oo() {
            return is_allow_oo;
        }

        public void setIs_allow_oo(String is_allow_oo) {
            this.is_allow_oo = is_allow_oo;
        }

        public String getOne_card_buy_quantity() {
            return one_card_buy_quantity;
        }

        public void setOne_card_buy_quantity(String one_card_buy_quantity) {
            this.one_card_buy_quantity = one_card_buy_quantity;
        }
    }
}
