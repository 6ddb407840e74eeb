/*
 * Pads months below 10 with a leading zero; 12 stays "12".
 */
package com.cn.ralrazo.util;

/**
 * 月份显示为两位数字
 */
public class MonthFormatter {

	/** 2 -> "02" */
	public static String format(int month) {
		return month < 10 ? "0" + month : String.valueOf(month);
	}
}
