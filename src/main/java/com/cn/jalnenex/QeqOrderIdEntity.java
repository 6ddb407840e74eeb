/*
 * Read-only holder of one number string, with no setter to change it.
 */
package com.cn.jalnenex;

public class QeqOrderIdEntity {
	private String number;

	public String getNumber() {
		return number;
	}
}
