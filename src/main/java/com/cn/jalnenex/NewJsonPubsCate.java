/*
 * Serializable, read-only id and name strings, each beside its getter.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class NewJsonPubsCate implements Serializable {
	private String id;

	public String getId() {
		return id;
	}
	private String name;

	public String getName() {
		return name;
	}
}
