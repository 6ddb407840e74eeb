/*
 * Carries one timed-sale item as fourteen strings, among them timestamps, prices and a buy mode,
 * and moves it between Android components as a Parcelable. Values are set through the setters or
 * rebuilt from a Parcel by CREATOR, and ScenicShow rebuilds its seckill list from that same
 * CREATOR. Nothing here parses or checks a value: timestamps and prices stay strings exactly as
 * they were set.
 */
package com.cn.jalnenex.fresh;

import android.os.Parcel;
import android.os.Parcelable;

public class SeckillShow implements Parcelable {
    /**
     * Declared first but written and read last, after open_buy; the parcel order is set by
     * writeToParcel, not by the order of these declarations.
     */
    private String detail_url;
    private String id;
    private String title;//名称
    /**
     * Held as text, so any comparison or date formatting needs a conversion first; a null or
     * non-numeric value is passed on unchanged.
     */
    private String shelves_on_time;//商品有效期开始时间（时间戳）
    private String shelves_off_time;//商品有效期结束时间（时间戳）
    private String start_time;//秒杀时段（时间戳）
    private String end_time;//秒杀时段结束时间（时间戳）
    private String play_amount;//秒杀数量
    private String seckill_price;//秒杀价
    private String market_price;//划线价
    private String travel_start_date;//出行开始时间（时间戳）
    private String travel_end_date;//出行结束时间（时间戳）
    private String desc;//描述
    /**
     * Stored as text, not as an int, so the two values in the comment arrive as the strings "1"
     * and "2".
     */
    private String open_buy;//1立即购买；2立即预约


    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShelves_on_time() {
        return shelves_on_time;
    }

    public void setShelves_on_time(String shelves_on_time) {
        this.shelves_on_time = shelves_on_time;
    }

    public String getShelves_off_time() {
        return shelves_off_time;
    }

    public void setShelves_off_time(String shelves_off_time) {
        this.shelves_off_time = shelves_off_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getPlay_amount() {
        return play_amount;
    }

    public void setPlay_amount(String play_amount) {
        this.play_amount = play_amount;
    }

    public String getSeckill_price() {
        return seckill_price;
    }

    public void setSeckill_price(String seckill_price) {
        this.seckill_price = seckill_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getTravel_start_date() {
        return travel_start_date;
    }

    public void setTravel_start_date(String travel_start_date) {
        this.travel_start_date = travel_start_date;
    }

    public String getTravel_end_date() {
        return travel_end_date;
    }

    public void setTravel_end_date(String travel_end_date) {
        this.travel_end_date = travel_end_date;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getOpen_buy() {
        return open_buy;
    }

    public void setOpen_buy(String open_buy) {
        this.open_buy = open_buy;
    }

    /**
     * Leaves all fourteen fields null until the setters run.
     */
    public SeckillShow() {
    }


    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These fourteen strings, in this fixed order, form the whole parcel layout. The protected
        // constructor must read them in exactly this order, because a swap would silently exchange
        // values such as seckill_price and market_price.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.shelves_on_time);
        dest.writeString(this.shelves_off_time);
        dest.writeString(this.start_time);
        dest.writeString(this.end_time);
        dest.writeString(this.play_amount);
        dest.writeString(this.seckill_price);
        dest.writeString(this.market_price);
        dest.writeString(this.travel_start_date);
        dest.writeString(this.travel_end_date);
        dest.writeString(this.desc);
        dest.writeString(this.open_buy);
        dest.writeString(this.detail_url);
    }

    /**
     * Reads the fourteen strings back in write order; a null written by writeString comes back as
     * null.
     */
    protected SeckillShow(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.shelves_on_time = in.readString();
        this.shelves_off_time = in.readString();
        this.start_time = in.readString();
        this.end_time = in.readString();
        this.play_amount = in.readString();
        this.seckill_price = in.readString();
        this.market_price = in.readString();
        this.travel_start_date = in.readString();
        this.travel_end_date = in.readString();
        this.desc = in.readString();
        this.open_buy = in.readString();
        this.detail_url = in.readString();
    }

    /**
     * ScenicShow passes this to createTypedArrayList to rebuild its seckill list, which calls
     * createFromParcel once for each element.
     */
    public static final Parcelable.Creator<SeckillShow> CREATOR = new Parcelable.Creator<SeckillShow>() {
        @Override
        public SeckillShow createFromParcel(Parcel source) {
            return new SeckillShow(source);
        }

        @Override
        public SeckillShow[] newArray(int size) {
            return new SeckillShow[size];
        }
    };
}
