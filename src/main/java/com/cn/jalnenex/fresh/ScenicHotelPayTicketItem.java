/*
 * Holds one ticket line of a scenic-hotel payment as six String fields with plain getters and
 * setters. Nothing here parses ticket_quantity or travel_date, and is_need_date is not checked
 * against travel_date, so callers interpret and relate the values themselves.
 */
package com.cn.jalnenex.fresh;

public class ScenicHotelPayTicketItem {
    /**
     * Every field is null until its setter runs, since the class has only the implicit no-argument
     * constructor.
     */
    private String is_need_date;
    private String scenic_name;
    private String ticket_name;
    private String ticket_quantity;
    private String travel_date;
    private String code;


    public String getIs_need_date() {
        return is_need_date;
    }

    public void setIs_need_date(String is_need_date) {
        this.is_need_date = is_need_date;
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

    public String getTicket_quantity() {
        return ticket_quantity;
    }

    public void setTicket_quantity(String ticket_quantity) {
        this.ticket_quantity = ticket_quantity;
    }

    public String getTravel_date() {
        return travel_date;
    }

    public void setTravel_date(String travel_date) {
        this.travel_date = travel_date;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
