/*
 * Holds an Address list created empty; the getter returns that live list, so callers change it in
 * place.
 */
package com.cn.jalnenex;

import java.util.ArrayList;

public class Addresses {
	private ArrayList<Address> addresses = new ArrayList<Address>();

	public ArrayList<Address> getAddresses() {
		return addresses;
	}
}
