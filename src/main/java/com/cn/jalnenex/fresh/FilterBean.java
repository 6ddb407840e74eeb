/*
 * Parcelable set of fifteen string filter values, such as city, keyword, brand, destination, type,
 * price, level, field and order. writeToParcel and the Parcel constructor handle the fields in one
 * fixed order. getKeyword is the only accessor that replaces null, returning an empty string
 * instead.
 */
package com.cn.jalnenex.fresh;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterBean implements Parcelable {
    /**
     * All values are strings. Unset ones stay null, except when read through getKeyword, so
     * callers of the other getters must handle null.
     */
    private String city_id;
    private String word_id;
    private String keyword;
    private String hotel_brand;
    private String destination; //目的地
    private String type;
    private String route_type;
    private String subject;
    private String price;
    private String level;
    private String city_code;
    private String mapStr;
    private String cityName;
    private String field;
    /**
     * field and order are declared, written and read last. New fields can be appended after them
     * at the end of both Parcel methods without shifting existing values.
     */
    private String order;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getWord_id() {
        return word_id;
    }

    public void setWord_id(String word_id) {
        this.word_id = word_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getRoute_type() {
        return route_type;
    }

    public void setRoute_type(String route_type) {
        this.route_type = route_type;
    }

    public String getHotel_brand() {
        return hotel_brand;
    }

    public void setHotel_brand(String hotel_brand) {
        this.hotel_brand = hotel_brand;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKeyword() {
        // Maps null to "", so setKeyword(null) followed by getKeyword() returns an empty string.
        // writeToParcel still stores the raw field, null included.
        return keyword != null ? keyword : "";
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getMapStr() {
        return mapStr;
    }

    public void setMapStr(String mapStr) {
        this.mapStr = mapStr;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Leaves every field null; the object is then filled through setters.
     */
    public FilterBean() {
    }

    @Override
    public int describeContents() {
        // Zero: only strings are written, so the parcel has no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fifteen positional writes with no names; the protected constructor reads them back in
        // this same order. Any reordering here must be repeated there, or values land in the wrong
        // fields. For example, swapping price and level here alone would put the price into level.
        dest.writeString(this.city_id);
        dest.writeString(this.word_id);
        dest.writeString(this.keyword);
        dest.writeString(this.hotel_brand);
        dest.writeString(this.destination);
        dest.writeString(this.type);
        dest.writeString(this.route_type);
        dest.writeString(this.subject);
        dest.writeString(this.price);
        dest.writeString(this.level);
        dest.writeString(this.city_code);
        dest.writeString(this.mapStr);
        dest.writeString(this.cityName);
        dest.writeString(this.field);
        dest.writeString(this.order);
    }

    protected FilterBean(Parcel in) {
        // Mirrors writeToParcel. keyword is read raw, so a null keyword stays null in the field
        // and is still turned into "" only by getKeyword.
        this.city_id = in.readString();
        this.word_id = in.readString();
        this.keyword = in.readString();
        this.hotel_brand = in.readString();
        this.destination = in.readString();
        this.type = in.readString();
        this.route_type = in.readString();
        this.subject = in.readString();
        this.price = in.readString();
        this.level = in.readString();
        this.city_code = in.readString();
        this.mapStr = in.readString();
        this.cityName = in.readString();
        this.field = in.readString();
        this.order = in.readString();
    }

    public static final Parcelable.Creator<FilterBean> CREATOR = new Parcelable.Creator<FilterBean>() {
        @Override
        public FilterBean createFromParcel(Parcel source) {
            return new FilterBean(source);
        }

        @Override
        public FilterBean[] newArray(int size) {
            return new FilterBean[size];
        }
    };
}
