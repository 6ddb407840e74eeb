/*
 * Serializable, read-only info and status string pair, each field beside its getter.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class Jsonupdate_info implements Serializable {

	private String info;

	public String getInfo() {
		return info;
	}

	private String status;

	public String getStatus() {
		return status;
	}
}
