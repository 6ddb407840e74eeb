/*
 * Holds one ticket entry's text fields and int fields, with no logic beyond plain getters and
 * setters.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class JsonTicketListItem implements Serializable
{
	private String introduction;
	
	/**
	 * The price and amount fields are ints, unlike the String prices in JsonDestOrder and
	 * NewJsonRoomTypes, so an unset one reads as 0 rather than null and absence cannot be told
	 * apart from zero.
	 */
	private int galsafen_price;
	
	private int market_price;
	
	private int minus_amount;
	
	private int payment_method;
	
	/**
	 * ticket_id is also an int defaulting to 0, while JsonDestOrder keeps its ticket_id as a
	 * String, so comparing the two needs a conversion.
	 */
	private int ticket_id;
	
	private String ticket_name;
	
	private String ticket_thumb;
	
	private String ticket_url;

	
	public String getIntroduction() {
		return introduction;
	}

	public int getGalsafen_price() {
		return galsafen_price;
	}

	public int getMarket_price() {
		return market_price;
	}

	public int getMinus_amount() {
		return minus_amount;
	}

	public int getPayment_method() {
		return payment_method;
	}

	public int getTicket_id() {
		return ticket_id;
	}

	public String getTicket_name() {
		return ticket_name;
	}

	public String getTicket_thumb() {
		return ticket_thumb;
	}

	public String getTicket_url() {
		return ticket_url;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setGalsafen_price(int galsafen_price) {
		this.galsafen_price = galsafen_price;
	}

	public void setMarket_price(int market_price) {
		this.market_price = market_price;
	}

	public void setMinus_amount(int minus_amount) {
		this.minus_amount = minus_amount;
	}

	public void setPayment_method(int payment_method) {
		this.payment_method = payment_method;
	}

	public void setTicket_id(int ticket_id) {
		this.ticket_id = ticket_id;
	}

	public void setTicket_name(String ticket_name) {
		this.ticket_name = ticket_name;
	}

	public void setTicket_thumb(String ticket_thumb) {
		this.ticket_thumb = ticket_thumb;
	}

	public void setTicket_url(String ticket_url) {
		this.ticket_url = ticket_url;
	}

	
	
}
