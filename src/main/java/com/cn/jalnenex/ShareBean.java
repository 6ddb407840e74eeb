/*
 * Four read-only share strings: title, info, image url and page url. There are no setters, so they
 * are filled only by reflection-based parsing.
 */
package com.cn.jalnenex;

public class ShareBean {
	private String shareTitle;
	private String shareInfo;
	private String shareImgUrl;
	private String shareUrl;

	public String getShareTitle() {
		return shareTitle;
	}

	public String getShareInfo() {
		return shareInfo;
	}

	public String getShareImgUrl() {
		return shareImgUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}
}
