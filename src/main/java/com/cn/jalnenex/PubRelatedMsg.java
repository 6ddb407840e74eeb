/*
 * Wraps one ReturnList. getReturnList builds a new, unstored ReturnList when none is set, so
 * callers never get null.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class PubRelatedMsg implements Serializable{
	
	
	
	private ReturnList returnList;


	public ReturnList getReturnList() {
		return returnList == null?new ReturnList():returnList;
	}


	public void setReturnList(ReturnList returnList) {
		this.returnList = returnList;
	}
	
	
	
	
}
