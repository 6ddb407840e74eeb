/*
 * Turns a string id into a content category, as an int constant through GetType or as an enum
 * value through Type. The two differ: only GetType accepts "tours" and "visit", and unknown ids
 * give 0 or null.
 */
package com.cn.jalnenex;

public class AdvType {
	/******1，景点ID 2，线路ID 3，深度体验ID 4，列表ID*******/
	public static final int SCENIC = 1;
	public static final int ROUTE = 2;
	public static final int VISIT = 3;
	public static final int LIST = 4;
	public static final int SCENIC_HOTEL = 5;
	public static final int HOTEL = 6;
	
	public enum Type{
		LIST,SCENIC,/** 酒店 **/HOTEL,/** 景酒联票 **/SCENIC_HOTEL,ROUTE
	}
	
	public static int GetType(String id){
		int type = 0;
		if(id.equals("list")){
			return LIST;
		}else if(id.equals("dest") | id.equals("scenic")){
			return SCENIC;
		}else if(id.equals("tours") | id.equals("route")){
			return ROUTE;
		}else if(id.equals("visit")){
			return VISIT;
		}else if(id.equals("scenic_hotel")){
			return SCENIC_HOTEL;
		}else if(id.equals("hotel")){
			return HOTEL;
		}
		return type;
	}
	
	public static Type Type(String id){
		Type type = null;
		if(id.equals("list")){
			return Type.LIST;
		}else if(id.equals("dest") | id.equals("scenic")){
			return Type.SCENIC;
		}else if(id.equals("route")){
			return Type.ROUTE;
		}else if(id.equals("scenic_hotel")){
			return Type.SCENIC_HOTEL;
		}else if(id.equals("hotel")){
			return Type.HOTEL;
		}
		return type;
	}
}
