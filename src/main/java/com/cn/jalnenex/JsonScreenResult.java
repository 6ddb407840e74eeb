package com.cn.jalnenex;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds three separate lists of screen items. None has a default, so each stays null until its
 * setter runs and callers must check for null.
 */
public class JsonScreenResult implements Serializable{
	private ArrayList<JsonScreenItem> list;
	private ArrayList<JsonScreenItem> playdayList;
	private ArrayList<JsonScreenItem> categoryList;
	/**
	 * @return the list
	 */
	public ArrayList<JsonScreenItem> getList() {
		// Returns the stored list itself, not a copy, so changes a caller makes show up here.
		return list;
	}
	/**
	 * @param list the list to set
	 */
	public void setList(ArrayList<JsonScreenItem> list) {
		this.list = list;
	}
	/**
	 * @return the playdayList
	 */
	public ArrayList<JsonScreenItem> getPlaydayList() {
		return playdayList;
	}
	/**
	 * @param playdayList the playdayList to set
	 */
	public void setPlaydayList(ArrayList<JsonScreenItem> playdayList) {
		this.playdayList = playdayList;
	}
	/**
	 * @return the categoryList
	 */
	public ArrayList<JsonScreenItem> getCategoryList() {
		return categoryList;
	}
	/**
	 * @param categoryList the categoryList to set
	 */
	public void setCategoryList(ArrayList<JsonScreenItem> categoryList) {
		this.categoryList = categoryList;
	}
	
	
}
