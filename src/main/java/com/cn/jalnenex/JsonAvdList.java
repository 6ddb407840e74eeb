/*
 * Holds a list of JsonAvd, which stays null until setList is called.
 */
package com.cn.jalnenex;

import java.util.ArrayList;

public class JsonAvdList {
	private ArrayList<JsonAvd> list;
	public ArrayList<JsonAvd> getList() {
		return list;
	}
	public void setList(ArrayList<JsonAvd> list) {
		this.list = list;
	}

}
