/*
 * Holds one ticket line of a paid package order: scenic and ticket names, quantity, travel dates,
 * a code with its status and an is_need_date marker. All of these are Strings behind plain
 * accessors.
 */
package com.cn.jalnenex.fresh;

import java.io.Serializable;

/**
 * Implements Serializable with no declared serialVersionUID, so the runtime derives one from the
 * class shape. Adding, removing or retyping a field changes it, and instances serialized before
 * the change then fail to deserialize.
 */
public class PacketTicketPayItem implements Serializable{
	private String scenic_name;
	private String ticket_name;
	/**
	 * Kept as text; convert it before doing arithmetic.
	 */
	private String ticket_quantity;
	private String travel_start_date;
	private String travel_end_date;
	private String travel_date;
	private String code;
	private String is_need_date;
	private String code_status;
	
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
	public  String getTicket_quantity() {
		return ticket_quantity;
	}
	public void setTicket_quantity(String ticket_quantity) {
		this.ticket_quantity = ticket_quantity;
	}
	public String getTravel_start_date() {
		return travel_start_date;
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
	public String getIs_need_date() {
		return is_need_date;
	}
	public void setIs_need_date(String is_need_date) {
		this.is_need_date = is_need_date;
	}
	public String getCode_status() {
		return code_status;
	}
	public void setCode_status(String code_status) {
		this.code_status = code_status;
	}
	
}
