/*
 * Holds a list of JsonTicketAndHotelPay entries. list is null until setList is called and is
 * returned as stored.
 */
package com.cn.jalnenex;

import java.io.Serializable;
import java.util.ArrayList;

public class JsonANHPay implements Serializable {
	private ArrayList<JsonTicketAndHotelPay> list;
	public ArrayList<JsonTicketAndHotelPay> getList() {
		return list;
	}

	public void setList(ArrayList<JsonTicketAndHotelPay> list) {
		this.list = list;
	}

}
