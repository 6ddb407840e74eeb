/*
 * Holds one sub-item of a JsonScenic's visitlist: two int ids, which read 0 when unset, and title,
 * price, deal and thumbnail strings, which read null. All accessors store and return values
 * unchanged.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class JsonScenicChild implements Serializable {
	private int id;
	private int toursid;
	private String title;
	private String galsafen_price;
	private String market_price;
	private String is_deal;
	private String thumb;
	private String minus_amount;
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getToursid() {
		return toursid;
	}
	public void setToursid(int toursid) {
		this.toursid = toursid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getGalsafen_price() {
		return galsafen_price;
	}
	public void setGalsafen_price(String galsafen_price) {
		this.galsafen_price = galsafen_price;
	}
	/**
	 * Returns thumb as stored. Unlike JsonScenic.getThumb it appends no suffix, so the two classes
	 * yield different strings for the same stored value.
	 */
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getIs_deal() {
		return is_deal;
	}
	public void setIs_deal(String is_deal) {
		this.is_deal = is_deal;
	}
	public String getMinus_amount() {
		return minus_amount;
	}
	public void setMinus_amount(String minus_amount) {
		this.minus_amount = minus_amount;
	}
	public String getMarket_price() {
		return market_price;
	}
	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	
	

}
