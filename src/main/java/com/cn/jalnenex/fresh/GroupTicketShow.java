/*
 * Carries one group ticket's details as fourteen String fields and moves them between Android
 * components through a Parcel. writeToParcel and the Parcel constructor must list the fields in
 * the same order, because a Parcel stores bare values with no field names. CREATOR calls that
 * constructor when the object is rebuilt. The write order differs from the declaration order, so a
 * new field must go into both methods at the same spot, not where it sits in the field list.
 */
package com.cn.jalnenex.fresh;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupTicketShow implements Parcelable {

    /**
     * Prices, quantities and times are kept as raw strings; nothing here parses or checks them, so
     * any format the caller supplies is stored and sent as is.
     */
    private String group_ticket_id;
    private String galsafen_price;
    private String market_price;
    private String name;
    private String least_buy_quantity;
    private String most_buy_quantity;
    private String book_early_min;
    private String book_early_time;
    private String ticket_description;
    private String open_buy_start;
    private String open_buy_end;
    private String open_buy;
    private String quantity;
    private String reserve_msg;

    /**
     * Leaves every field null; writeString and readString carry null through, so an unfilled
     * ticket comes back with the same nulls.
     */
    public GroupTicketShow() {
    }

    public String getBook_early_time() {
        return book_early_time;
    }

    public void setBook_early_time(String book_early_time) {
        this.book_early_time = book_early_time;
    }

    public String getReserve_msg() {
        return reserve_msg;
    }

    public void setReserve_msg(String reserve_msg) {
        this.reserve_msg = reserve_msg;
    }

    public String getTicket_description() {
        return ticket_description;
    }

    public void setTicket_description(String ticket_description) {
        this.ticket_description = ticket_description;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getOpen_buy() {
        return open_buy;
    }

    public void setOpen_buy(String open_buy) {
        this.open_buy = open_buy;
    }

    public String getOpen_buy_end() {
        return open_buy_end;
    }

    public void setOpen_buy_end(String open_buy_end) {
        this.open_buy_end = open_buy_end;
    }

    public String getOpen_buy_start() {
        return open_buy_start;
    }

    public void setOpen_buy_start(String open_buy_start) {
        this.open_buy_start = open_buy_start;
    }

    public String getGroup_ticket_id() {
        return group_ticket_id;
    }

    public void setGroup_ticket_id(String group_ticket_id) {
        this.group_ticket_id = group_ticket_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBook_early_min() {
        return book_early_min;
    }

    public void setBook_early_min(String book_early_min) {
        this.book_early_min = book_early_min;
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

    public String getGalsafen_price() {
        return galsafen_price;
    }

    public void setGalsafen_price(String galsafen_price) {
        this.galsafen_price = galsafen_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    /**
     * Looked up by Parcel when reading a GroupTicketShow back; newArray supplies a typed array of
     * the requested size with null slots.
     */
    public static final Creator<GroupTicketShow> CREATOR = new Creator<GroupTicketShow>() {
        @Override
        public GroupTicketShow createFromParcel(Parcel in) {
            return new GroupTicketShow(in);
        }

        @Override
        public GroupTicketShow[] newArray(int size) {
            return new GroupTicketShow[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes go in this order: id, name, the two booking fields, the two quantity limits, the
        // two prices, then the rest. Example: book_early_time is the fourth string written, so the
        // fourth readString in the constructor must assign it; swapping two reads would put one
        // field's text into the other without any error.
        dest.writeString(group_ticket_id);
        dest.writeString(name);
        dest.writeString(book_early_min);
        dest.writeString(book_early_time);
        dest.writeString(least_buy_quantity);
        dest.writeString(most_buy_quantity);
        dest.writeString(galsafen_price);
        dest.writeString(market_price);
        dest.writeString(ticket_description);
        dest.writeString(open_buy_start);
        dest.writeString(open_buy_end);
        dest.writeString(open_buy);
        dest.writeString(quantity);
        dest.writeString(reserve_msg);
    }

    /**
     * Outside this package and its subclasses, instances are built from a Parcel only through
     * CREATOR.
     */
    protected GroupTicketShow(Parcel in) {
        group_ticket_id = in.readString();
        name = in.readString();
        book_early_min = in.readString();
        book_early_time = in.readString();
        least_buy_quantity = in.readString();
        most_buy_quantity = in.readString();
        galsafen_price = in.readString();
        market_price = in.readString();
        ticket_description = in.readString();
        open_buy_start = in.readString();
        open_buy_end = in.readString();
        open_buy = in.readString();
        quantity = in.readString();
        reserve_msg = in.readString();
    }
}
