/*
 * Collects the values for creating a package order as independent strings, each with a getter and
 * setter and no validation or derived values. Room fields and travel fields sit side by side.
 * Nothing here checks which of them are set, or that they agree, for example that oute_date
 * follows in_date or that in_days matches the gap between them.
 */
package com.cn.jalnenex;

/**
 * 套餐创建订单
 */
public class SeckillOrderEntity {

	private String book_note_id;
	private String id_card_info_per_num;
	/**
	 * Both requirement flags are strings, not booleans, and nothing here restricts them to Y or N.
	 */
	private String is_need_ocv; //是否必填身份证 Y为必填，N为不必填
	private String is_need_id_card; //是否为必填项
	private String is_allow_oo; //是否是0元订单，Y或者N 0代表没有0元钱的套餐
	
	/**
	 * in_days, oute_date and in_date are stored separately. Nothing derives one from another, so a
	 * caller that changes a date must also update in_days itself.
	 */
	private String in_days;
	private String oute_date;
	private String room_name;
	private String bed_type;
	private String breakfast;
	private String in_date;
	private String product_name;
	/**
	 * price and baby_price are separate strings. Any total, such as price times a quantity, is
	 * computed by the caller after parsing, and parsing throws on null or empty text.
	 */
	private String baby_price;
	//最高数
	private String most_buy_quantity;
	//最底数
	private String least_buy_quantity;
	private String price;
	//出发时间
	private String travel_date;
	//路线协议
	private String route_protocol_url;
	
	
	/**
	 * Returns the stored text as given; nothing here checks that it is a well-formed URL.
	 */
	public String getRoute_protocol_url() {
		return route_protocol_url;
	}
	public void setRoute_protocol_url(String route_protocol_url) {
		this.route_protocol_url = route_protocol_url;
	}
	public String getBook_note_id() {
		return book_note_id;
	}
	public void setBook_note_id(String book_note_id) {
		this.book_note_id = book_note_id;
	}
	public String getId_card_info_per_num() {
		return id_card_info_per_num;
	}
	public void setId_card_info_per_num(String id_card_info_per_num) {
		this.id_card_info_per_num = id_card_info_per_num;
	}
	public String getIs_need_ocv() {
		return is_need_ocv;
	}
	public void setIs_need_ocv(String is_need_ocv) {
		this.is_need_ocv = is_need_ocv;
	}
 
	  
	/**
	 * Spelled with lower-case id, unlike NewJsonTicket.getIs_need_ID_card, so code copying between
	 * the two classes must call each class's own accessor.
	 */
	public String getIs_need_id_card() {
		return is_need_id_card;
	}
	public void setIs_need_id_card(String is_need_id_card) {
		this.is_need_id_card = is_need_id_card;
	}
	public String getIs_allow_oo() {
		return is_allow_oo;
	}
	public void setIs_allow_oo(String is_allow_oo) {
		this.is_allow_oo = is_allow_oo;
	}
	public String getIn_days() {
		return in_days;
	}
	public void setIn_days(String in_days) {
		this.in_days = in_days;
	}
	public String getOute_date() {
		return oute_date;
	}
	public void setOute_date(String oute_date) {
		this.oute_date = oute_date;
	}
	public String getRoom_name() {
		return room_name;
	}
	public void setRoom_name(String room_name) {
		this.room_name = room_name;
	}
	public String getBed_type() {
		return bed_type;
	}
	public void setBed_type(String bed_type) {
		this.bed_type = bed_type;
	}
	public String getBreakfast() {
		return breakfast;
	}
	public void setBreakfast(String breakfast) {
		this.breakfast = breakfast;
	}
	public String getIn_date() {
		return in_date;
	}
	public void setIn_date(String in_date) {
		this.in_date = in_date;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	/**
	 * As in the other classes, the two limits are not compared, so least above most is stored
	 * without complaint.
	 */
	public String getMost_buy_quantity() {
		return most_buy_quantity;
	}
	public void setMost_buy_quantity(String most_buy_quantity) {
		this.most_buy_quantity = most_buy_quantity;
	}
	public String getLeast_buy_quantity() {
		return least_buy_quantity;
	}
	public void setLeast_buy_quantity(String least_buy_quantity) {
		this.least_buy_quantity = least_buy_quantity;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getTravel_date() {
		return travel_date;
	}
	public void setTravel_date(String travel_date) {
		this.travel_date = travel_date;
	}
	public String getBaby_price() {
		return baby_price;
	}
	public void setBaby_price(String baby_price) {
		this.baby_price = baby_price;
	}
	
	
	
	
	
	
	
	
	
}
