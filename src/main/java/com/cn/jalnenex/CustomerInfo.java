/*
 * Plain mutable holder for one customer's id, type, name, ID-card number and phone number, plus a
 * flag marking whether that customer is selected.
 */
package com.cn.jalnenex;

public class CustomerInfo {
	/**
	 * Stays 0 until setCus_id is called, while the string fields stay null until their setters
	 * run.
	 */
	private int			cus_id;
	private	String		cus_type;
	private	String		cus_name;
	private	String		cus_idcardnum;
	private	String		cus_phonenum;
	//select customer
	private boolean 	isselect;
	public int getCus_id() {
		return cus_id;
	}
	public String getCus_idcardnum() {
		return cus_idcardnum;
	}
	public String getCus_name() {
		return cus_name;
	}
	public String getCus_phonenum() {
		return cus_phonenum;
	}
	public String getCus_type() {
		return cus_type;
	}
	public boolean isIsselect() {
		return isselect;
	}
	public void setCus_id(int cus_id) {
		this.cus_id = cus_id;
	}
	public void setCus_idcardnum(String cus_idcardnum) {
		this.cus_idcardnum = cus_idcardnum;
	}
	public void setCus_name(String cus_name) {
		this.cus_name = cus_name;
	}
	public void setCus_phonenum(String cus_phonenum) {
		this.cus_phonenum = cus_phonenum;
	}
	public void setCus_type(String cus_type) {
		this.cus_type = cus_type;
	}
	public void setIsselect(boolean isselect) {
		this.isselect = isselect;
	}
}
