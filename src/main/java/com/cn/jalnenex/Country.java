/*
 * Serializable id and name strings with getters only and no setters.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class Country implements Serializable {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
