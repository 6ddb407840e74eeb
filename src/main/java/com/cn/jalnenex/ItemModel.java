/*
 * Flattens either a NewJsonDest or a JsonAdvNew into one display item, copying thumbnail, title,
 * description and prices at construction. The source decides the rest: NewJsonDest also fills
 * destination and gotime, while JsonAdvNew fills deals_title and deals_price. Any field the chosen
 * source does not supply stays null.
 */
package com.cn.jalnenex;

import com.cn.beldelix.CommonUtils;

public class ItemModel {
	private String url, title, describe,price,market_price,deals_title,deals_price,id,destination,gotime;

	public ItemModel(NewJsonDest dest){
		this.url = dest.getThumb();
		this.title = dest.getTitle();
		this.describe = dest.getDescription();
		this.price = dest.getGalsafen_price();
		this.destination = dest.getDestination();
		this.gotime = dest.getGotime();
		this.market_price = dest.getMarket_price();
	}
	public ItemModel(JsonAdvNew jan){
		this.url = jan.getThumb();
		this.title = jan.getTitle();
		this.describe = jan.getDescription();
		this.price = jan.getGalsafen_price();
		this.market_price = jan.getMarket_price();
		this.deals_title = jan.getDeals_title();
		this.deals_price = jan.getDeals_price();
	}

	public String getDeals_title(){
		return deals_title;
	}

	public void setDeals_title(String deals_title){
		this.deals_title = deals_title;
	}

	public String getDeals_price(){
		return deals_price;
	}

	public void setDeals_price(String deals_price){
		this.deals_price = deals_price;
	}
	/**
	 * Needs a non-null gotime, so call it only on items built from NewJsonDest. The literal string
	 * "false" yields an empty string, and any other value is passed to
	 * CommonUtils.timestampToDate.
	 */
	public String getGotime(){
		return gotime.equals("false")?"":CommonUtils.timestampToDate(gotime);
	}
	public String getDestination(){
		return destination;
	}
	public String getImageUrl(){
		return this.url;
	}
	public String getTitle(){
		return this.title;
	}
	public String getDescribe(){
		return this.describe;
	}
	public String getPrice(){
		return this.price;
	}
	public String getMarket_price(){
		return this.market_price;
	}

	public void setMarket_price(String market_price){
		this.market_price = market_price;
	}
}
