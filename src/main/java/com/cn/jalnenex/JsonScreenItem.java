/*
 * Serializable, read-only id and name pair; both are strings.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class JsonScreenItem implements Serializable {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
