/*
 * Serializable record of nine strings: id, title, thumb, description, destination, gotime,
 * galsafen_price, market_price and map. Only id has a setter, so it is the one field callers can
 * change after parsing. Prices stay text and need parsing before any arithmetic.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class NewJsonDest implements Serializable {
	private String id;
	private String title;
	private String thumb;
	private String description;
	private String destination;
	private String gotime;
	private String galsafen_price;
	private String market_price;
	private String map;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getDestination() {
		return destination;
	}

	public String getGotime() {
		return gotime;
	}

	public String getGalsafen_price() {
		return galsafen_price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public String getMap() {
		return map;
	}
}
