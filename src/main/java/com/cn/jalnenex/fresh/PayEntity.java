/*
 * Holds the data a payment step works with: item type, name, price, quantity, travel date, order
 * type, time and if_time, plus per-channel pay tags and supply values. Every field is a String
 * with a plain getter and setter and no checks, so missing values come back as null.
 */
package com.cn.jalnenex.fresh;

public class PayEntity {
	private String type;
	private String name;
	private String price;
	private String travel_date;
	private String order_type;
	private String quantity;
	private String time;

	/**
	 * The three *_pay_tag fields and the four *PaySupply fields are stored independently; nothing
	 * in the class derives one from the other or keeps them consistent.
	 */
	private String ali_pay_tag;

	private String wechat_pay_tag;

	private String union_pay_tag;
	private String if_time;
	public String getAliPaySupply() {
		return AliPaySupply;
	}

	public void setAliPaySupply(String aliPaySupply) {
		// Assigns without this because the parameter name starts lower case and the field upper
		// case, so the parameter does not shadow the field; the same holds for the other
		// *PaySupply setters.
		AliPaySupply = aliPaySupply;
	}

	public String getUnionPaySupply() {
		return UnionPaySupply;
	}

	public void setUnionPaySupply(String unionPaySupply) {
		UnionPaySupply = unionPaySupply;
	}

	public String getWeChatPaySupply() {
		return WeChatPaySupply;
	}

	public void setWeChatPaySupply(String weChatPaySupply) {
		WeChatPaySupply = weChatPaySupply;
	}

	public String getIf_time() {
		return if_time;
	}

	public void setIf_time(String if_time) {
		this.if_time = if_time;
	}

	public String getOrder_type() {
		return order_type;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	public String getTravel_date() {
		return travel_date;
	}

	public void setTravel_date(String travel_date) {
		this.travel_date = travel_date;
	}
	private String AliPaySupply;
	
	private String UnionPaySupply;
	
	private String WeChatPaySupply;
	
	/**
	 * Has no matching *_pay_tag field, unlike the Ali, WeChat and Union entries.
	 */
	private String UpacpPaySupply;
	
   public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAli_pay_tag() {
		return ali_pay_tag;
	}

	public void setAli_pay_tag(String ali_pay_tag) {
		this.ali_pay_tag = ali_pay_tag;
	}

	public String getWechat_pay_tag() {
		return wechat_pay_tag;
	}

	public void setWechat_pay_tag(String wechat_pay_tag) {
		this.wechat_pay_tag = wechat_pay_tag;
	}

	public String getUnion_pay_tag() {
		return union_pay_tag;
	}

	public void setUnion_pay_tag(String union_pay_tag) {
		this.union_pay_tag = union_pay_tag;
	}

	public String getUpacpPaySupply() {
		return UpacpPaySupply;
	}

	public void setUpacpPaySupply(String upacpPaySupply) {
		UpacpPaySupply = upacpPaySupply;
	}
}
