/*
 * Holds one tour or scenic product, the element type of JsonScenicList's three lists: ids, title,
 * prices, purchase limits, travel date, package options, images, features, description and a
 * visitlist of JsonScenicChild sub-items. Almost every value is a raw string stored and returned
 * unchanged; is_deal is the only int, images an array and visitlist a list. getThumb is the only
 * getter that alters its value. Fields are declared in three places in the class body, so look
 * below the accessors too before adding one.
 */
package com.cn.jalnenex;

import java.io.Serializable;
import java.util.ArrayList;

public class JsonScenic implements Serializable {
	private String id;
	private String title;
	private String galsafen_price;
	private String route_type;
	/**
	 * is_deal is an int, so an unset value reads 0 instead of null. JsonScenicChild stores its own
	 * is_deal as a String, so values moved between the two need converting.
	 */
	private int is_deal;
	/**
	 * minus here and minus_amount below are two separate fields with their own accessors, and
	 * nothing copies one into the other.
	 */
	private String minus;
	private String setup_city;
	private String thumb;
	private String tours_type;
	private String group_type;
	private String spend_time;
	private String market_price;
	private String coupon_status;
	private String is_train;
	private String is_self_drive;
	/**
	 * most_buy_quantity and least_buy_quantity are kept as text with no check that the least is no
	 * greater than the most, so callers must parse and compare them.
	 */
	private String most_buy_quantity;
	private String least_buy_quantity;
	private String travel_date;
	private String minus_amount;
	/**
	 * price_name and price_id are independent strings, so setting one does not look up or change
	 * the other.
	 */
	private String price_name;
	private String price_id;
	private String offered_nature;
	private String baby_price;
	
	
	
	public String getPrice_name() {
		return price_name;
	}

	public void setPrice_name(String price_name) {
		this.price_name = price_name;
	}

	public String getPrice_id() {
		return price_id;
	}

	public void setPrice_id(String price_id) {
		this.price_id = price_id;
	}

	public String getIs_sales_by_package() {
		return is_sales_by_package;
	}

	public void setIs_sales_by_package(String is_sales_by_package) {
		this.is_sales_by_package = is_sales_by_package;
	}

	public String getPackage_explain() {
		return package_explain;
	}

	public void setPackage_explain(String package_explain) {
		this.package_explain = package_explain;
	}

	/**
	 * These fields are declared after the accessors that already use them, which is fine because
	 * Java resolves fields anywhere in the class body.
	 */
	private String is_sales_by_package;
	private String package_explain;
	public String getIs_train() {
		return is_train;
	}

	public void setIs_train(String is_train) {
		this.is_train = is_train;
	}

	public String getIs_self_drive() {
		return is_self_drive;
	}

	public void setIs_self_drive(String is_self_drive) {
		this.is_self_drive = is_self_drive;
	}

	public String getCoupon_status() {
		return coupon_status;
	}

	public void setCoupon_status(String coupon_status) {
		this.coupon_status = coupon_status;
	}

	/**
	 * images holds JsonImage entries and stays null until setImages is called. getImages returns
	 * the stored array itself, so writing into its elements changes this object.
	 */
	private JsonImage images[];
	private String features;

	public String getGroup_type() {
		return group_type;
	}

	public void setGroup_type(String group_type) {
		this.group_type = group_type;
	}

	public String getMinus() {
		return minus;
	}

	public void setMinus(String minus) {
		this.minus = minus;
	}

	public String getTours_type() {
		return tours_type;
	}

	public void setTours_type(String tours_type) {
		this.tours_type = tours_type;
	}

	private String description;
	private String production_no;

	/**
	 * visitlist starts as an empty list, so getVisitlist returns non-null unless setVisitlist is
	 * given null. The returned list is the live field, so adding children to it changes this
	 * JsonScenic.
	 */
	private ArrayList<JsonScenicChild> visitlist = new ArrayList<JsonScenicChild>();

	public String getProduction_no() {
		return production_no;
	}

	public void setProduction_no(String production_no) {
		this.production_no = production_no;
	}

	
	public String getSpend_time() {
		return spend_time;
	}

	public void setSpend_time(String spend_time) {
		this.spend_time = spend_time;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getSetup_city() {
		return setup_city;
	}

	public void setSetup_city(String setup_city) {
		this.setup_city = setup_city;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Appends "!APPLIST" to the stored value, so "a.jpg" becomes "a.jpg!APPLIST"; a null thumb
	 * reads as null. Passing the result back to setThumb would add the suffix a second time.
	 */
	public String getThumb(){
		return thumb == null ? null : thumb+"!APPLIST";
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public JsonImage[] getImages() {
		return images;
	}

	public void setImages(JsonImage[] images) {
		this.images = images;
	}

	public String getGalsafen_price() {
		return galsafen_price;
	}

	public void setGalsafen_price(String galsafen_price) {
		this.galsafen_price = galsafen_price;
	}

	public int getIs_deal() {
		return is_deal;
	}

	public void setIs_deal(int is_deal) {
		this.is_deal = is_deal;
	}

	public ArrayList<JsonScenicChild> getVisitlist() {
		return visitlist;
	}

	public void setVisitlist(ArrayList<JsonScenicChild> visitlist) {
		this.visitlist = visitlist;
	}

	public String getFeatures() {
		return features;
	}

	public void setFeatures(String features) {
		this.features = features;
	}

	public String getMinus_amount() {
		return minus_amount;
	}

	public void setMinus_amount(String minus_amount) {
		this.minus_amount = minus_amount;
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

	public String getTravel_date() {
		return travel_date;
	}

	public void setTravel_date(String travel_date) {
		this.travel_date = travel_date;
	}

	public void setOffered_nature(String offered_nature){this.offered_nature = offered_nature;}

	public void setBaby_price(String baby_price){
		this.baby_price = baby_price;
	}

	public String getOffered_nature(){return offered_nature;}

	public String getBaby_price(){return baby_price;}

	public String getRoute_type() {
		return route_type;
	}

	public void setRoute_type(String route_type) {
		this.route_type = route_type;
	}
}
