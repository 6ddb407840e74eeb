/*
 * Serializable detail record: title, introduction and orderNeed strings, an images array, a
 * position string and a NewJsonTicket list. Only introduction and orderNeed have setters. The
 * getters return the stored array and list themselves, so changes made through them alter this
 * object. Each stays null when it was never filled.
 */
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

	/** 景区图片地址（详情页轮播） */
	private String[] images;

	/** 景区地址 */
	private String position;

	/** 景区门票 */
	private java.util.ArrayList<NewJsonTicket> tickets;

	public String[] getImages() {
		return images;
	}

	public String getPosition() {
		return position;
	}

	public java.util.ArrayList<NewJsonTicket> getTickets() {
		return tickets;
	}
}
