/*
 * Carries a NewJsonDest list, null until set, plus a boolean flag that starts false, is raised by
 * setNullPointer and read by isNullPointer, independent of whether destList is null.
 */
package com.cn.jalnenex;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 目的地列表返回JSON
 * 
 * 
 */
public class NewJsonDestList implements Serializable {
	
	private ArrayList<NewJsonDest> destList;
	private boolean nullPointer = false;

	public ArrayList<NewJsonDest> getDestList() {
		return destList;
	}

	public void setDestList(ArrayList<NewJsonDest> destList) {
		this.destList = destList;
	}

	public boolean isNullPointer() {
		return nullPointer;
	}

	/** true 表示请求没有得到回应 */
	public void setNullPointer(boolean nullPointer) {
		this.nullPointer = nullPointer;
	}
}
