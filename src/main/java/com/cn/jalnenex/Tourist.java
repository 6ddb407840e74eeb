/*
 * Holds four string fields that JsonDestOrder.clacList fills by parsing each tourist fragment with
 * Gson, which matches JSON keys to the field names id_code, id_type, mobile and name; unmatched
 * keys are ignored and missing ones leave null.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class Tourist implements Serializable
{
	private String id_code;
	private String id_type;
	private String mobile;
	private String name;
	
	
	public String getId_code() {
		return id_code;
	}
	public String getId_type() {
		return id_type;
	}
	public String getMobile() {
		return mobile;
	}
	public String getName() {
		return name;
	}
	
	public void setId_code(String id_code) {
		this.id_code = id_code;
	}
	public void setId_type(String id_type) {
		this.id_type = id_type;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	
	
}
