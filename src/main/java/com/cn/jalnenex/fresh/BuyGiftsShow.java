/*
 * Parcelable record of fourteen strings covering identifiers, names, address, quantity, two
 * prices, a date flag and buy and use time windows. writeToParcel and the Parcel constructor must
 * handle the fields in exactly the same sequence, because a Parcel stores values by position, not
 * by name. CREATOR rebuilds instances from that stream. No value is parsed, so prices, quantity
 * and dates stay as the text that was set.
 */
package com.cn.jalnenex.fresh;

import android.os.Parcel;
import android.os.Parcelable;

public class BuyGiftsShow implements Parcelable {
    /**
     * Fields are split across two declaration blocks; what must stay aligned is the Parcel order,
     * not the declaration order.
     */
    private String buy_gifts_id;
    private String name;
    private String buy_gifts_valid;
    private String ticket_describe;
    private String ticket_address;
    private String quantity;
    private String galsafen_price;
    private String market_price;
    private String is_need_date;
    private String use_start_date;
    private String buy_start_time;

    public String getTicket_describe() {
        return ticket_describe;
    }

    public void setTicket_describe(String ticket_describe) {
        this.ticket_describe = ticket_describe;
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

    public String getOpen_buy() {
        return open_buy;
    }

    public void setOpen_buy(String open_buy) {
        this.open_buy = open_buy;
    }

    /**
     * These three sit last in the Parcel stream, in the order buy_end_time, use_end_date,
     * open_buy, right after buy_start_time.
     */
    private String buy_end_time;
    private String use_end_date;
    private String open_buy;

    public String getBuy_gifts_id() {
        return buy_gifts_id;
    }

    public void setBuy_gifts_id(String buy_gifts_id) {
        this.buy_gifts_id = buy_gifts_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBuy_gifts_valid() {
        return buy_gifts_valid;
    }

    public void setBuy_gifts_valid(String buy_gifts_valid) {
        this.buy_gifts_valid = buy_gifts_valid;
    }

    public String getTicket_address() {
        return ticket_address;
    }

    public void setTicket_address(String ticket_address) {
        this.ticket_address = ticket_address;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    /**
     * galsafen_price and market_price are separate strings; nothing here compares them or checks
     * that either one is numeric.
     */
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

    public String getIs_need_date() {
        return is_need_date;
    }

    public void setIs_need_date(String is_need_date) {
        this.is_need_date = is_need_date;
    }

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

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors, which holds because only strings are
        // written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeString appends one value with no name, so this sequence is the only contract
        // with the Parcel constructor below.
        dest.writeString(this.buy_gifts_id);
        dest.writeString(this.name);
        dest.writeString(this.buy_gifts_valid);
        dest.writeString(this.ticket_describe);
        dest.writeString(this.ticket_address);
        dest.writeString(this.quantity);
        dest.writeString(this.galsafen_price);
        dest.writeString(this.market_price);
        dest.writeString(this.is_need_date);
        dest.writeString(this.use_start_date);
        dest.writeString(this.buy_start_time);
        dest.writeString(this.buy_end_time);
        dest.writeString(this.use_end_date);
        dest.writeString(this.open_buy);
    }

    public BuyGiftsShow() {
    }

    protected BuyGiftsShow(Parcel in) {
        // Reads mirror writeToParcel one for one. If one side gains a field without the other,
        // later values shift. For example, an extra write placed just before open_buy would put
        // that new value into open_buy and leave the real open_buy unread.
        this.buy_gifts_id = in.readString();
        this.name = in.readString();
        this.buy_gifts_valid = in.readString();
        this.ticket_describe = in.readString();
        this.ticket_address = in.readString();
        this.quantity = in.readString();
        this.galsafen_price = in.readString();
        this.market_price = in.readString();
        this.is_need_date = in.readString();
        this.use_start_date = in.readString();
        this.buy_start_time = in.readString();
        this.buy_end_time = in.readString();
        this.use_end_date = in.readString();
        this.open_buy = in.readString();
    }

    /**
     * Android uses createFromParcel to rebuild an instance and newArray to allocate typed arrays
     * when unparcelling arrays of this class.
     */
    public static final Parcelable.Creator<BuyGiftsShow> CREATOR = new Parcelable.Creator<BuyGiftsShow>() {
        @Override
        public BuyGiftsShow createFromParcel(Parcel source) {
            return new BuyGiftsShow(source);
        }

        @Override
        public BuyGiftsShow[] newArray(int size) {
            return new BuyGiftsShow[size];
        }
    };
}
