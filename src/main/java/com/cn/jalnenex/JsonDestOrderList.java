/*
 * Holds JsonDestOrder entries and a num string; clacList runs each entry's clacList in list order,
 * so each entry needs its tourist string set, and one that throws stops the rest.
 */
package com.cn.jalnenex;

import java.io.Serializable;
import java.util.ArrayList;

public class JsonDestOrderList implements Serializable
{
	private ArrayList<JsonDestOrder> list=new ArrayList<JsonDestOrder>();
	private  String num;
	
	public void clacList()
	{
		for (int i = 0; i < list.size(); i++) {
			JsonDestOrder jdo = list.get(i);
			jdo.clacList();
		}
	}

	public ArrayList<JsonDestOrder> getList() {
		return list;
	}

	public String getNum() {
		return num;
	}

	public void setList(ArrayList<JsonDestOrder> list) {
		this.list = list;
	}

	public void setNum(String num) {
		this.num = num;
	}


	
	
	
}
