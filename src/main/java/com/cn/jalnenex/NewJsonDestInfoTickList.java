/*
 * Serializable wrapper for a NewJsonDestInfo list under destShow, with a fixed serialVersionUID of
 * 1; the list is null until set.
 */
package com.cn.jalnenex;

import java.io.Serializable;
import java.util.ArrayList;

public class NewJsonDestInfoTickList implements Serializable{
	private static final long serialVersionUID = 1L;
	private ArrayList<NewJsonDestInfo> destShow;
	public ArrayList<NewJsonDestInfo> getDestShow() {
		return destShow;
	}
	public void setDestShow(ArrayList<NewJsonDestInfo> destShow) {
		this.destShow = destShow;
	}
	
}
