package com.cn.velsanix;

/**
 * 限时抢购页用到的接口地址
 */
public class Constants {

	/** 今日、明日抢购商品 */
	public static final String PRODUCT_URL = "http://www.travelapp.example/index.php?m=app&c=seckill&a=product";
}
