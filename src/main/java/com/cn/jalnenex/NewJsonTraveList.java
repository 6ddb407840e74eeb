/*
 * Wraps a list of NewJsonDest, which stays null until setList is called.
 */
package com.cn.jalnenex;

import java.util.ArrayList;

public class NewJsonTraveList {

	private ArrayList<NewJsonDest> list;

	public ArrayList<NewJsonDest> getList() {
		return list;
	}

	public void setList(ArrayList<NewJsonDest> list) {
		this.list = list;
	}
	
	
}
