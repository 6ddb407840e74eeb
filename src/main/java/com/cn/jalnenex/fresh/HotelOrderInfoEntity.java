/*
 * Holds the details of one hotel order as a plain bean: hotel and room names, bed and breakfast,
 * coupon fields, purchase limits and a RoomShow. Unlike the Parcelable beans in this package, it
 * implements neither Parcelable nor Serializable. Every field is null until its setter runs.
 */
package com.cn.jalnenex.fresh;

public class HotelOrderInfoEntity {
    /**
     * coupon_status and is_coupon are separate String flags; nothing here keeps them consistent
     * with each other or with minus_amount.
     */
    private String coupon_status;
    private String hotel_name;
    private String room_name;
    private String room_category;
    private String bed_type;
    private String is_coupon;
    private String breakfast;
    private String minus_amount;
    /**
     * Quantity limits are strings, so any check that quantity lies between least and most has to
     * parse them first; this class does none.
     */
    private String least_buy_quantity;
    private String most_buy_quantity;
    private String quantity;
    /**
     * One RoomShow object, not a collection; the getter returns the same reference the setter
     * stored.
     */
    private RoomShow roomlist;

    public RoomShow getRoomlist() {
        return roomlist;
    }

    public void setRoomlist(RoomShow roomlist) {
        this.roomlist = roomlist;
    }



    public String getRoom_category() {
        return room_category;
    }

    public void setRoom_category(String room_category) {
        this.room_category = room_category;
    }

    public String getIs_coupon() {
        return is_coupon;
    }

    public void setIs_coupon(String is_coupon) {
        this.is_coupon = is_coupon;
    }

    public String getHotel_name() {
        return hotel_name;
    }

    public void setHotel_name(String hotel_name) {
        this.hotel_name = hotel_name;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getBed_type() {
        return bed_type;
    }

    public void setBed_type(String bed_type) {
        this.bed_type = bed_type;
    }

    public String getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(String breakfast) {
        this.breakfast = breakfast;
    }

    public String getMinus_amount() {
        return minus_amount;
    }

    public void setMinus_amount(String minus_amount) {
        this.minus_amount = minus_amount;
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

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getCoupon_status() {
        return coupon_status;
    }

    public void setCoupon_status(String coupon_status) {
        this.coupon_status = coupon_status;
    }
}
