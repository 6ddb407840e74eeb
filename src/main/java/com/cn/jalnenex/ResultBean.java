/*
 * A status string plus data typed as Object, so callers must check and cast data themselves.
 */
package com.cn.jalnenex;

public class ResultBean {
	private String status;
	private Object data;

	public String getStatus() {
		return status;
	}

	public Object getData() {
		return data;
	}
}
