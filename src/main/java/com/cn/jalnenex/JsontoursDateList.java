/*
 * Holds one list of JsonTours_special_price groups, each carrying its own DatePriceBean list; the
 * outer list is null until set.
 */
package com.cn.jalnenex;

import java.util.ArrayList;

public class JsontoursDateList {
	private ArrayList<JsonTours_special_price> toursDateList;

	public ArrayList<JsonTours_special_price> getToursDateList() {
		return toursDateList;
	}

	public void setToursDateList(
			ArrayList<JsonTours_special_price> toursDateList) {
		this.toursDateList = toursDateList;
	}

}
