/*
 * Groups the near_hotel, near_scenic and related_product lists. Each getter returns a new empty
 * list when its field is null, so callers never see null.
 */
package com.cn.jalnenex;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnList implements Serializable{
	
	
	private ArrayList<NewJsonPubs> near_hotel;
	private ArrayList<NewJsonDest> near_scenic;
	private ArrayList<JsonScenic> related_product;
	public ArrayList<NewJsonPubs> getNear_hotel() {
		// The empty list is created on each call and not stored, so adding to it changes nothing
		// here; only the setter keeps items.
		return near_hotel == null ?new ArrayList<NewJsonPubs>():near_hotel;
	}
	public void setNear_hotel(ArrayList<NewJsonPubs> near_hotel) {
		this.near_hotel = near_hotel;
	}
	public ArrayList<NewJsonDest> getNear_scenic() {
		return near_scenic == null?new ArrayList<NewJsonDest>():near_scenic;
	}
	public void setNear_scenic(ArrayList<NewJsonDest> near_scenic) {
		this.near_scenic = near_scenic;
	}
	public ArrayList<JsonScenic> getRelated_product() {
		return related_product == null?new ArrayList<JsonScenic>():related_product;
	}
	public void setRelated_product(ArrayList<JsonScenic> related_product) {
		this.related_product = related_product;
	}
	
	
	
	
	
}
