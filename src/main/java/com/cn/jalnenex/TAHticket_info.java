/*
 * Plain mutable record of five strings for a ticket entry. Unlike several neighbouring beans, it
 * implements neither Serializable nor Parcelable.
 */
package com.cn.jalnenex;

public class TAHticket_info {

    private String code;
    private String scenic_name;
    private String ticket_name;
    /**
     * Kept as text, so a count such as "2" must be parsed by whoever uses it, and non-numeric
     * input is not rejected here.
     */
    private String order_quantity;// 需要购买的数量
    private String travel_date;// 游玩日期

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getScenic_name() {
        return scenic_name;
    }

    public void setScenic_name(String scenic_name) {
        this.scenic_name = scenic_name;
    }

    public String getTicket_name() {
        return ticket_name;
    }

    public void setTicket_name(String ticket_name) {
        this.ticket_name = ticket_name;
    }

    public String getOrder_quantity() {
        return order_quantity;
    }

    public void setOrder_quantity(String order_quantity) {
        this.order_quantity = order_quantity;
    }

    public String getTravel_date() {
        return travel_date;
    }

    public void setTravel_date(String travel_date) {
        this.travel_date = travel_date;
    }
}
