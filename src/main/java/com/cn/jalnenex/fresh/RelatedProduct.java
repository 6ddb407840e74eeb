/*
 * Carries five lists of ProductList entries, each a separate related-product group, and moves the
 * whole set between Android components as a Parcelable. writeToParcel writes the five lists in a
 * fixed order, and the Parcel constructor reads them back in that same order into fresh
 * ArrayLists. CREATOR is the entry point Android calls when unparcelling. The getters and setters
 * hand the five fields straight to callers, so a list taken from a getter is the same object the
 * holder keeps.
 */
package com.cn.jalnenex.fresh;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RelatedProduct implements Parcelable{
    private List<ProductList> near_hotel;
    private List<ProductList> near_scenic;
    private List<ProductList> near_route;
    private List<ProductList> near_scenic_hotel;
    private List<ProductList> near_parent_child;

    public List<ProductList> getNear_hotel() {
        return near_hotel;
    }

    public void setNear_hotel(List<ProductList> near_hotel) {
        this.near_hotel = near_hotel;
    }

    public List<ProductList> getNear_scenic() {
        return near_scenic;
    }

    public void setNear_scenic(List<ProductList> near_scenic) {
        this.near_scenic = near_scenic;
    }

    public List<ProductList> getNear_route() {
        return near_route;
    }

    public void setNear_route(List<ProductList> near_route) {
        this.near_route = near_route;
    }

    public List<ProductList> getNear_scenic_hotel() {
        return near_scenic_hotel;
    }

    public void setNear_scenic_hotel(List<ProductList> near_scenic_hotel) {
        this.near_scenic_hotel = near_scenic_hotel;
    }

    public List<ProductList> getNear_parent_child() {
        return near_parent_child;
    }

    public void setNear_parent_child(List<ProductList> near_parent_child) {
        this.near_parent_child = near_parent_child;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each list is written as its length followed by every element through Parcel.writeValue,
        // and a null field is written as length -1. The order of these five writes must match the
        // constructor's reads exactly.
        dest.writeList(this.near_hotel);
        dest.writeList(this.near_scenic);
        dest.writeList(this.near_route);
        dest.writeList(this.near_scenic_hotel);
        dest.writeList(this.near_parent_child);
    }

    public RelatedProduct() {
    }

    protected RelatedProduct(Parcel in) {
        // A new empty list is made before each read because readList appends into the list it is
        // given. When the writer stored a null list nothing is appended, so a null field comes
        // back as an empty list rather than null.
        this.near_hotel = new ArrayList<ProductList>();
        // ProductList's class loader is passed so the Parcel can resolve the element class when
        // rebuilding each entry.
        in.readList(this.near_hotel, ProductList.class.getClassLoader());
        this.near_scenic = new ArrayList<ProductList>();
        in.readList(this.near_scenic, ProductList.class.getClassLoader());
        this.near_route = new ArrayList<ProductList>();
        in.readList(this.near_route, ProductList.class.getClassLoader());
        this.near_scenic_hotel = new ArrayList<ProductList>();
        in.readList(this.near_scenic_hotel, ProductList.class.getClassLoader());
        this.near_parent_child = new ArrayList<ProductList>();
        in.readList(this.near_parent_child, ProductList.class.getClassLoader());
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild a RelatedProduct,
     * so renaming it breaks unparcelling.
     */
    public static final Parcelable.Creator<RelatedProduct> CREATOR = new Parcelable.Creator<RelatedProduct>() {
        @Override
        public RelatedProduct createFromParcel(Parcel source) {
            return new RelatedProduct(source);
        }

        @Override
        public RelatedProduct[] newArray(int size) {
            return new RelatedProduct[size];
        }
    };
}
