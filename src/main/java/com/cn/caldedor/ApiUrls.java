package com.cn.caldedor;

/**
 * 旧版下单接口的地址
 */
public class ApiUrls {

	/** 酒店下单（表单 POST） */
	public static final String hotelOrderUrl = "http://www.hotels.example/index.php?m=app&c=order&a=hotel_order_add";

	/** 线路下单（表单 POST） */
	public static final String toursOrderUrl = "http://www.tourapp.example/index.php?m=app&c=order&a=tours_order_add";
}
