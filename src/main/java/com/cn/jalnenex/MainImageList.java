/*
 * Serializable bundle of six lists, of MainImage, Icon, JsonAdvNew and JsonTheme. Each list starts
 * as an empty ArrayList, so the getters return non-null lists until a setter stores null. Setters
 * replace the whole list reference rather than copying it.
 */
package com.cn.jalnenex;

import java.io.Serializable;
import java.util.ArrayList;

public class MainImageList implements Serializable{
	/**
	 * Exposed through getPosterList and setPosterList, not under its own name.
	 */
	private ArrayList<MainImage> subject=new ArrayList<MainImage>();
	/**
	 * Written by setIcon_list; kept apart from new_icon_list, which has both a getter and a
	 * setter.
	 */
	private ArrayList<Icon> icon_list = new ArrayList<Icon>();
	private ArrayList<Icon> new_icon_list = new ArrayList<Icon>();
    private ArrayList<MainImage> recommend = new ArrayList<MainImage>();
    private ArrayList<JsonAdvNew> productList=new ArrayList<JsonAdvNew>();
    private ArrayList<JsonTheme> theme = new ArrayList<JsonTheme>();
    
    public void setIcon_list(ArrayList<Icon> icon_list) {
		this.icon_list = icon_list;
	}
    
    
	/**
	 * Returns the live subject list, so changes the caller makes to it show up in this object.
	 */
	public ArrayList<MainImage> getPosterList() {
		return subject;
	}
	public void setPosterList(ArrayList<MainImage> subject) {
		this.subject = subject;
	}


	public ArrayList<JsonAdvNew> getProductList() {
		return productList;
	}


	public void setProductList(ArrayList<JsonAdvNew> productList) {
		this.productList = productList;
	}


	public ArrayList<JsonTheme> getTheme() {
		return theme;
	}


	public void setTheme(ArrayList<JsonTheme> theme) {
		this.theme = theme;
	}


	public ArrayList<MainImage> getRecommend() {
		return recommend;
	}


	public void setRecommend(ArrayList<MainImage> recommend) {
		this.recommend = recommend;
	}


	/**
	 * @return the new_icon_list
	 */
	public ArrayList<Icon> getNew_icon_list() {
		return new_icon_list;
	}


	/**
	 * @param new_icon_list the new_icon_list to set
	 */
	public void setNew_icon_list(ArrayList<Icon> new_icon_list) {
		this.new_icon_list = new_icon_list;
	}
	
	
}
