/*
 * Serializable record of one address entry: an int id, the people, area, address and zip strings,
 * and a choose flag, each with a getter and setter. Because it is Serializable, a whole Address
 * can go into a Bundle or Intent extra. choose is a plain boolean that starts false.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class Address implements Serializable {
	private int id;
	private String people;
	private String area;
	private String address;
	private String zip;
	private boolean choose;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPeople() {
		return people;
	}

	public void setPeople(String people) {
		this.people = people;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}
}
