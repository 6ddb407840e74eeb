/*
 * Serializable record of one person entry: an int id, the name, card, tele and type strings, and a
 * choose flag, all with setters. choose starts false, and the whole object can travel in a Bundle
 * or Intent extra.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class People implements Serializable {
	private int id;
	private String name;
	private String card;
	private String tele;
	private String type;
	private boolean choose;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public String getTele() {
		return tele;
	}

	public void setTele(String tele) {
		this.tele = tele;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}
}
