/*
 * Wraps a City list created empty; the getter returns the live list.
 */
package com.cn.jalnenex;

import java.util.ArrayList;

public class CityList {
	private ArrayList<City> cityList = new ArrayList<City>();

	public ArrayList<City> getCityList() {
		return cityList;
	}
}
