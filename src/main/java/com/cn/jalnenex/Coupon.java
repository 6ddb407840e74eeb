/*
 * A Serializable record for one ticket or voucher that keeps every value, including numbers, flags
 * and codes, as the string it was given. The meaning of each coded value is listed on its field,
 * and the getters and setters pass values through without checking or converting them.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class Coupon implements Serializable {

	/** 身份证号 */
	private String ID_card_number;
	/** 需要创建时间 1 需要 0 不需要 */
	private String is_need_date;

	/** 出行日期，创建时间，即购买时间 */
	private String travel_start_date;

	/** 景点名称 */
	private String scenic_name;
	/** 门票名称，代用券 */
	private String ticket_name;
	/** 门票类型，1:成人票, 2:儿童票, 3:老人票, 4:套票, 5：学生票, 6:代金券 */
	private String ticket_type;
	/** 状态，0 未使用，1 已使用 -1 预约成功出票 */
	private String status;
	/** 门票数量 */
	private String ticket_quantity;
	/** 出行日期 */
	private String travel_date;
	/** 券码 */
	private String code;

	public String getID_card_number() {
		return ID_card_number;
	}

	public void setID_card_number(String iD_card_number) {
		ID_card_number = iD_card_number;
	}

	public String getIs_need_date() {
		return is_need_date;
	}

	public void setIs_need_date(String is_need_date) {
		this.is_need_date = is_need_date;
	}

	public String getTravel_start_date() {
		return travel_start_date;
	}

	public void setTravel_start_date(String travel_start_date) {
		this.travel_start_date = travel_start_date;
	}

	public String getScenic_name() {
		return scenic_name;
	}

	public void setScenic_name(String scenic_name) {
		this.scenic_name = scenic_name;
	}

	public String getTicket_name() {
		return ticket_name;
	}

	public void setTicket_name(String ticket_name) {
		this.ticket_name = ticket_name;
	}

	/**
	 * Returns the code as text, such as "6" for a voucher, so compare it with equals rather than
	 * as a number.
	 */
	public String getTicket_type() {
		return ticket_type;
	}

	public void setTicket_type(String ticket_type) {
		this.ticket_type = ticket_type;
	}

	/**
	 * Status can be "-1" as well as "0" or "1", so a numeric parse must allow a sign.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTicket_quantity() {
		return ticket_quantity;
	}

	public void setTicket_quantity(String ticket_quantity) {
		this.ticket_quantity = ticket_quantity;
	}

	public String getTravel_date() {
		return travel_date;
	}

	public void setTravel_date(String travel_date) {
		this.travel_date = travel_date;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
