/*
 * Serializable wrapper around one introduction string that can be read but not set.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class Introduction implements Serializable {
	private String introduction;

	public String getIntroduction() {
		return introduction;
	}
}
