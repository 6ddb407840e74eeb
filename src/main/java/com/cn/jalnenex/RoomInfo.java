/*
 * Holds one room's data as strings, with a getter and setter per field and no logic. Nothing is
 * parsed, checked or derived, and every field is null until its setter runs. Prices, counts,
 * status codes and Y/N flags are all text, so any arithmetic, comparison or flag test happens in
 * the caller, which must handle null and unexpected values.
 */
package com.cn.jalnenex;

import java.io.Serializable;

/**
 *房间信息实体
 */
public class RoomInfo implements Serializable{

  /**
   * id and hotelid are independent strings; nothing here checks that they refer to each other.
   */
  private String id;// 房间id
  private String hotelid;// 酒店id
  private String fund;
  /**
   * 酒店政策
   */
  private String hotel_policy;
  private String bed_width;// 床宽
  private String breakfast;// 早餐
  private String broadband;// 宽带
  private String floor;// 楼层
  /**
   * Counts such as this and quantity are text. Parse them before comparing: as strings, "12"
   * orders before "3".
   */
  private String in_number;// 入住人数
  private String media_tech;// 影音科技
  private String bed_type;// 床型
  private String is_extra_bed;// 是否可加床
  private String no_smoking;// 无烟
  private String quantity;// 剩余房间数量
  private String room_name;// 房间名称
  /**
   * hotel_special_price, minus_amount, market_price and galsafen_price are stored independently.
   * Nothing here computes one from the others.
   */
  private String hotel_special_price;// 房间价格
  /**
   * A discounted figure must be computed by the caller after parsing. Double.parseDouble throws
   * NumberFormatException on empty text and NullPointerException on null.
   */
  private String minus_amount;// 优惠价格
  private String market_price;// 原价
  private String galsafen_price;// 聚团价格
  private String thumb;// 图片地址
  /**
   * 是否显示抢购按钮
   * 是否可以使用优惠券 显示规则：（'open_buy'、'coupon_status'、'coupon_code_status'）有一个字段为Y，就显示此标签。
   */
  private String open_buy;
  /**
   * No method here applies the display rule described on open_buy. A caller must read open_buy,
   * coupon_status and coupon_code_status and test each one. Written as "Y".equals(field), a null
   * field simply counts as not Y.
   */
  private String coupon_status;
  //（可抵扣金额）
  private String coupon_code_status;
  //最多购买多少张
  private String most_buy_quantity;
  //最少购买多少张
  private String least_buy_quantity;
  
  //房间状态 0 未到开售时间 1 正常 2 过期 3 紧张
  private String status;


	public String getHotel_policy() {
		return hotel_policy;
	}
	public void setHotel_policy(String hotel_policy) {
		this.hotel_policy = hotel_policy;
	}
	/**
	 * least_buy_quantity and most_buy_quantity are never compared here, so a least value above
	 * most is stored as given.
	 */
	public String getLeast_buy_quantity() {
		return least_buy_quantity;
	}
	public void setLeast_buy_quantity(String least_buy_quantity) {
		this.least_buy_quantity = least_buy_quantity;
	}
	public String getMost_buy_quantity() {
		return most_buy_quantity;
	}
	public void setMost_buy_quantity(String most_buy_quantity) {
		this.most_buy_quantity = most_buy_quantity;
	}
public String getFund() {
		return fund;
	}
	public void setFund(String fund) {
		this.fund = fund;
	}
public String getBed_width() {
		return bed_width;
	}
	public void setBed_width(String bed_width) {
		this.bed_width = bed_width;
	}
	public String getBreakfast() {
		return breakfast;
	}
	public void setBreakfast(String breakfast) {
		this.breakfast = breakfast;
	}
	public String getBroadband() {
		return broadband;
	}
	public void setBroadband(String broadband) {
		this.broadband = broadband;
	}
	public String getFloor() {
		return floor;
	}
	public void setFloor(String floor) {
		this.floor = floor;
	}
	public String getIn_number() {
		return in_number;
	}
	public void setIn_number(String in_number) {
		this.in_number = in_number;
	}
	public String getMedia_tech() {
		return media_tech;
	}
	public void setMedia_tech(String media_tech) {
		this.media_tech = media_tech;
	}
	public String getBed_type() {
		return bed_type;
	}
	public void setBed_type(String bed_type) {
		this.bed_type = bed_type;
	}
	public String getIs_extra_bed() {
		return is_extra_bed;
	}
	public void setIs_extra_bed(String is_extra_bed) {
		this.is_extra_bed = is_extra_bed;
	}
	public String getNo_smoking() {
		return no_smoking;
	}
	public void setNo_smoking(String no_smoking) {
		this.no_smoking = no_smoking;
	}
	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
  
  
  
  
  public String getId()
  {
      return id;
  }
  public void setId(String id)
  {
      this.id = id;
  }
  public String getHotelid()
  {
      return hotelid;
  }
  public void setHotelid(String hotelid)
  {
      this.hotelid = hotelid;
  }
  public String getRoom_name()
  {
      return room_name;
  }
  public void setRoom_name(String room_name)
  {
      this.room_name = room_name;
  }
  /**
   * Returns the stored string unchanged; minus_amount is not applied to it here.
   */
  public String getHotel_special_price()
  {
      return hotel_special_price;
  }
  public void setHotel_special_price(String hotel_special_price)
  {
      this.hotel_special_price = hotel_special_price;
  }
  public String getMinus_amount()
  {
      return minus_amount;
  }
  public void setMinus_amount(String minus_amount)
  {
      this.minus_amount = minus_amount;
  }
  public String getMarket_price()
  {
      return market_price;
  }
  public void setMarket_price(String market_price)
  {
      this.market_price = market_price;
  }
  public String getGalsafen_price()
  {
      return galsafen_price;
  }
  public void setGalsafen_price(String galsafen_price)
  {
      this.galsafen_price = galsafen_price;
  }
  public String getThumb()
  {
      return thumb;
  }
  public void setThumb(String thumb)
  {
      this.thumb = thumb;
  }
/**
 * Returns the raw flag; it only affects the display together with coupon_status and
 * coupon_code_status, and that combining happens outside this class.
 */
public String getOpen_buy() {
	return open_buy;
}
public void setOpen_buy(String open_buy) {
	this.open_buy = open_buy;
}
/**
 * Returns the status code as stored, with no range check. A stored "3" stays the string "3", so a
 * caller switching on it needs a default branch for null or any other value.
 */
public String getStatus() {
	return status;
}
public void setStatus(String status) {
	this.status = status;
}
public String getCoupon_status() {
	return coupon_status;
}
public void setCoupon_status(String coupon_status) {
	this.coupon_status = coupon_status;
}
public String getCoupon_code_status() {
	return coupon_code_status;
}
public void setCoupon_code_status(String coupon_code_status) {
	this.coupon_code_status = coupon_code_status;
}



  
  
}
