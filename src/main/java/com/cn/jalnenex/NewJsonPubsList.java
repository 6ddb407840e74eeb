/*
 * Serializable NewJsonPubs list plus a nullPointer flag that starts false and changes only through
 * setNullPointer.
 */
package com.cn.jalnenex;

import java.io.Serializable;
import java.util.ArrayList;

public class NewJsonPubsList implements Serializable{
	private static final long serialVersionUID = 1L;
	private ArrayList<NewJsonPubs> hotelList;
	private boolean nullPointer = false;
	

	public ArrayList<NewJsonPubs> getHotelList() {
		return hotelList;
	}

	public void setHotelList(ArrayList<NewJsonPubs> hotelList) {
		this.hotelList = hotelList;
	}

	/**
	 * Delegates to hotelList, so call it only after a non-null list is set; with null it throws
	 * NullPointerException.
	 */
	public int size(){
		return hotelList.size();
	}

	public boolean isNullPointer() {
		return nullPointer;
	}

	public void setNullPointer(boolean nullPointer) {
		this.nullPointer = nullPointer;
	}
}
