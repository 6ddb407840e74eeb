/*
 * Carries one order record as plain strings: status codes and names, ids, package and price names,
 * quantity, several price and amount figures, travel start and end dates, creation time and flag
 * values. It also holds an optional Tour with a name and a mobile number. Nothing is parsed,
 * converted or checked. Each setter stores its argument as given, each getter returns it, and
 * every field reads null until set, so any arithmetic or comparison on the price, quantity or date
 * fields must parse them first and handle null.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class GroupPay implements Serializable {
    /**
     * order_status and order_status_name are independent, so setting the code does not update the
     * name and callers must keep the two in step themselves.
     */
    private String order_status;
    private String order_status_name;
    private String id;
    private String order_id;
    private String packet_group_name;
    private String packet_group_price_name;
    private String order_quantity;
    /**
     * actual_price, prepaid_price and origin_price are separate text values, and none is computed
     * from another.
     */
    private String actual_price;
    private String prepaid_price;
    private String origin_price;
    /**
     * travel_date and the travel_end_date below are unparsed strings, and nothing here checks that
     * the end date falls on or after the start date.
     */
    private String travel_date;
    private String total;
    private String travel_end_date;
    /**
     * real_amount, prepaid_amount and remaining_amount are not linked. remaining_amount is not
     * derived as real_amount minus prepaid_amount, so with real '100' and prepaid '30' it holds
     * whatever was set, not '70'.
     */
    private String real_amount;
    private String prepaid_amount;
    private String remaining_amount;
    private String create_time;
    /**
     * status_order, status_payment, status_process and status_refund are four independent status
     * strings, separate from order_status and status, so updating one leaves the others untouched.
     */
    private String status_order;
    private String status_payment;
    private String status_process;
    private String status_refund;
    private String status;
    private String type;
    /**
     * is_main, allow_pay and is_valid keep flag values as strings rather than booleans, so callers
     * compare text and must treat null as its own case.
     */
    private String is_main;
    private String allow_pay;
    private String refund;
    private String is_valid;

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getOrder_status_name() {
        return order_status_name;
    }

    public void setOrder_status_name(String order_status_name) {
        this.order_status_name = order_status_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPacket_group_name() {
        return packet_group_name;
    }

    public void setPacket_group_name(String packet_group_name) {
        this.packet_group_name = packet_group_name;
    }

    public String getPacket_group_price_name() {
        return packet_group_price_name;
    }

    public void setPacket_group_price_name(String packet_group_price_name) {
        this.packet_group_price_name = packet_group_price_name;
    }

    public String getOrder_quantity() {
        return order_quantity;
    }

    public void setOrder_quantity(String order_quantity) {
        this.order_quantity = order_quantity;
    }

    public String getActual_price() {
        return actual_price;
    }

    public void setActual_price(String actual_price) {
        this.actual_price = actual_price;
    }

    public String getPrepaid_price() {
        return prepaid_price;
    }

    public void setPrepaid_price(String prepaid_price) {
        this.prepaid_price = prepaid_price;
    }

    public String getOrigin_price() {
        return origin_price;
    }

    public void setOrigin_price(String origin_price) {
        this.origin_price = origin_price;
    }

    public String getTravel_date() {
        return travel_date;
    }

    public void setTravel_date(String travel_date) {
        this.travel_date = travel_date;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTravel_end_date() {
        return travel_end_date;
    }

    public void setTravel_end_date(String travel_end_date) {
        this.travel_end_date = travel_end_date;
    }

    public String getReal_amount() {
        return real_amount;
    }

    public void setReal_amount(String real_amount) {
        this.real_amount = real_amount;
    }

    public String getPrepaid_amount() {
        return prepaid_amount;
    }

    public void setPrepaid_amount(String prepaid_amount) {
        this.prepaid_amount = prepaid_amount;
    }

    public String getRemaining_amount() {
        return remaining_amount;
    }

    public void setRemaining_amount(String remaining_amount) {
        this.remaining_amount = remaining_amount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getStatus_order() {
        return status_order;
    }

    public void setStatus_order(String status_order) {
        this.status_order = status_order;
    }

    public String getStatus_payment() {
        return status_payment;
    }

    public void setStatus_payment(String status_payment) {
        this.status_payment = status_payment;
    }

    public String getStatus_process() {
        return status_process;
    }

    public void setStatus_process(String status_process) {
        this.status_process = status_process;
    }

    public String getStatus_refund() {
        return status_refund;
    }

    public void setStatus_refund(String status_refund) {
        this.status_refund = status_refund;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIs_main() {
        return is_main;
    }

    public void setIs_main(String is_main) {
        this.is_main = is_main;
    }

    public String getAllow_pay() {
        return allow_pay;
    }

    public void setAllow_pay(String allow_pay) {
        this.allow_pay = allow_pay;
    }

    public String getRefund() {
        return refund;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }

    public String getIs_valid() {
        return is_valid;
    }

    public void setIs_valid(String is_valid) {
        this.is_valid = is_valid;
    }

    /**
     * tourist is null until setTourist runs, and getTourist does not create one.
     */
    private Tour tourist;

    public Tour getTourist() {
        return tourist;
    }

    public void setTourist(Tour tourist) {
        this.tourist = tourist;
    }

    /**
     * Tour is a non-static inner class, so an instance is created through an existing GroupPay
     * (pay.new Tour()). It keeps a hidden reference to that GroupPay, which Java serialization
     * writes out along with the name and mobile.
     */
    public class Tour implements Serializable {
        private String name;
        private String mobile;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
