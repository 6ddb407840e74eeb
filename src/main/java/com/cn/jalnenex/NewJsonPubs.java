package com.cn.jalnenex;

import java.io.Serializable;
import java.util.ArrayList;

public class NewJsonPubs implements Serializable {
	/**
	 * id and level are ints, so they read as 0 until set and cannot tell missing apart from zero.
	 */
	private int id;
	private String title;
	private int level;
	private String thumb;
	private String map;
	private String position;
	/**
	 * coupon_status and coupon_code_status are switches held as Strings, not booleans.
	 */
	private String coupon_status;// 熟客价开关
	private String minus;

	public String getCoupon_status() {
		return coupon_status;
	}

	public void setCoupon_status(String coupon_status) {
		this.coupon_status = coupon_status;
	}

	public String getMinus() {
		return minus;
	}

	public void setMinus(String minus) {
		this.minus = minus;
	}

	private String coupon_code_status;// 印花兑换开关

	public String getCoupon_code_status() {
		return coupon_code_status;
	}

	public void setCoupon_code_status(String coupon_code_status) {
		this.coupon_code_status = coupon_code_status;
	}

	private String market_price;
	private String galsafen_price;
	/**
	 * Defaults to 0.0 until set, so an unset distance looks the same as zero.
	 */
	private double distance;

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the level
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * @param level
	 *            the level to set
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * @return the thumb
	 */
	public String getThumb() {
		// Appends "!APPLIST" on every read, while setThumb stores the raw value.
		// setThumb(getThumb()) therefore doubles the suffix. A null thumb reads as null.
		return thumb == null ? null : thumb+"!APPLIST";
	}

	/**
	 * @param thumb
	 *            the thumb to set
	 */
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	/**
	 * @return the map
	 */
	public String getMap() {
		return map;
	}

	/**
	 * @param map
	 *            the map to set
	 */
	public void setMap(String map) {
		this.map = map;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getGalsafen_price() {
		return galsafen_price;
	}

	public void setGalsafen_price(String galsafen_price) {
		this.galsafen_price = galsafen_price;
	}

	/**
	 * @return the position
	 */
	public String getPosition() {
		return position;
	}

	/**
	 * @param position
	 *            the position to set
	 */
	public void setPosition(String position) {
		this.position = position;
	}

	/**
	 * @return the distance
	 */
	public double getDistance() {
		return distance;
	}

	/**
	 * @param distance
	 *            the distance to set
	 */
	public void setDistance(double distance) {
		this.distance = distance;
	}

	/**
	 * Non-static inner class, so each instance needs an enclosing NewJsonPubs to be created.
	 */
	public class name implements Serializable {
		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	/**
	 * Null until set.
	 */
	private ArrayList<name> subject;

	public ArrayList<name> getSubject() {
		return subject;
	}

	public void setSubject(ArrayList<name> subject) {
		this.subject = subject;
	}

	/** 酒店图片地址（详情页轮播） */
	private String[] images;

	/** 房型（详情页） */
	private ArrayList<NewJsonRoomTypes> room;

	public String[] getImages() {
		return images;
	}

	public ArrayList<NewJsonRoomTypes> getRoom() {
		return room;
	}
}
