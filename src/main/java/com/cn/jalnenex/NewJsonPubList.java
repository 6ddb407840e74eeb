package com.cn.jalnenex;

import java.io.Serializable;
import java.util.ArrayList;

public class NewJsonPubList implements Serializable{

	/**
	 * Named hotelShow but typed as NewJsonPub. It stays null until set.
	 */
	private ArrayList<NewJsonPub> hotelShow;

	public ArrayList<NewJsonPub> getHotelShow() {
		return hotelShow;
	}

	public void setHotelShow(ArrayList<NewJsonPub> hotelShow) {
		this.hotelShow = hotelShow;
	}
	
}
