/*
 * Serializable, read-only province and provinceid strings.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class TourCity implements Serializable {
	private String province;
	private String provinceid;

	public String getProvince() {
		return province;
	}

	public String getProvinceid() {
		return provinceid;
	}
}
