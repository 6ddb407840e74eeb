/*
 * Describes one product entry for listing: titles, price range, thumbnail, deals, identifiers, map
 * and distance data, subject and offered_nature string lists, a label list of ButtonBean, a count
 * and an address. It is Parcelable: writeToParcel flattens its nineteen fields in a fixed
 * sequence, and the protected Parcel constructor, reached through CREATOR, reads the same sequence
 * back. The only logic beyond storage is getMax_price, which substitutes "0" for a null max_price.
 */
package com.cn.jalnenex.fresh;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ProductList implements Parcelable{
	private String sub_title;

	private String max_price;

	private String min_price;

	private String thumb;

	private String deals;

	private String id;
	private String title;

	private String coupon_status;
	private String type;
	private String map;
	/**
	 * distance is the text value; thisDistance below is a separate double that starts at 0.0 and
	 * is not derived from this string here.
	 */
	private String distance;
	private ArrayList<String> subject;

	private String url;
	
	private String activity_date;
	private ArrayList<String> offered_nature;
	private double thisDistance;

	/**
	 * Parcelled with writeTypedList and rebuilt with ButtonBean.CREATOR, so ButtonBean must remain
	 * a Parcelable exposing that CREATOR.
	 */
	private ArrayList<ButtonBean> label;
	
	private String num;
	private  String address;


	public ArrayList<ButtonBean> getLabel() {
		return label;
	}

	public void setLabel(ArrayList<ButtonBean> label) {
		this.label = label;
	}

	public double getThisDistance() {
		return thisDistance;
	}

	public void setThisDistance(double thisDistance) {
		this.thisDistance = thisDistance;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getActivity_date() {
		return activity_date;
	}

	public void setActivity_date(String activity_date) {
		this.activity_date = activity_date;
	}

	public ArrayList<String> getSubject() {
		return subject;
	}

	public void setSubject(ArrayList<String> subject) {
		this.subject = subject;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getMap() {
		return map;
	}

	public void setMap(String map) {
		this.map = map;
	}

	public ArrayList<String> getOffered_nature() {
		return offered_nature;
	}

	public void setOffered_nature(ArrayList<String> offered_nature) {
		this.offered_nature = offered_nature;
	}

	public String getSub_title() {
		return sub_title;
	}

	public void setSub_title(String sub_title) {
		this.sub_title = sub_title;
	}

	public String getMax_price() {
		// Returns "0" instead of null so callers can show or parse it without a null check; an
		// explicitly set empty string is still returned as is.
		return max_price != null ? max_price : "0";
	}

	public void setMax_price(String max_price) {
		this.max_price = max_price;
	}

	public String getMin_price() {
		return min_price;
	}

	public void setMin_price(String min_price) {
		this.min_price = min_price;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getDeals() {
		return deals;
	}

	public void setDeals(String deals) {
		this.deals = deals;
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

	public String getCoupon_status() {
		return coupon_status;
	}

	public void setCoupon_status(String coupon_status) {
		this.coupon_status = coupon_status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public ProductList() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the raw max_price field, not getMax_price(), so a null max_price is parcelled as
		// null and the copy still reports "0" through its getter.
		dest.writeString(this.sub_title);
		dest.writeString(this.max_price);
		dest.writeString(this.min_price);
		dest.writeString(this.thumb);
		dest.writeString(this.deals);
		dest.writeString(this.id);
		dest.writeString(this.title);
		dest.writeString(this.coupon_status);
		dest.writeString(this.type);
		dest.writeString(this.map);
		dest.writeString(this.distance);
		// writeStringList and createStringArrayList carry a length prefix, and a null list is
		// written as a marker that reads back as null rather than as an empty list.
		dest.writeStringList(this.subject);
		dest.writeString(this.url);
		dest.writeString(this.activity_date);
		dest.writeStringList(this.offered_nature);
		dest.writeDouble(this.thisDistance);
		dest.writeTypedList(this.label);
		dest.writeString(this.num);
		dest.writeString(this.address);
	}

	/**
	 * Must read in exactly the order writeToParcel writes, including the double and the list
	 * calls. Inserting a field in one method but not at the same position in the other shifts
	 * every later value.
	 */
	protected ProductList(Parcel in) {
		this.sub_title = in.readString();
		this.max_price = in.readString();
		this.min_price = in.readString();
		this.thumb = in.readString();
		this.deals = in.readString();
		this.id = in.readString();
		this.title = in.readString();
		this.coupon_status = in.readString();
		this.type = in.readString();
		this.map = in.readString();
		this.distance = in.readString();
		this.subject = in.createStringArrayList();
		this.url = in.readString();
		this.activity_date = in.readString();
		this.offered_nature = in.createStringArrayList();
		this.thisDistance = in.readDouble();
		this.label = in.createTypedArrayList(ButtonBean.CREATOR);
		this.num = in.readString();
		this.address = in.readString();
	}

	public static final Creator<ProductList> CREATOR = new Creator<ProductList>() {
		@Override
		public ProductList createFromParcel(Parcel source) {
			return new ProductList(source);
		}

		@Override
		public ProductList[] newArray(int size) {
			return new ProductList[size];
		}
	};
}
