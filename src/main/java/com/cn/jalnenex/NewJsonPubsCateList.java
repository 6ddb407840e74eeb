/*
 * Serializable wrapper for a NewJsonPubsCate list named categoryList; the list starts null and the
 * setter stores the caller's list.
 */
package com.cn.jalnenex;

import java.io.Serializable;
import java.util.ArrayList;

public class NewJsonPubsCateList implements Serializable{
	
	private ArrayList<NewJsonPubsCate> categoryList;

	public ArrayList<NewJsonPubsCate> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(ArrayList<NewJsonPubsCate> categoryList) {
		this.categoryList = categoryList;
	}
	
}
