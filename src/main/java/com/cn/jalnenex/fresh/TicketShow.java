/*
 * Carries the display and booking details of one ticket package as 25 string fields, and can be
 * written to and rebuilt from an Android Parcel, as used for Intent extras and Bundles.
 * writeToParcel writes every field in a fixed order, and the Parcel constructor, which CREATOR
 * calls when unparceling, reads them back in that same order. The format holds no field names or
 * count, so these two matching sequences are the whole contract. The no-argument constructor plus
 * setters is the other way to build an instance. No accessor parses or checks its value, so each
 * field is null until set.
 */
package com.cn.jalnenex.fresh;

import android.os.Parcel;
import android.os.Parcelable;

public class TicketShow implements Parcelable {

    private String price_id;//套票id

    private String name;
    private String ticket_description;

    private String ticket_address;
    private String minus;
    private String coupon;
    private String is_need_date;
    private String galsafen_price;

    private String market_price;
    private String book_early_min;
    private String buy_start_time;

    private String buy_end_time;

    private String use_start_date;
    private String use_end_date;
    private String open_buy;
    private String refund_type;
    private String book_early_time;
    private String order_limit;
    private String ticket_exchange;
    private String open_time;
    private String against_time;
    private String price_include;
    private String price_except;
    private String return_rules;
    /**
     * Any field added after this one must also be written at the end of writeToParcel and read at
     * the end of the Parcel constructor, or its value is lost whenever the object crosses a
     * Parcel.
     */
    private String daily_quantity;

    /**
     * Leaves every field null, for building an instance through setters rather than from a Parcel.
     */
    public TicketShow() {

    }

    /**
     * Reads fields strictly in the order writeToParcel wrote them. Parcel reads are positional, so
     * dropping one read shifts all later ones: removing the read of name would put the written
     * name into ticket_description, and each later field would take the value meant for the one
     * before it. Null strings come back as null, since readString mirrors writeString.
     */
    protected TicketShow(Parcel in) {
        price_id = in.readString();
        name = in.readString();
        ticket_description = in.readString();
        ticket_address = in.readString();
        minus = in.readString();
        coupon = in.readString();
        is_need_date = in.readString();
        galsafen_price = in.readString();
        market_price = in.readString();
        book_early_min = in.readString();
        buy_start_time = in.readString();
        buy_end_time = in.readString();
        use_start_date = in.readString();
        use_end_date = in.readString();
        open_buy = in.readString();
        refund_type = in.readString();
        book_early_time = in.readString();
        order_limit = in.readString();
        ticket_exchange = in.readString();
        open_time = in.readString();
        against_time = in.readString();
        price_include = in.readString();
        price_except = in.readString();
        return_rules = in.readString();
        daily_quantity = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR when rebuilding the object from a
     * Parcel; createFromParcel defers to the Parcel constructor.
     */
    public static final Creator<TicketShow> CREATOR = new Creator<TicketShow>() {
        @Override
        public TicketShow createFromParcel(Parcel in) {
            return new TicketShow(in);
        }

        @Override
        public TicketShow[] newArray(int size) {
            return new TicketShow[size];
        }
    };

    public String getRefund_type() {
        return refund_type;
    }

    public void setRefund_type(String refund_type) {
        this.refund_type = refund_type;
    }

    public String getBook_early_time() {
        return book_early_time;
    }

    public void setBook_early_time(String book_early_time) {
        this.book_early_time = book_early_time;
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

    public String getReturn_rules() {
        return return_rules;
    }

    public void setReturn_rules(String return_rules) {
        this.return_rules = return_rules;
    }

    /**
     * Use and buy dates and times are kept as raw strings with no format or ordering check, so a
     * start later than its end passes through unchanged.
     */
    public String getUse_start_date() {
        return use_start_date;
    }

    public void setUse_start_date(String use_start_date) {
        this.use_start_date = use_start_date;
    }

    public String getUse_end_date() {
        return use_end_date;
    }

    public void setUse_end_date(String use_end_date) {
        this.use_end_date = use_end_date;
    }

    public String getDaily_quantity() {
        return daily_quantity;
    }

    public void setDaily_quantity(String daily_quantity) {
        this.daily_quantity = daily_quantity;
    }

    public String getOpen_buy() {
        return open_buy;
    }

    public void setOpen_buy(String open_buy) {
        this.open_buy = open_buy;
    }

    public String getBuy_start_time() {
        return buy_start_time;
    }

    public void setBuy_start_time(String buy_start_time) {
        this.buy_start_time = buy_start_time;
    }

    public String getBuy_end_time() {
        return buy_end_time;
    }

    public void setBuy_end_time(String buy_end_time) {
        this.buy_end_time = buy_end_time;
    }

    public String getPrice_id() {
        return price_id;
    }

    public void setPrice_id(String price_id) {
        this.price_id = price_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }



    public String getTicket_description() {
        return ticket_description;
    }

    public void setTicket_description(String ticket_description) {
        this.ticket_description = ticket_description;
    }



    public String getTicket_address() {
        return ticket_address;
    }

    public void setTicket_address(String ticket_address) {
        this.ticket_address = ticket_address;
    }



    public String getMinus() {
        return minus;
    }

    public void setMinus(String minus) {
        this.minus = minus;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getIs_need_date() {
        return is_need_date;
    }

    public void setIs_need_date(String is_need_date) {
        this.is_need_date = is_need_date;
    }

    public String getGalsafen_price() {
        return galsafen_price;
    }

    public void setGalsafen_price(String galsafen_price) {
        this.galsafen_price = galsafen_price;
    }

    /**
     * galsafen_price and market_price are separate strings; nothing here relates or compares them,
     * so callers must parse both before any arithmetic.
     */
    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getBook_early_min() {
        return book_early_min;
    }

    public void setBook_early_min(String book_early_min) {
        this.book_early_min = book_early_min;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(price_id);
        dest.writeString(name);
        dest.writeString(ticket_description);
        dest.writeString(ticket_address);
        dest.writeString(minus);
        dest.writeString(coupon);
        dest.writeString(is_need_date);
        dest.writeString(galsafen_price);
        dest.writeString(market_price);
        dest.writeString(book_early_min);
        dest.writeString(buy_start_time);
        dest.writeString(buy_end_time);
        dest.writeString(use_start_date);
        dest.writeString(use_end_date);
        dest.writeString(open_buy);
        dest.writeString(refund_type);
        dest.writeString(book_early_time);
        dest.writeString(order_limit);
        dest.writeString(ticket_exchange);
        dest.writeString(open_time);
        dest.writeString(against_time);
        dest.writeString(price_include);
        dest.writeString(price_except);
        dest.writeString(return_rules);
        dest.writeString(daily_quantity);
    }
}
