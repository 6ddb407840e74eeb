/*
 * Read-only account record with userid, username, mobile, email and nickname strings. Each field
 * sits beside its getter, and none has a setter.
 */
package com.cn.jalnenex;

public class InfoArray {

	private String userid;

	public String getUserid() {
		return userid;
	}

	private String username;

	public String getUsername() {
		return username;
	}

	private String mobile;

	public String getMobile() {
		return mobile;
	}

	private String email;

	public String getEmail() {
		return email;
	}

	private String nickname;

	public String getNickname() {
		return nickname;
	}
}
