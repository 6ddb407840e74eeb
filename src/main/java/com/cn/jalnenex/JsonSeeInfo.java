/*
 * Wraps a single JsonmemberList reference, which stays null until setMemberList stores one.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class JsonSeeInfo implements Serializable
{
	private JsonmemberList memberList;

	public JsonmemberList getMemberList() {
		return memberList;
	}

	public void setMemberList(JsonmemberList memberList) {
		this.memberList = memberList;
	}
	
}
