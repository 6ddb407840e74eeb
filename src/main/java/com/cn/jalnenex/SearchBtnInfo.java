/*
 * Read-only holder for one title string, with no setter to change it.
 */
package com.cn.jalnenex;

public class SearchBtnInfo {
	private String title;

	public String getTitle() {
		return title;
	}
}
