package com.cn.jalnenex;

import java.io.Serializable;
import java.util.ArrayList;

public class NewJsonPubList implements Serializable{

	/**
	 * Named hotelShow but typed as NewJsonPubs. It stays null until set.
	 */
	private ArrayList<NewJsonPubs> hotelShow;

	public ArrayList<NewJsonPubs> getHotelShow() {
		return hotelShow;
	}

	public void setHotelShow(ArrayList<NewJsonPubs> hotelShow) {
		this.hotelShow = hotelShow;
	}
	
}
