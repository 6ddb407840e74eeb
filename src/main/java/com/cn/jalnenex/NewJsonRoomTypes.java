/*
 * Holds eight String fields for one room type, each null until its setter runs, with no logic
 * beyond getters and setters.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class NewJsonRoomTypes implements Serializable
{
	/**
	 * Prices and ids alike are text here, so callers must parse them before adding or comparing;
	 * galsafen_price, market_price and minus_amount share names with JsonTicketListItem, where
	 * they are ints.
	 */
	private String hotel_special_price;
	/**
	 * hotelid has no underscore, unlike the hotel_id field of JsonDestOrder.
	 */
	private String hotelid;
	private String id;
	private String galsafen_price;
	private String market_price;
	private String minus_amount;
	private String room_name;
	private String thumb;
	public String getHotel_special_price() {
		return hotel_special_price;
	}
	public String getHotelid() {
		return hotelid;
	}
	public String getId() {
		return id;
	}
	public String getGalsafen_price() {
		return galsafen_price;
	}
	public String getMarket_price() {
		return market_price;
	}
	public String getMinus_amount() {
		return minus_amount;
	}
	public String getRoom_name() {
		return room_name;
	}
	public String getThumb() {
		return thumb;
	}
	public void setHotel_special_price(String hotel_special_price) {
		this.hotel_special_price = hotel_special_price;
	}
	public void setHotelid(String hotelid) {
		this.hotelid = hotelid;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setGalsafen_price(String galsafen_price) {
		this.galsafen_price = galsafen_price;
	}
	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}
	public void setMinus_amount(String minus_amount) {
		this.minus_amount = minus_amount;
	}
	public void setRoom_name(String room_name) {
		this.room_name = room_name;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	
	
}
