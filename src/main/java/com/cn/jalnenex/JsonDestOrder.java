/*
 * Stores one order record as a set of string fields plus a tourist_list of parsed Tourist objects,
 * each field reachable through a plain getter and setter. The only logic is clacList: it splits
 * the raw tourist string on colons, rebuilds JSON object fragments from groups of five pieces, and
 * hands each one to Gson to build a Tourist. Callers must set tourist before calling clacList,
 * since the method reads it directly. Parsed tourists are appended to tourist_list, which nothing
 * here clears, so the raw string and the parsed list exist side by side and repeated calls stack
 * up duplicates.
 */
package com.cn.jalnenex;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Apart from tourist_list, every field is a String, so prices, counts, dates and flags are kept
 * exactly as set, and any arithmetic or comparison needs the caller to parse them first;
 * Serializable also covers tourist_list because ArrayList and Tourist are both serializable.
 */
public class JsonDestOrder implements Serializable
{
	/**
	 * No field here is validated or defaulted: each stays null until its setter runs, and the
	 * setters accept any text, including empty strings.
	 */
	private String agent_price;
	private String agent_total;
	private String allow_pay;
	private String arrival_time;
	private String baby_number;
	private String baby_price;
	
	private String balance;
	private String buy_number;
	/**
	 * Contact fields sit at order level; each Tourist in tourist_list carries its own mobile, name
	 * and identity fields parsed from the tourist string.
	 */
	private String contact_email;
	private String contact_fax;
	private String contact_mobile;
	
	private String contact_name;
	private String contact_tel;
	private String coupon_amount;
	private String coupon_id;
	private String create_time;
	
	private String dest_id;
	private String dest_name;
	private String hotel_id;
	private String hotel_name;
	private String id;
	
	/**
	 * These order-level id_number and id_type values are independent of the id_type and id_code
	 * inside each parsed Tourist, and clacList does not copy between them.
	 */
	private String id_number;
	private String id_type;
	private String in_date;
	private String invoice;
	private String is_kill;
	
	private String is_valid;
	private String galsafen_price;
	private String market_price;
	private String minus_amount;
	private String mobile;
	
	private String netbank;
	private String offered_nature;
	private String operate;
	/**
	 * order_id, parent_order_id, id and trade_no are separate strings, and nothing in this class
	 * links them or checks one against another.
	 */
	private String order_id;
	private String origin;
	
	private String out_date;
	private String parent_order_id;
	private String payment_id;
	private String payment_method;
	private String payment_time;
	
	private String person;
	private String person_number;
	private String person_price;
	private String realname;
	private String refund;

	private String reject;
	private String remark;
	private String review_id;
	private String review_status;

	private String room_id;
	private String room_name;
	private String room_number;
	private String sign_mail;

	private String single_room_person;
	private String single_room_price;
	private String sms_resend;
	private String status;
	
	private String tel;	
	private String ticket_cname;
	private String ticket_id;
	private String ticket_id_number;
	
	private String ticket_id_type;
	private String ticket_mobile;	
	private String ticket_name;
	private String ticket_number;
	
	private String to_date;
	private String total;
	/**
	 * Raw text that clacList splits on colons; parsing leaves it unchanged, so it stays readable
	 * alongside the Tourist objects built from it.
	 */
	private String tourist;
	/**
	 * Created empty so clacList can append at once; it is never cleared here, so a second clacList
	 * call appends the same tourists again.
	 */
	private ArrayList<Tourist> tourist_list=new ArrayList<Tourist>();
	private String tours_id;
	private String tours_name;
	private String trade_no;
	private String user_id;
	
