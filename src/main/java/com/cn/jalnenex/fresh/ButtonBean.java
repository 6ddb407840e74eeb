/*
 * Parcelable holder of four strings, id, name, city_code and map, each with a getter and setter.
 * Being Parcelable lets a ButtonBean travel in an Intent or Bundle.
 */
package com.cn.jalnenex.fresh;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 按钮/城市选项：id、名称、城市编码及地图坐标。
 */
public class ButtonBean implements Parcelable {
    private String id;
    private String name;
    private String city_code;
    private String map;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public ButtonBean() {
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order id, name, city_code, map, and the Parcel constructor reads in the
        // same order. A field added to one side must be added to the other at the same position,
        // or the values shift.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.city_code);
        dest.writeString(this.map);
    }

    protected ButtonBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.city_code = in.readString();
        this.map = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel and to
     * size arrays.
     */
    public static final Creator<ButtonBean> CREATOR = new Creator<ButtonBean>() {
        @Override
        public ButtonBean createFromParcel(Parcel source) {
            return new ButtonBean(source);
        }

        @Override
        public ButtonBean[] newArray(int size) {
            return new ButtonBean[size];
        }
    };
}
