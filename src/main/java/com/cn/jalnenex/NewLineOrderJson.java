/*
 * Wraps a list of JsonLineOrder that the constructor starts as an empty list. getList therefore
 * returns non-null unless setList(null) is called.
 */
package com.cn.jalnenex;

import java.io.Serializable;
import java.util.ArrayList;

public class NewLineOrderJson implements Serializable{
 
	
 
	private ArrayList<JsonLineOrder> list;

 
	public NewLineOrderJson() {
		list = new ArrayList<JsonLineOrder>();
	}


	public ArrayList<JsonLineOrder> getList() {
		return list;
	}


	public void setList(ArrayList<JsonLineOrder> list) {
		this.list = list;
	}

 
	
 
	

}
