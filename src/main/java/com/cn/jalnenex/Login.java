/*
 * Holds a single LoginList reference, which stays null until setLoginlist stores one.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class Login implements Serializable
{
	private LoginList loginList;

	public LoginList getLoginlist() {
		return loginList;
	}

	public void setLoginlist(LoginList loginList) {
		this.loginList = loginList;
	}
	
}
