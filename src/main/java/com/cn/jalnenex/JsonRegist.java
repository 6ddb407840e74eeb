/*
 * Read-only result with info, status and userid strings; each field sits beside its getter.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class JsonRegist implements Serializable {

	private String info;

	public String getInfo() {
		return info;
	}

	private String status;

	public String getStatus() {
		return status;
	}

	private String userid;

	public String getUserid() {
		return userid;
	}
}
