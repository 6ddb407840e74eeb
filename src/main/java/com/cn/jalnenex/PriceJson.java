/*
 * Holds one price option as strings, plus a list of ItemsJson and a Boolean flag. Nothing here
 * checks quantities, prices or names.
 */
package com.cn.jalnenex;

import java.io.Serializable;
import java.util.ArrayList;

//每一个数组下,每一个价格套餐
public class PriceJson implements Serializable{
	
	
	private String id; //id
	private String price_name; //名称
	/**
	 * The limits are independent strings and nothing enforces least <= most. Compare them only
	 * after parsing: for example, "10" < "9" as text but 10 > 9 as numbers.
	 */
	private String least_buy_quantity; //最低购买多少个，用户只能在这个&最高购买之中选择！
	private String most_buy_quantity; //最高购买
	private String amount; //数量
	private String suit_people_adult;// 套餐对应人数
	private ArrayList<ItemsJson> items;
	/**
	 * A boxed Boolean, so setBoolean1(null) is accepted. A caller that then unboxes getBoolean1()
	 * into a boolean gets a NullPointerException.
	 */
	private Boolean boolean1 = true;
	private String min_price; //最低价格
	private String coupon_status;//是否包含0元订单
	
	
	
	public String getId() {
		return id;
	}




	public void setId(String id) {
		this.id = id;
	}




	public String getPrice_name() {
		return price_name;
	}




	public void setPrice_name(String price_name) {
		this.price_name = price_name;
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




	public String getAmount() {
		return amount;
	}




	public void setAmount(String amount) {
		this.amount = amount;
	}




	public ArrayList<ItemsJson> getItems() {
		return items;
	}




	public void setItems(ArrayList<ItemsJson> items) {
		this.items = items;
	}




	public String getMin_price() {
		return min_price;
	}




	public void setMin_price(String min_price) {
		this.min_price = min_price;
	}




	public Boolean getBoolean1() {
		return boolean1;
	}




	public void setBoolean1(Boolean boolean1) {
		this.boolean1 = boolean1;
	}




	/**
	 * Field initializers such as boolean1 = true run before this body. A new instance therefore
	 * has a non-null items list and boolean1 equal to true.
	 */
	public PriceJson() {
		items = new ArrayList<ItemsJson>();
	}




	public String getCoupon_status() {
		return coupon_status;
	}




	public void setCoupon_status(String coupon_status) {
		this.coupon_status = coupon_status;
	}




	public String getSuit_people_adult() {
		return suit_people_adult;
	}




	public void setSuit_people_adult(String suit_people_adult) {
		this.suit_people_adult = suit_people_adult;
	}


	
	
	
	   
}
