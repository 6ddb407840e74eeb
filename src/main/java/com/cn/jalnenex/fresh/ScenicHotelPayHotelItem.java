/*
 * One hotel line in a scenic-hotel order: hotel and room names, a hotel_quantity count and in and
 * out dates, all kept as strings that need parsing before arithmetic.
 */
package com.cn.jalnenex.fresh;

/**
 * 景酒订单中的一间酒店。
 */
public class ScenicHotelPayHotelItem {
    private String hotel_name;
    private String room_name;
    private String hotel_quantity;
    private String in_date;
    private String out_date;

    public String getHotel_name() {
        return hotel_name;
    }

    public String getRoom_name() {
        return room_name;
    }

    public String getHotel_quantity() {
        return hotel_quantity;
    }

    public String getIn_date() {
        return in_date;
    }

    public String getOut_date() {
        return out_date;
    }
}
