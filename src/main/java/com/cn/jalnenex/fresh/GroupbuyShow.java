/*
 * Carries one group-buy offer as thirteen String fields and passes it through a Parcel. The Parcel
 * constructor and writeToParcel each follow the declaration order exactly, which makes the pairing
 * easy to check: the nth field declared is the nth string written and the nth read. CREATOR wraps
 * that constructor for rebuilding. The no-arg constructor gives an object whose fields are all
 * null until set.
 */
package com.cn.jalnenex.fresh;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupbuyShow implements Parcelable {

    /**
     * No numeric type is used; price and the id fields are stored and sent exactly as given.
     */
    private String scenic_id;
    private String ticket_id;
    private String room_name;
    private String price;
    private String breakfast;
    private String travel_time;
    private String order_limit;
    private String ticket_exchange;
    private String open_time;
    private String against_time;
    private String price_include;
    private String price_except;
    private String return_rules;

    public GroupbuyShow() {
    }

    /**
     * Reads in declaration order; a field added to the class must be read here at the same
     * position where writeToParcel writes it, or every later field shifts by one.
     */
    protected GroupbuyShow(Parcel in) {
        scenic_id = in.readString();
        ticket_id = in.readString();
        room_name = in.readString();
        price = in.readString();
        breakfast = in.readString();
        travel_time = in.readString();
        order_limit = in.readString();
        ticket_exchange = in.readString();
        open_time = in.readString();
        against_time = in.readString();
        price_include = in.readString();
        price_except = in.readString();
        return_rules = in.readString();
    }

    public String getReturn_rules() {
        return return_rules;
    }

    public void setReturn_rules(String return_rules) {
        this.return_rules = return_rules;
    }

    public String getScenic_id() {
        return scenic_id;
    }

    public void setScenic_id(String scenic_id) {
        this.scenic_id = scenic_id;
    }

    public String getTicket_id() {
        return ticket_id;
    }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(String breakfast) {
        this.breakfast = breakfast;
    }

    public String getTravel_time() {
        return travel_time;
    }

    public void setTravel_time(String travel_time) {
        this.travel_time = travel_time;
    }

    public String getOrder_limit() {
        return order_limit;
    }

    public void setOrder_limit(String order_limit) {
        this.order_limit = order_limit;
    }

    public String getTicket_exchange() {
        return ticket_exchange;
    }

    public void setTicket_exchange(String ticket_exchange) {
        this.ticket_exchange = ticket_exchange;
    }

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public String getAgainst_time() {
        return against_time;
    }

    public void setAgainst_time(String against_time) {
        this.against_time = against_time;
    }

    public String getPrice_include() {
        return price_include;
    }

    public void setPrice_include(String price_include) {
        this.price_include = price_include;
    }

    public String getPrice_except() {
        return price_except;
    }

    public void setPrice_except(String price_except) {
        this.price_except = price_except;
    }

    /**
     * Returned objects come from the Parcel constructor; newArray gives a GroupbuyShow array of
     * the given size with every slot null.
     */
    public static final Creator<GroupbuyShow> CREATOR = new Creator<GroupbuyShow>() {
        @Override
        public GroupbuyShow createFromParcel(Parcel in) {
            return new GroupbuyShow(in);
        }

        @Override
        public GroupbuyShow[] newArray(int size) {
            return new GroupbuyShow[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, since nothing written is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: return_rules is the thirteenth string both written and read; adding a write for
        // a new field before it without the matching read would shift each later read onto its
        // neighbour's value.
        dest.writeString(scenic_id);
        dest.writeString(ticket_id);
        dest.writeString(room_name);
        dest.writeString(price);
        dest.writeString(breakfast);
        dest.writeString(travel_time);
        dest.writeString(order_limit);
        dest.writeString(ticket_exchange);
        dest.writeString(open_time);
        dest.writeString(against_time);
        dest.writeString(price_include);
        dest.writeString(price_except);
        dest.writeString(return_rules);
    }
}
