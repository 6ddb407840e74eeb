/*
 * Serializable id and name pair, both strings. The no-argument constructor leaves both null and
 * suits reflection-based parsing; the two-argument constructor and the setters fill them directly.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class City implements Serializable {
	private String cityid;
	private String cityname;

	public City() {
	}

	public City(String cityid, String cityname) {
		this.cityid = cityid;
		this.cityname = cityname;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
}
