/*
 * Serializable holder for one fee-help string, which stays null until set.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class Feehelp implements Serializable{

	private	String							fee_help;

	public String getFee_help() {
		return fee_help;
	}

	public void setFee_help(String fee_help) {
		this.fee_help = fee_help;
	}
	
}
