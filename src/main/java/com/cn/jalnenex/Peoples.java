/*
 * Serializable wrapper around a People list created empty. setPeople swaps in the caller's list,
 * which may leave the field null.
 */
package com.cn.jalnenex;

import java.io.Serializable;
import java.util.ArrayList;

public class Peoples implements Serializable {
	private ArrayList<People> people = new ArrayList<People>();

	public ArrayList<People> getPeople() {
		return people;
	}

	public void setPeople(ArrayList<People> people) {
		this.people = people;
	}
}
