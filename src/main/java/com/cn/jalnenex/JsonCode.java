/*
 * Serializable wrapper around one Code object, created eagerly so the getter starts non-null.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class JsonCode implements Serializable{

	private Code	codeList=new Code();

	public Code getCodeList() {
		return codeList;
	}

	public void setCodeList(Code codeList) {
		this.codeList = codeList;
	}
}
