/*
 * Holds a list of TicketDateInfo entries, and info stays null until setInfo is called.
 */
package com.cn.jalnenex;

import java.util.ArrayList;

public class JsonHotelDate {
	private ArrayList<TicketDateInfo> info;

	public ArrayList<TicketDateInfo> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<TicketDateInfo> info) {
		this.info = info;
	}
	
}
