/*
 * Holds a single product_describe string, null until set, with one getter and one setter and no
 * other state.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class Secinic_hotel_future implements Serializable{
 
	private String product_describe; //产品信息介绍，一般在购物车列表使用

	public String getProduct_describe() {
		return product_describe;
	}

	public void setProduct_describe(String product_describe) {
		this.product_describe = product_describe;
	} 
	
	
}
