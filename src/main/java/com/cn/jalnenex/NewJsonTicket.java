/*
 * Holds one ticket offer as a plain bean. Nearly every value is text, kept exactly as set, with a
 * getter and setter per field and no parsing, checking or derived values. The only non-text
 * members are the ticketlist list, the coupon_grant object and the expanbled boolean. Fields are
 * independent, so callers may set them in any order, and any reference field that was never set
 * reads back as null. Getters return the stored references themselves, so a caller that changes a
 * returned list changes this object too.
 */
package com.cn.jalnenex;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Writing an instance through Java serialization also writes ticketlist and coupon_grant when they
 * are non-null. JsonDestDest and NewJsonCoupon must therefore be serializable too, or writeObject
 * throws NotSerializableException.
 */
public class NewJsonTicket implements Serializable {
 
	/**
	 * Fixed at 1L. Java compares this value when reading a stream, and a stream written with a
	 * different value fails with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Identifiers, names and type codes are plain strings; nothing here checks their format, so an
	 * empty or null id is stored as given.
	 */
	private String id;
	private String ticket_name;
	private String destid;
	private String ticket_type;
	/**
	 * Flags such as this one are strings, not booleans, and nothing here limits them to Y or N. A
	 * test written as "Y".equals(is_deal) is false for null, while is_deal.equals("Y") throws
	 * NullPointerException.
	 */
	private String is_deal; // 是否是特价单品和抢购（区分是否可以预定）
	/**
	 * Null until setDest_special_price is called. A caller that reads an empty value as no special
	 * price sees null for an unset field, which is a different value.
	 */
	private String dest_special_price; // 景点特价（为空则没有）
	/**
	 * Null until setTicketlist is called. The list passed in is stored, not copied, so later
	 * changes made through either reference show through getTicketlist.
	 */
	private ArrayList<JsonDestDest> ticketlist; // 景点包含此门票的数组
	private String open_buy; //景点免费开抢	 是否支持多规格 Y 为支持  N 为不支持
	/**
	 * Start and end are unparsed strings; nothing here checks that start comes before end or
	 * compares either with sys_time.
	 */
	private String open_buy_start;// 景点免费开抢	 开始时间
	private String open_buy_end;// 景点免费开抢	 结束时间
	private String describe; //用来显示短信
	private String reserve_msg;
	/**
	 * The two limits are separate strings and nothing enforces least_buy_quantity <=
	 * most_buy_quantity. A caller comparing them must parse first, because as text "10" sorts
	 * before "9".
	 */
	private String most_buy_quantity; // 最多购买张数
	private String least_buy_quantity;// 最少购买张数
	private String is_need_date;
	private String package_ticket_name;
	private String is_support_member;
	private String sys_time;
	/**
	 * travel_start_date and travel_end_date are set independently, with no ordering check between
	 * them.
	 */
	private String travel_start_date;
	private String travel_end_date;
	private String is_app_special; // 是否app特价（Y为是，N为否）
	/**
	 * galsafen_price, market_price, dest_special_price and minus_amount are kept independently.
	 * Nothing here derives one price from another.
	 */
	private String galsafen_price; // 聚团价格
	private String market_price;
	private String buy_gifts_describe;
	private String package_ticket_describe;
	/**
	 * Any sum or difference of this and the price fields is left to the caller. Double.parseDouble
	 * throws NullPointerException on null and NumberFormatException on empty text.
	 */
	private String minus_amount; // 景点店铺或用户优惠券优惠的金额

	/**
	 * The seckill_ fields and those after them are extra fields on the same object. They share no
	 * storage with the ticket fields above, and setting one group never clears the other.
	 */
	private String seckill_id;
	private String product_id;// 产品编号
	private String buy_quantity;// 购买张数
	private String seckill_name;// 套餐名称
	private String seckill_price;// 套餐价格
	/**
	 * The two booking bounds are strings, with no check that min <= max.
	 */
	private String book_early_min;// 预定时间
	private String book_early_max;// 预定时间(截止)
	/**
	 * quantity and buy_quantity are distinct fields, and nothing here keeps buy_quantity within
	 * quantity.
	 */
	private String quantity; // 剩余张数
	private String travel_date;
	private String start_date;
	private String end_date;
	private String seckill_describe;// 套餐描述
	/**
	 * Its accessors are spelled getIs_need_ID_card and setIs_need_ID_card, with upper-case ID.
	 * SeckillOrderEntity uses lower-case id, so copying between the two classes needs each class's
	 * own spelling.
	 */
	private String is_need_ID_card; // 门票是否要求必填身份证号
	private String is_show_travel_date;

