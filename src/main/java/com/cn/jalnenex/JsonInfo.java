/*
 * Wraps one JsonRegist in memberList, which stays null until setMemberList is called.
 */
package com.cn.jalnenex;

import java.io.Serializable;

/**
 * 登陆注册传回信息
 */
public class JsonInfo implements Serializable{
	private JsonRegist memberList;

	public JsonRegist getMemberList() {
		return memberList;
	}

	public void setMemberList(JsonRegist memberList) {
		this.memberList = memberList;
	}

}
