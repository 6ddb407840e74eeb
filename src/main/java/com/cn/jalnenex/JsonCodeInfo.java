/*
 * Mutable info and status string pair. status is text, so callers compare it as a string.
 */
package com.cn.jalnenex;

public class JsonCodeInfo {
	private String info;
	private String status;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