	//门票款项描述
	private String ticket_description;
	//门票兑换地址
	private String ticket_address;
	//门票有效期描述
	private String valid_description;
	//是否为必填项  
	private String is_need_ocv;
 	
	private String title;
	private String type;
	private String min_price;
	private String max_price;
	/**
	 * The only primitive boolean here: it starts false and, unlike the string flags, can never be
	 * null. Its getter is isExpanbled, not getExpanbled.
	 */
	private boolean expanbled  = false;
	private String against_ticket; //是否可以抵用
 	
	//优惠券
	private NewJsonCoupon coupon_grant; 
	private String daily_quantity;
	private String is_allow_oo; //是否是0元订单，Y或者N 0代表没有0元钱的套餐

	
	
 
	
	public String getIs_need_ID_card() {
		return is_need_ID_card;
	}

	public void setIs_need_ID_card(String is_need_ID_card) {
		this.is_need_ID_card = is_need_ID_card;
	}

	public String getIs_need_ocv() {
		return is_need_ocv;
	}

	public void setIs_need_ocv(String is_need_ocv) {
		this.is_need_ocv = is_need_ocv;
	}



	/**
	 * Reads the name field, which is declared further down the class. Methods may refer to any
	 * instance field whatever its position.
	 */
	public String getName() {
		return name;
	}



	public void setName(String name) {
		this.name = name;
	}
	
	public String getOpen_buy() {
		return open_buy;
	}



	public void setOpen_buy(String open_buy) {
		this.open_buy = open_buy;
	}

	 
	public String getOpen_buy_start() {
		return open_buy_start;
	}

	public void setOpen_buy_start(String open_buy_start) {
		this.open_buy_start = open_buy_start;
	}

	public String getOpen_buy_end() {
		return open_buy_end;
	}

	public void setOpen_buy_end(String open_buy_end) {
		this.open_buy_end = open_buy_end;
	}

	/**
	 * Placed after its accessors; the position has no effect, because the field exists before any
	 * method runs.
	 */
	private String name;

	public String getDescribe() {
		return describe;
	}



	public void setDescribe(String describe) {
		this.describe = describe;
	}



	public String getReserve_msg() {
		return reserve_msg;
	}

	public void setReserve_msg(String reserve_msg) {
		this.reserve_msg = reserve_msg;
	}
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


	public String getIs_need_date() {
		return is_need_date;
	}


	public void setIs_need_date(String is_need_date) {
		this.is_need_date = is_need_date;
	}

	public String getPackage_ticket_name() {
		return package_ticket_name;
	}


	public void setPackage_ticket_name(String package_ticket_name) {
		this.package_ticket_name = package_ticket_name;
	}



	/**
	 * The is prefix is the JavaBeans form for a boolean, so bean tools see a property named
	 * expanbled.
	 */
	public boolean isExpanbled() {
		return expanbled;
	}


	public String getIs_support_member() {
		return is_support_member;
	}


	public void setIs_support_member(String is_support_member) {
		this.is_support_member = is_support_member;
	}


	public String getSys_time() {
		return sys_time;
	}


	public void setSys_time(String sys_time) {
		this.sys_time = sys_time;
	}


	public String getTravel_start_date() {
		return travel_start_date;
	}

	public String getTicket_description() {
		return ticket_description;
	}

	public void setTicket_description(String ticket_description) {
		this.ticket_description = ticket_description;
	}

	public String getTicket_address() {
		return ticket_address;
	}

	public void setTicket_address(String ticket_address) {
		this.ticket_address = ticket_address;
	}

	public String getValid_description() {
		return valid_description;
	}

	public void setValid_description(String valid_description) {
		this.valid_description = valid_description;
	}

	public String getPackage_ticket_describe() {
		return package_ticket_describe;
	}

	public void setPackage_ticket_describe(String package_ticket_describe) {
		this.package_ticket_describe = package_ticket_describe;
	}

	public void setTravel_start_date(String travel_start_date) {
		this.travel_start_date = travel_start_date;
	}


	public String getTravel_end_date() {
		return travel_end_date;
	}


	public void setTravel_end_date(String travel_end_date) {
		this.travel_end_date = travel_end_date;
	}


	public String getBuy_gifts_describe() {
		return buy_gifts_describe;
	}


	public void setBuy_gifts_describe(String buy_gifts_describe) {
		this.buy_gifts_describe = buy_gifts_describe;
	}


	public void setExpanbled(boolean expanbled) {
		this.expanbled = expanbled;
	}


	public String getType() {
		return type;
	}


	public void setType(String type) {
		this.type = type;
	}


	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public String getMin_price() {
		return min_price;
	}


