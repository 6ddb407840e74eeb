/*
 * Holds one priced product line of a group order: product and price identifiers and names, a type
 * and is_main marker, a price date and validity end date, buy quantity bounds, unit prices and a
 * minus amount. All thirteen fields are Strings set and read through plain accessors with no
 * parsing, checks or defaults. Any arithmetic on prices or quantities must convert the text at the
 * call site.
 */
package com.cn.jalnenex.fresh;

public class PacketGroupOrderInfoEntity {
	private String product_id;
	private String product_name;
	private String price_id;
	private String price_name;
	private String type;
	/**
	 * Stored as text; the class gives no meaning to its value.
	 */
	private String is_main;
	private String price_date;
	private String valid_end_date;
	/**
	 * The least and most quantities are not compared or enforced here; keeping a chosen quantity
	 * between them is left to whoever reads them.
	 */
	private String least_buy_quantity;
	private String most_buy_quantity;
	private String prepay_unit_price;
	private String sale_unit_price;
	private String minus_amount;
	
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public void setPrice_id(String price_id) {
		this.price_id = price_id;
	}
	public void setPrice_name(String price_name) {
		this.price_name = price_name;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setIs_main(String is_main) {
		this.is_main = is_main;
	}
	public void setPrice_date(String price_date) {
		this.price_date = price_date;
	}
	public void setValid_end_date(String valid_end_date) {
		this.valid_end_date = valid_end_date;
	}
	public void setLeast_buy_quantity(String least_buy_quantity) {
		this.least_buy_quantity = least_buy_quantity;
	}
	public void setMost_buy_quantity(String most_buy_quantity) {
		this.most_buy_quantity = most_buy_quantity;
	}
	public void setPrepay_unit_price(String prepay_unit_price) {
		this.prepay_unit_price = prepay_unit_price;
	}
	public void setSale_unit_price(String sale_unit_price) {
		this.sale_unit_price = sale_unit_price;
	}
	public void setMinus_amount(String minus_amount) {
		this.minus_amount = minus_amount;
	}
	public String getProduct_id() {
		return product_id;
	}
	public String getProduct_name() {
		return product_name;
	}
	public String getPrice_id() {
		return price_id;
	}
	public String getPrice_name() {
		return price_name;
	}
	public String getType() {
		return type;
	}
	public String getIs_main() {
		return is_main;
	}
	public String getPrice_date() {
		return price_date;
	}
	public String getValid_end_date() {
		return valid_end_date;
	}
	public String getLeast_buy_quantity() {
		return least_buy_quantity;
	}
	public String getMost_buy_quantity() {
		return most_buy_quantity;
	}
	public String getPrepay_unit_price() {
		return prepay_unit_price;
	}
	public String getSale_unit_price() {
		return sale_unit_price;
	}
	public String getMinus_amount() {
		return minus_amount;
	}
}
