/*
 * Wraps a single JsonCity in cityList, which is null until setCityList is called.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class JsonParentCity implements Serializable{
private JsonCity cityList;

public JsonCity getCityList() {
	return cityList;
}

public void setCityList(JsonCity cityList) {
	this.cityList = cityList;
}

}
