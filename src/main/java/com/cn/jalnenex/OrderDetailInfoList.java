/*
 * Wraps a list of OrderDetailInfo that is null until set. The field is package-private, so code in
 * the same package can read or replace it without the accessors.
 */
package com.cn.jalnenex;

import java.util.ArrayList;

/**
 *订单详情
 */
public class OrderDetailInfoList {
	ArrayList<OrderDetailInfo> list;

	public ArrayList<OrderDetailInfo> getList() {
		return list;
	}

	public void setList(ArrayList<OrderDetailInfo> list) {
		this.list = list;
	}
}
