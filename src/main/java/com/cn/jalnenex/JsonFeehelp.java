/*
 * Holds a list of Feehelp entries that starts empty; the getter returns the live list and the
 * setter replaces it.
 */
package com.cn.jalnenex;

import java.io.Serializable;
import java.util.ArrayList;

public class JsonFeehelp implements Serializable
{
	ArrayList<Feehelp>  feehelp=new ArrayList<Feehelp>();

	public ArrayList<Feehelp> getFeehelp() {
		return feehelp;
	}

	public void setFeehelp(ArrayList<Feehelp> feehelp) {
		this.feehelp = feehelp;
	}
	
}
