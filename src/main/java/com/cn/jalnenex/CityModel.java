/*
 * Middle level of the ProvinceModel, CityModel, DistrictModel tree: a name and its districts.
 * districtList stays null until setDistrictList is called.
 */
package com.cn.jalnenex;

import java.util.List;

public class CityModel {
	private String name;
	private List<DistrictModel> districtList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<DistrictModel> getDistrictList() {
		return districtList;
	}

	public void setDistrictList(List<DistrictModel> districtList) {
		this.districtList = districtList;
	}
}
