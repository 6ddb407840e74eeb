/*
 * Bundles three JsonScenic lists, toursList, toursShow and toursVisitShow, with a nullPointer
 * flag. Each list starts empty, so getters return non-null until a setter receives null, and each
 * getter hands out the live list.
 */
package com.cn.jalnenex;

import java.io.Serializable;
import java.util.ArrayList;

public class JsonScenicList implements Serializable {
	private ArrayList<JsonScenic> toursList = new ArrayList<JsonScenic>();
	private ArrayList<JsonScenic> toursShow = new ArrayList<JsonScenic>();
	private ArrayList<JsonScenic> toursVisitShow = new ArrayList<JsonScenic>();
	/**
	 * Defaults to false and changes only through setNullPointer; nothing here derives it from
	 * whether the lists are empty.
	 */
	private boolean nullPointer = false;

	public ArrayList<JsonScenic> getToursList() {
		return toursList;
	}

	public void setToursList(ArrayList<JsonScenic> toursList) {
		this.toursList = toursList;
	}

	public ArrayList<JsonScenic> getToursShow() {
		return toursShow;
	}

	public void setToursShow(ArrayList<JsonScenic> toursShow) {
		this.toursShow = toursShow;
	}

	public ArrayList<JsonScenic> getToursVisitShow() {
		return toursVisitShow;
	}

	public void setToursVisitShow(ArrayList<JsonScenic> toursVisitShow) {
		this.toursVisitShow = toursVisitShow;
	}

	public boolean isNullPointer() {
		return nullPointer;
	}

	/** true 表示请求没有得到回应 */
	public void setNullPointer(boolean nullPointer) {
		this.nullPointer = nullPointer;
	}
}
