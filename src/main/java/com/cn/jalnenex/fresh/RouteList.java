/*
 * Holds one route entry's nine String fields, such as its product id, name, thumbnail and prices,
 * and passes it between Android components as a Parcelable. The setters or the Parcel constructor
 * fill the fields. writeToParcel writes them out in declaration order, and the Parcel constructor
 * mirrors that order field for field. No value is parsed or checked, so the price fields stay raw
 * strings.
 */
package com.cn.jalnenex.fresh;

import android.os.Parcel;
import android.os.Parcelable;

public class RouteList implements Parcelable{
    private String product_id;
    private String name;
    private String thumb;
    private String type_group;
    private String description;
    private String galsafen_price;
    private String market_price;
    private String minus;
    private String coupon;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getType_group() {
        return type_group;
    }

    public void setType_group(String type_group) {
        this.type_group = type_group;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nine strings are written in a fixed order, and a null field is written as null and read
        // back as null. Reordering any write without the same change to the reads would put values
        // into the wrong fields.
        dest.writeString(this.product_id);
        dest.writeString(this.name);
        dest.writeString(this.thumb);
        dest.writeString(this.type_group);
        dest.writeString(this.description);
        dest.writeString(this.galsafen_price);
        dest.writeString(this.market_price);
        dest.writeString(this.minus);
        dest.writeString(this.coupon);
    }

    public RouteList() {
    }

    /**
     * Reads the nine strings back in exactly the order writeToParcel wrote them: product_id first,
     * then name, then thumb, and so on through coupon.
     */
    protected RouteList(Parcel in) {
        this.product_id = in.readString();
        this.name = in.readString();
        this.thumb = in.readString();
        this.type_group = in.readString();
        this.description = in.readString();
        this.galsafen_price = in.readString();
        this.market_price = in.readString();
        this.minus = in.readString();
        this.coupon = in.readString();
    }

    /**
     * CREATOR is the public static field Android requires to rebuild a RouteList from a Parcel.
     */
    public static final Parcelable.Creator<RouteList> CREATOR = new Parcelable.Creator<RouteList>() {
        @Override
        public RouteList createFromParcel(Parcel source) {
            return new RouteList(source);
        }

        @Override
        public RouteList[] newArray(int size) {
            return new RouteList[size];
        }
    };
}