	public void setMin_price(String min_price) {
		this.min_price = min_price;
	}


	public String getMax_price() {
		return max_price;
	}


	public void setMax_price(String max_price) {
		this.max_price = max_price;
	}


	public String getSeckill_id() {
		return seckill_id;
	}


	public void setSeckill_id(String seckill_id) {
		this.seckill_id = seckill_id;
	}


	public String getProduct_id() {
		return product_id;
	}


	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}


	public String getBuy_quantity() {
		return buy_quantity;
	}


	public void setBuy_quantity(String buy_quantity) {
		this.buy_quantity = buy_quantity;
	}


	public String getSeckill_name() {
		return seckill_name;
	}


	public void setSeckill_name(String seckill_name) {
		this.seckill_name = seckill_name;
	}


	public String getSeckill_price() {
		return seckill_price;
	}


	public void setSeckill_price(String seckill_price) {
		this.seckill_price = seckill_price;
	}


	public String getBook_early_min() {
		return book_early_min;
	}


	public void setBook_early_min(String book_early_min) {
		this.book_early_min = book_early_min;
	}


	public String getBook_early_max() {
		return book_early_max;
	}


	public void setBook_early_max(String book_early_max) {
		this.book_early_max = book_early_max;
	}


	public String getQuantity() {
		return quantity;
	}


	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}


	public String getTravel_date() {
		return travel_date;
	}


	public void setTravel_date(String travel_date) {
		this.travel_date = travel_date;
	}


	public String getStart_date() {
		return start_date;
	}


	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}


	public String getEnd_date() {
		return end_date;
	}


	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}


	public String getSeckill_describe() {
		return seckill_describe;
	}


	public void setSeckill_describe(String seckill_describe) {
		this.seckill_describe = seckill_describe;
	}


	/**
	 * Static, so it can be called without an instance; it only returns the constant and plays no
	 * part in serialization itself.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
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


	public String getGalsafen_price() {
		return galsafen_price;
	}


	public void setGalsafen_price(String galsafen_price) {
		this.galsafen_price = galsafen_price;
	}


	public String getIs_app_special() {
		return is_app_special;
	}


	public void setIs_app_special(String is_app_special) {
		this.is_app_special = is_app_special;
	}


	public String getAgainst_ticket() {
		return against_ticket;
	}


	public void setAgainst_ticket(String against_ticket) {
		this.against_ticket = against_ticket;
	}



	public String getTicket_type() {
		return ticket_type;
	}

	public void setTicket_type(String ticket_type) {
		this.ticket_type = ticket_type;
	}




	public String getId() {
		return id;
	}




	public void setId(String id) {
		this.id = id;
	}




	public String getDestid() {
		return destid;
	}




	public void setDestid(String destid) {
		this.destid = destid;
	}




	public String getTicket_name() {
		return ticket_name;
	}




	public void setTicket_name(String ticket_name) {
		this.ticket_name = ticket_name;
	}




	public String getDest_special_price() {
		return dest_special_price;
	}




	public void setDest_special_price(String dest_special_price) {
		this.dest_special_price = dest_special_price;
	}




	public String getIs_deal() {
		return is_deal;
	}




	public void setIs_deal(String is_deal) {
		this.is_deal = is_deal;
	}

	/**
	 * Returns the stored coupon object itself, or null if setCoupon_grant was never called.
	 */
	public NewJsonCoupon getCoupon_grant() {
		return coupon_grant;
	}


	public void setCoupon_grant(NewJsonCoupon coupon_grant) {
		this.coupon_grant = coupon_grant;
	}


	public String getDaily_quantity() {
		return daily_quantity;
	}


	public void setDaily_quantity(String daily_quantity) {
		this.daily_quantity = daily_quantity;
	}


	/**
	 * Returns the stored list itself, or null when unset. Unlike PackagePlanListInfos.getInfo, it
	 * never substitutes an empty list.
	 */
	public ArrayList<JsonDestDest> getTicketlist() {
		return ticketlist;
	}


	/**
	 * Stores the reference as given, including null.
	 */
	public void setTicketlist(ArrayList<JsonDestDest> ticketlist) {
		this.ticketlist = ticketlist;
	}


	public String getIs_show_travel_date() {
		return is_show_travel_date;
	}


	public void setIs_show_travel_date(String is_show_travel_date) {
		this.is_show_travel_date = is_show_travel_date;
	}


	public String getIs_allow_oo() {
		return is_allow_oo;
	}


	public void setIs_allow_oo(String is_allow_oo) {
		this.is_allow_oo = is_allow_oo;
	}


	
	
	
}
