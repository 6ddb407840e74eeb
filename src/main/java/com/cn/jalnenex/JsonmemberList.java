/*
 * Serializable, read-only record with username, nickname, mobile and email strings. It holds a
 * single member's fields rather than a collection.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class JsonmemberList implements Serializable {

	private String username;

	public String getUsername() {
		return username;
	}

	private String nickname;

	public String getNickname() {
		return nickname;
	}

	private String mobile;

	public String getMobile() {
		return mobile;
	}

	private String email;

	public String getEmail() {
		return email;
	}
}
