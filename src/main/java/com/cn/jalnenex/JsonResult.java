/*
 * Holds a single string, ststus, with no default, so the getter returns null until it is set.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class JsonResult implements Serializable {
	private String ststus;

	public String getStstus() {
		return ststus;
	}

	public void setStstus(String ststus) {
		this.ststus = ststus;
	}

}
