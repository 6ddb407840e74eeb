/*
 * Holds two arrays, city of TourCity and out_destination of Country. Both start null, and the
 * getters return the stored arrays, so changes to their elements show here.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class JsonCity implements Serializable {
	private TourCity city[];
	private Country[] out_destination;

	public TourCity[] getCity() {
		return city;
	}

	public void setCity(TourCity[] city) {
		this.city = city;
	}

	public Country[] getOut_destination() {
		return out_destination;
	}

	public void setOut_destination(Country[] out_destination) {
		this.out_destination = out_destination;
	}
}
