/*
 * Carries one hotel entry for a list (ids, text, prices, a distance and a list of subject tags)
 * and sends it through a Parcel. The Parcel constructor reads in the exact order writeToParcel
 * writes: nine strings, one double, then the subject list. The nested name class is itself
 * Parcelable with its own CREATOR, which is how readList rebuilds each tag. The class loader
 * passed to readList lets Parcel find that class.
 */
package com.cn.jalnenex.fresh;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class HotelList implements Parcelable {

    private String product_id;
    private String name;
    private String thumb;
    private String map;
    private String position;
    private String galsafen_price;
    private String market_price;
    private String minus;
    private String coupon;
    /**
     * The identifier name is both this class's String field and the nested tag class; Java tells
     * them apart by context, so ArrayList<name> and name.class mean the type while this.name means
     * the field.
     */
    private ArrayList<name> subject;
    /**
     * Primitive, so it is 0.0 rather than null when never set.
     */
    private double distance;

    public HotelList() {

    }

    protected HotelList(Parcel in) {
        product_id = in.readString();
        name = in.readString();
        thumb = in.readString();
        map = in.readString();
        position = in.readString();
        galsafen_price = in.readString();
        market_price = in.readString();
        minus = in.readString();
        coupon = in.readString();
        // The double sits between coupon and subject; reading it at any other position would
        // misread the bytes of the neighbouring values.
        distance = in.readDouble();
        // A fresh list is needed because readList appends into the list it is given; after a round
        // trip subject is never null, even if it was null when written.
        subject = new ArrayList<name>();
        in.readList(subject, name.class.getClassLoader());
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public ArrayList<name> getSubject() {
        return subject;
    }

    public void setSubject(ArrayList<name> subject) {
        this.subject = subject;
    }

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

    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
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

    public static final Creator<HotelList> CREATOR = new Creator<HotelList>() {
        @Override
        public HotelList createFromParcel(Parcel in) {
            return new HotelList(in);
        }

        @Override
        public HotelList[] newArray(int size) {
            return new HotelList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(product_id);
        dest.writeString(name);
        dest.writeString(thumb);
        dest.writeString(map);
        dest.writeString(position);
        dest.writeString(galsafen_price);
        dest.writeString(market_price);
        dest.writeString(minus);
        dest.writeString(coupon);
        dest.writeDouble(distance);
        // writeList records each element with its type, and readList uses that together with the
        // class loader above to reach name.CREATOR.
        dest.writeList(subject);
    }

    // Subject tag; Parcel needs a static class with a static CREATOR to read it back
    public static class name implements Parcelable {
        private String name;

        public name() {

        }

        protected name(Parcel in) {
            // Reads the single string that writeToParcel below writes; the two stay in step only
            // while each handles just this one field.
            name = in.readString();
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public static final Creator<name> CREATOR = new Creator<name>() {
            @Override
            public name createFromParcel(Parcel in) {
                return new name(in);
            }

            @Override
            public name[] newArray(int size) {
                return new name[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
        }
    }
}
