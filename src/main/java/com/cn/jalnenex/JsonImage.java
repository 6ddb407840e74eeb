/*
 * Serializable wrapper for one url string that can be read but not set.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class JsonImage implements Serializable {

	private String url;

	public String getUrl() {
		return url;
	}
}
