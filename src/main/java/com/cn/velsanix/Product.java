/*
 * Holds one flash-sale item as Gson fills it in ProductListParser. It has no setters, so fields
 * only get values from JSON keys that match the field names.
 */
package com.cn.velsanix;

/**
 * 限时抢购的一件商品（今日、明日），"now" 项只带服务器时间
 */
public class Product {

	private String id;
	private String title;
	private String price;
	private String originalPrice;
	private String soldCount;
	private String introduction;
	/** ticket、tours 或 visit */
	private String type;
	private String ticketId;
	private String scenicId;
	/** 服务器时间，秒 */
	private long serverTime;
	private String imageUrl;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getSoldCount() {
		return soldCount;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getType() {
		return type;
	}

	public String getTicketId() {
		return ticketId;
	}

	public String getScenicId() {
		return scenicId;
	}

	public long getServerTime() {
		return serverTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	@Override
	public String toString() {
		// Formats as title, a space, ￥ and price, for example "Ticket ￥40"; a missing field shows
		// as null.
		return title + " ￥" + price;
	}
}
