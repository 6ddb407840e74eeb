/*
 * Holds a list of JsonTicketAndDestPay entries. list is null until setList is called and is handed
 * out without copying.
 */
package com.cn.jalnenex;

import java.io.Serializable;
import java.util.ArrayList;

public class JsonDestandDest implements Serializable {
	private ArrayList<JsonTicketAndDestPay> list;
	public ArrayList<JsonTicketAndDestPay> getList() {
		return list;
	}

	public void setList(ArrayList<JsonTicketAndDestPay> list) {
		this.list = list;
	}

	
	

}
