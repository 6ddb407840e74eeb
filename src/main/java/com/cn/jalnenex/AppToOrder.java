/*
 * Read-only holder of ten string values: type, play_id, product_id, price_id, start_date,
 * end_date, price, children_price, active_type and active_id. There are no setters and no
 * constructor arguments, so the fields are filled only by reflection-based parsing. Prices and
 * dates stay text, so callers parse them.
 */
package com.cn.jalnenex;

public class AppToOrder {
	private String type;
	private String play_id;
	private String product_id;
	private String price_id;
	private String start_date;
	private String end_date;
	private String price;
	private String children_price;
	private String active_type;
	private String active_id;

	public String getType() {
		return type;
	}

	public String getPlay_id() {
		return play_id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public String getPrice_id() {
		return price_id;
	}

	public String getStart_date() {
		return start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public String getPrice() {
		return price;
	}

	public String getChildren_price() {
		return children_price;
	}

	public String getActive_type() {
		return active_type;
	}

	public String getActive_id() {
		return active_id;
	}
}
