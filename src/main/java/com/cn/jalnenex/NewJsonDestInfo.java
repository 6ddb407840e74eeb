package com.cn.jalnenex;

import java.io.Serializable;

public class NewJsonDestInfo implements Serializable {
	private String title;
	private String introduction;
	private String orderNeed;

	public String getTitle() {
		return title;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getOrderNeed() {
		return orderNeed;
	}

	public void setOrderNeed(String orderNeed) {
		this.orderNeed = orderNeed;
	}
}
