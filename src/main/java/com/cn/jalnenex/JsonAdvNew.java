/*
 * Serializable, read-only record of nine strings: id, type, title, thumb and description, plus
 * galsafen_price, market_price, deals_title and deals_price. Prices are kept as text, so any
 * arithmetic or comparison needs parsing first. With no setters, values arrive only through
 * reflection-based parsing.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class JsonAdvNew implements Serializable {
	private String id;
	private String type;
	private String title;
	private String thumb;
	private String description;
	private String galsafen_price;
	private String market_price;
	private String deals_title;
	private String deals_price;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getThumb() {
		return thumb;
	}

	public String getDescription() {
		return description;
	}

	public String getGalsafen_price() {
		return galsafen_price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public String getDeals_title() {
		return deals_title;
	}

	public String getDeals_price() {
		return deals_price;
	}
}