	private String visit_category;
	private String visit_id;

	
	// Cuts the raw tourist string into JSON object fragments and parses each one into tourist_list
	public void clacList()  {
		// Collects every rebuilt fragment first, so all cutting of the string finishes before any
		// Gson parsing begins.
		ArrayList<String> list = new ArrayList<String>();
		// Throws NullPointerException when tourist was never set. String.split drops trailing
		// empty pieces, and data[0], the text before the first colon, is never read.
		String  data[] =tourist.split(":");
		// Each fragment takes five pieces starting at index 1, so the loop runs min(length/4 - 1,
		// (length - 1)/5) times. For 16 pieces that is min(3, 3) = 3 fragments, from pieces 1-5,
		// 6-10 and 11-15; for 6 pieces it is min(0, 1) = 0, leaving the branch below to add the
		// first fragment.
		for (int i = 0; i < Math.min(data.length/4-1, (data.length-1)/5); i++) {
			// Rejoins the five pieces with the colons that split removed, then cuts the fifth
			// piece just after its first closing brace, dropping whatever followed it; if that
			// piece has no brace, indexOf gives -1 and substring(0, 0) keeps nothing of it.
			String  str =data[i*5+1]+":"+data[i*5+2]+":"+data[i*5+3]+":"+data[i*5+4]+":"+data[i*5+5].substring(0, data[i*5+5].indexOf("}")+1);
			
			list.add(str);
			}
		// Tops up the short inputs the loop bound misses: with 6 or 7 pieces the loop adds nothing
		// and this branch adds pieces 1-5, while with 11 pieces the loop adds pieces 1-5 and the
		// else branch adds 6-10. At 12 or more pieces length/4 is at least 3, so neither branch
		// runs.
		if(data.length/4==1)
		{
			String  str =data[1]+":"+data[2]+":"+data[3]+":"+data[4]+":"+data[5].substring(0, data[5].indexOf("}")+1);
			
			list.add(str);
		}
		else if(data.length/4==2)
		{
			// Same five-piece rebuild as in the loop, fixed at pieces 6 to 10 for the second
			// fragment.
			String  str =data[6]+":"+data[7]+":"+data[8]+":"+data[9]+":"+data[10].substring(0,data[10].indexOf("}")+1);
			list.add(str);
		}
		// Parses fragments in the order they were cut, so tourist_list keeps the order of the raw
		// string. Gson fills Tourist fields by matching JSON keys to field names; a fragment that
		// is not valid JSON makes fromJson throw JsonSyntaxException, leaving earlier tourists
		// already appended.
		for (int i = 0; i < list.size(); i++) {
			Gson jm = new Gson();
			// This local tourist shadows the field of the same name, so the raw string field is
			// untouched inside the loop.
			Tourist tourist  = jm.fromJson(list.get(i), Tourist.class);
			tourist_list.add(tourist);
		}

	}
	public String getAgent_price() {
		return agent_price;
	}
	public String getAgent_total() {
		return agent_total;
	}
	public String getAllow_pay() {
		return allow_pay;
	}
	public String getArrival_time() {
		return arrival_time;
	}
	public String getBaby_number() {
		return baby_number;
	}
	public String getBaby_price() {
		return baby_price;
	}
	public String getBalance() {
		return balance;
	}
	public String getBuy_number() {
		return buy_number;
	}
	public String getContact_email() {
		return contact_email;
	}
	public String getContact_fax() {
		return contact_fax;
	}
	public String getContact_mobile() {
		return contact_mobile;
	}
	public String getContact_name() {
		return contact_name;
	}
	public String getContact_tel() {
		return contact_tel;
	}
	public String getCoupon_amount() {
		return coupon_amount;
	}
	public String getCoupon_id() {
		return coupon_id;
	}
	public String getCreate_time() {
		return create_time;
	}
	public String getDest_id() {
		return dest_id;
	}
	public String getDest_name() {
		return dest_name;
	}
	public String getHotel_id() {
		return hotel_id;
	}
	public String getHotel_name() {
		return hotel_name;
	}
	public String getId() {
		return id;
	}
	public String getId_number() {
		return id_number;
	}
	public String getId_type() {
		return id_type;
	}
	public String getIn_date() {
		return in_date;
	}
	public String getInvoice() {
		return invoice;
	}
	public String getIs_kill() {
		return is_kill;
	}
	public String getIs_valid() {
		return is_valid;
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
	public String getMobile() {
		return mobile;
	}
	public String getNetbank() {
		return netbank;
	}
	public String getOffered_nature() {
		return offered_nature;
	}
	public String getOperate() {
		return operate;
	}
	public String getOrder_id() {
		return order_id;
	}
	public String getOrigin() {
		return origin;
	}
	public String getOut_date() {
		return out_date;
	}
	public String getParent_order_id() {
		return parent_order_id;
	}
	public String getPayment_id() {
		return payment_id;
	}
	public String getPayment_method() {
		return payment_method;
	}
	public String getPayment_time() {
		return payment_time;
	}
	public String getPerson() {
		return person;
	}
	public String getPerson_number() {
		return person_number;
	}
	public String getPerson_price() {
		return person_price;
	}
	public String getRealname() {
		return realname;
	}
	public String getRefund() {
		return refund;
	}
	public String getReject() {
		return reject;
	}
	public String getRemark() {
		return remark;
	}
	public String getReview_id() {
		return review_id;
	}
	public String getReview_status() {
		return review_status;
	}
	public String getRoom_id() {
		return room_id;
	}
	public String getRoom_name() {
		return room_name;
	}
	public String getRoom_number() {
		return room_number;
	}
	public String getSign_mail() {
		return sign_mail;
	}
	public String getSingle_room_person() {
		return single_room_person;
	}
	public String getSingle_room_price() {
		return single_room_price;
	}
	public String getSms_resend() {
		return sms_resend;
	}
	public String getStatus() {
		return status;
	}
	public String getTel() {
		return tel;
	}
	public String getTicket_cname() {
		return ticket_cname;
	}
	public String getTicket_id() {
		return ticket_id;
	}
	public String getTicket_id_number() {
		return ticket_id_number;
	}
	public String getTicket_id_type() {
		return ticket_id_type;
	}
	public String getTicket_mobile() {
		return ticket_mobile;
	}
	public String getTicket_name() {
		return ticket_name;
	}
	public String getTicket_number() {
		return ticket_number;
	}
	public String getTo_date() {
		return to_date;
	}
	public String getTotal() {
		return total;
	}
	public String getTourist() {
		return tourist;
	}
	/**
	 * Returns the field itself, not a copy, so callers that add or remove entries change this
	 * order's list directly.
	 */
	public ArrayList<Tourist> getTourist_list() {
		return tourist_list;
	}
	public String getTours_id() {
		return tours_id;
	}
	public String getTours_name() {
		return tours_name;
	}
	public String getTrade_no() {
		return trade_no;
	}
	public String getUser_id() {
		return user_id;
	}
	public String getVisit_category() {
		return visit_category;
	}
	public String getVisit_id() {
		return visit_id;
	}
	public void setAgent_price(String agent_price) {
		this.agent_price = agent_price;
	}
	public void setAgent_total(String agent_total) {
		this.agent_total = agent_total;
	}
	public void setAllow_pay(String allow_pay) {
		this.allow_pay = allow_pay;
	}
	public void setArrival_time(String arrival_time) {
		this.arrival_time = arrival_time;
	}
	public void setBaby_number(String baby_number) {
		this.baby_number = baby_number;
	}
	public void setBaby_price(String baby_price) {
		this.baby_price = baby_price;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public void setBuy_number(String buy_number) {
		this.buy_number = buy_number;
	}
	public void setContact_email(String contact_email) {
		this.contact_email = contact_email;
	}
	public void setContact_fax(String contact_fax) {
		this.contact_fax = contact_fax;
	}
	public void setContact_mobile(String contact_mobile) {
		this.contact_mobile = contact_mobile;
	}
	public void setContact_name(String contact_name) {
		this.contact_name = contact_name;
	}
	public void setContact_tel(String contact_tel) {
		this.contact_tel = contact_tel;
	}
	public void setCoupon_amount(String coupon_amount) {
		this.coupon_amount = coupon_amount;
	}
	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setDest_id(String dest_id) {
		this.dest_id = dest_id;
	}
	public void setDest_name(String dest_name) {
		this.dest_name = dest_name;
	}
	public void setHotel_id(String hotel_id) {
		this.hotel_id = hotel_id;
	}
	public void setHotel_name(String hotel_name) {
		this.hotel_name = hotel_name;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setId_number(String id_number) {
		this.id_number = id_number;
	}
	public void setId_type(String id_type) {
		this.id_type = id_type;
	}
	public void setIn_date(String in_date) {
		this.in_date = in_date;
	}
	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}
	public void setIs_kill(String is_kill) {
		this.is_kill = is_kill;
	}
	public void setIs_valid(String is_valid) {
		this.is_valid = is_valid;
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
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setNetbank(String netbank) {
		this.netbank = netbank;
	}
	public void setOffered_nature(String offered_nature) {
		this.offered_nature = offered_nature;
	}
	public void setOperate(String operate) {
		this.operate = operate;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public void setOrigin(String origin) {
		this.origin = origin;
	}
	public void setOut_date(String out_date) {
		this.out_date = out_date;
	}
	public void setParent_order_id(String parent_order_id) {
		this.parent_order_id = parent_order_id;
	}
	public void setPayment_id(String payment_id) {
		this.payment_id = payment_id;
	}
	public void setPayment_method(String payment_method) {
		this.payment_method = payment_method;
	}
	public void setPayment_time(String payment_time) {
		this.payment_time = payment_time;
	}
	public void setPerson(String person) {
		this.person = person;
	}
	public void setPerson_number(String person_number) {
		this.person_number = person_number;
	}
	public void setPerson_price(String person_price) {
		this.person_price = person_price;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public void setRefund(String refund) {
		this.refund = refund;
	}
	public void setReject(String reject) {
		this.reject = reject;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setReview_id(String review_id) {
		this.review_id = review_id;
	}
	public void setReview_status(String review_status) {
		this.review_status = review_status;
	}
	public void setRoom_id(String room_id) {
		this.room_id = room_id;
	}
	public void setRoom_name(String room_name) {
		this.room_name = room_name;
	}
	public void setRoom_number(String room_number) {
		this.room_number = room_number;
	}
	public void setSign_mail(String sign_mail) {
		this.sign_mail = sign_mail;
	}
	public void setSingle_room_person(String single_room_person) {
		this.single_room_person = single_room_person;
	}
	public void setSingle_room_price(String single_room_price) {
		this.single_room_price = single_room_price;
	}
	public void setSms_resend(String sms_resend) {
		this.sms_resend = sms_resend;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public void setTicket_cname(String ticket_cname) {
		this.ticket_cname = ticket_cname;
	}
	public void setTicket_id(String ticket_id) {
		this.ticket_id = ticket_id;
	}
	public void setTicket_id_number(String ticket_id_number) {
		this.ticket_id_number = ticket_id_number;
	}
	public void setTicket_id_type(String ticket_id_type) {
		this.ticket_id_type = ticket_id_type;
	}
	public void setTicket_mobile(String ticket_mobile) {
		this.ticket_mobile = ticket_mobile;
	}
	public void setTicket_name(String ticket_name) {
		this.ticket_name = ticket_name;
	}
	public void setTicket_number(String ticket_number) {
		this.ticket_number = ticket_number;
	}
	public void setTo_date(String to_date) {
		this.to_date = to_date;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	/**
	 * Replacing the raw string does not rebuild tourist_list; clacList has to be called again, and
	 * it appends to whatever entries are already there.
	 */
	public void setTourist(String tourist) {
		this.tourist = tourist;
	}
	/**
	 * Swaps in the caller's list object; later clacList calls append to that list, so the caller
	 * sees those additions.
	 */
	public void setTourist_list(ArrayList<Tourist> tourist_list) {
		this.tourist_list = tourist_list;
	}
	public void setTours_id(String tours_id) {
		this.tours_id = tours_id;
	}
	public void setTours_name(String tours_name) {
		this.tours_name = tours_name;
	}
	public void setTrade_no(String trade_no) {
		this.trade_no = trade_no;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setVisit_category(String visit_category) {
		this.visit_category = visit_category;
	}
	public void setVisit_id(String visit_id) {
		this.visit_id = visit_id;
	}
	
}
