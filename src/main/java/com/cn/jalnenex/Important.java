/*
 * Serializable holder for one string named important, null until set.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class Important implements Serializable{

	private String	important;

	public String getImportant() {
		return important;
	}

	public void setImportant(String important) {
		this.important = important;
	}
	
}
