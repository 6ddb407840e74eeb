/*
 * Holds a list of HotelPay entries, null until setList and returned without copying.
 */
package com.cn.jalnenex;

import java.io.Serializable;
import java.util.ArrayList;

public class JsonHotelPay implements Serializable {
	private ArrayList<HotelPay> list;
	public ArrayList<HotelPay> getList() {
		return list;
	}

	public void setList(ArrayList<HotelPay> list) {
		this.list = list;
	}

}
