/*
 * Holds the details of one room offer as 29 String fields and moves them across Android component
 * boundaries as a Parcelable. Values enter through the setters, or through the Parcel constructor
 * when CREATOR rebuilds an instance, and leave through the getters or writeToParcel. writeToParcel
 * and the Parcel constructor walk the same 29 fields in the same order, and that shared order is
 * the only thing tying a written value to the field it is read back into. Nothing in the class
 * parses or range-checks any field, or relates one field to another.
 */
package com.cn.jalnenex.fresh;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomShow implements Parcelable{
    /**
     * Every field starts as null and stays null until a setter or the Parcel constructor fills it.
     * Getters pass null straight through, so callers must handle it.
     */
    private String advance_time;
    private String area;
    private String bed_type;
    private String bed_width;
    private String breakfast;
    private String broadband;
    private String cancel_instructions;
    private String coupon_code_status;
    private String coupon_status;
    private String floor;
    private String fund;
    private String in_number;
    private String is_extra_bed;
    /**
     * Prices, amounts and counts such as galsafen_price, market_price, minus_amount and quantity
     * are kept as raw strings. Any arithmetic or formatting has to parse them at the caller, and a
     * non-numeric value would only show up there.
     */
    private String galsafen_price;
    /**
     * least_buy_quantity and most_buy_quantity are independent strings, and nothing here keeps the
     * lower bound below the upper one.
     */
    private String least_buy_quantity;
    private String market_price;
    private String media_tech;
    private String minus_amount;
    private String most_buy_quantity;
    private String no_smoking;
    private String on_off;
    private String open_buy;
    private String quantity;
    private String room_facilities;
    private String room_id;
    private String room_name;
    private String room_type;
    private String status;
    private String thumb;

    public String getAdvance_time() {
        return advance_time;
    }

    public void setAdvance_time(String advance_time) {
        this.advance_time = advance_time;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBed_type() {
        return bed_type;
    }

    public void setBed_type(String bed_type) {
        this.bed_type = bed_type;
    }

    public String getBed_width() {
        return bed_width;
    }

    public void setBed_width(String bed_width) {
        this.bed_width = bed_width;
    }

    public String getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(String breakfast) {
        this.breakfast = breakfast;
    }

    public String getBroadband() {
        return broadband;
    }

    public void setBroadband(String broadband) {
        this.broadband = broadband;
    }

    public String getCancel_instructions() {
        return cancel_instructions;
    }

    public void setCancel_instructions(String cancel_instructions) {
        this.cancel_instructions = cancel_instructions;
    }

    public String getCoupon_code_status() {
        return coupon_code_status;
    }

    public void setCoupon_code_status(String coupon_code_status) {
        this.coupon_code_status = coupon_code_status;
    }

    public String getCoupon_status() {
        return coupon_status;
    }

    public void setCoupon_status(String coupon_status) {
        this.coupon_status = coupon_status;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getFund() {
        return fund;
    }

    public void setFund(String fund) {
        this.fund = fund;
    }

    public String getIn_number() {
        return in_number;
    }

    public void setIn_number(String in_number) {
        this.in_number = in_number;
    }

    public String getIs_extra_bed() {
        return is_extra_bed;
    }

    public void setIs_extra_bed(String is_extra_bed) {
        this.is_extra_bed = is_extra_bed;
    }

    public String getGalsafen_price() {
        return galsafen_price;
    }

    public void setGalsafen_price(String galsafen_price) {
        this.galsafen_price = galsafen_price;
    }

    public String getLeast_buy_quantity() {
        return least_buy_quantity;
    }

    public void setLeast_buy_quantity(String least_buy_quantity) {
        this.least_buy_quantity = least_buy_quantity;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getMedia_tech() {
        return media_tech;
    }

    public void setMedia_tech(String media_tech) {
        this.media_tech = media_tech;
    }

    public String getMinus_amount() {
        return minus_amount;
    }

    public void setMinus_amount(String minus_amount) {
        this.minus_amount = minus_amount;
    }

    public String getMost_buy_quantity() {
        return most_buy_quantity;
    }

    public void setMost_buy_quantity(String most_buy_quantity) {
        this.most_buy_quantity = most_buy_quantity;
    }

    public String getNo_smoking() {
        return no_smoking;
    }

    public void setNo_smoking(String no_smoking) {
        this.no_smoking = no_smoking;
    }

    public String getOn_off() {
        return on_off;
    }

    public void setOn_off(String on_off) {
        this.on_off = on_off;
    }

    public String getOpen_buy() {
        return open_buy;
    }

    public void setOpen_buy(String open_buy) {
        this.open_buy = open_buy;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getRoom_facilities() {
        return room_facilities;
    }

    public void setRoom_facilities(String room_facilities) {
        this.room_facilities = room_facilities;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getRoom_type() {
        return room_type;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null and records it apart from an empty string, so a null
        // field round-trips as null. These 29 writes must match the reads in the Parcel
        // constructor one for one.
        dest.writeString(this.advance_time);
        dest.writeString(this.area);
        dest.writeString(this.bed_type);
        dest.writeString(this.bed_width);
        dest.writeString(this.breakfast);
        dest.writeString(this.broadband);
        dest.writeString(this.cancel_instructions);
        dest.writeString(this.coupon_code_status);
        dest.writeString(this.coupon_status);
        dest.writeString(this.floor);
        dest.writeString(this.fund);
        dest.writeString(this.in_number);
        dest.writeString(this.is_extra_bed);
        dest.writeString(this.galsafen_price);
        dest.writeString(this.least_buy_quantity);
        dest.writeString(this.market_price);
        dest.writeString(this.media_tech);
        dest.writeString(this.minus_amount);
        dest.writeString(this.most_buy_quantity);
        dest.writeString(this.no_smoking);
        dest.writeString(this.on_off);
        dest.writeString(this.open_buy);
        dest.writeString(this.quantity);
        dest.writeString(this.room_facilities);
        dest.writeString(this.room_id);
        dest.writeString(this.room_name);
        dest.writeString(this.room_type);
        dest.writeString(this.status);
        dest.writeString(this.thumb);
    }

    /**
     * The no-argument constructor leaves every field null, and values are then filled one by one
     * through the setters.
     */
    public RoomShow() {
    }

    /**
     * Protected, so CREATOR, subclasses and code in this package can rebuild an instance from a
     * Parcel, while other callers use the public no-argument constructor.
     */
    protected RoomShow(Parcel in) {
        // Reads consume the Parcel in sequence with no field names, so position alone decides
        // where a value lands. Example: if there were an extra write after area with no matching
        // read here, bed_type would get the extra value, bed_width would get bed_type's value, and
        // every later field would be off by one.
        this.advance_time = in.readString();
        this.area = in.readString();
        this.bed_type = in.readString();
        this.bed_width = in.readString();
        this.breakfast = in.readString();
        this.broadband = in.readString();
        this.cancel_instructions = in.readString();
        this.coupon_code_status = in.readString();
        this.coupon_status = in.readString();
        this.floor = in.readString();
        this.fund = in.readString();
        this.in_number = in.readString();
        this.is_extra_bed = in.readString();
        this.galsafen_price = in.readString();
        this.least_buy_quantity = in.readString();
        this.market_price = in.readString();
        this.media_tech = in.readString();
        this.minus_amount = in.readString();
        this.most_buy_quantity = in.readString();
        this.no_smoking = in.readString();
        this.on_off = in.readString();
        this.open_buy = in.readString();
        this.quantity = in.readString();
        this.room_facilities = in.readString();
        this.room_id = in.readString();
        this.room_name = in.readString();
        this.room_type = in.readString();
        this.status = in.readString();
        this.thumb = in.readString();
    }

    /**
     * Android requires a public static field named CREATOR to rebuild Parcelable objects, so
     * renaming or removing it breaks unparcelling RoomShow from Intents and Bundles.
     */
    public static final Parcelable.Creator<RoomShow> CREATOR = new Parcelable.Creator<RoomShow>() {
        @Override
        public RoomShow createFromParcel(Parcel source) {
            // Each call builds a fresh RoomShow and consumes 29 strings from the current position
            // of source.
            return new RoomShow(source);
        }

        @Override
        public RoomShow[] newArray(int size) {
            // Returns an array of nulls of the requested size, used when a Parcel reads a typed
            // array of RoomShow.
            return new RoomShow[size];
        }
    };
}
